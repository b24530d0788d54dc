/*
 * Response wrapper with a code string and a result that holds two lists, one of competitions and
 * one of red packets, each entry read-only.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class HongBaoStatusBean {
	private String code;
	private HongBaoMoreBean result;

	public String getCode() {
		return code;
	}

	public HongBaoMoreBean getResult() {
		return result;
	}

	public static class HongBaoMoreBean {
		/**
		 * Either list stays null if it was never filled, so check it before iterating.
		 */
		private List<Competitions> competitions;
		private List<Redpackets> redpackets;

		public List<Competitions> getCompetitions() {
			return competitions;
		}

		public List<Redpackets> getRedpackets() {
			return redpackets;
		}
	}

	public static class Competitions {
		private int id;
		private int competitionId;
		/**
		 * money is a String, so any arithmetic on it needs parsing first.
		 */
		private String money;
		private String name;

		public int getId() {
			return id;
		}

		public int getCompetitionId() {
			return competitionId;
		}

		public String getMoney() {
			return money;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Carries the same fields as Competitions plus a userId and an image; RedpacketsDB stores all
	 * of these except id.
	 */
	public static class Redpackets {
		private int id;
		private int competitionId;
		private String money;
		private int userId;
		private String name;
		private String img;

		public int getId() {
			return id;
		}

		public int getCompetitionId() {
			return competitionId;
		}

		public String getMoney() {
			return money;
		}

		public int getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}
	}
}
