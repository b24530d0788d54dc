/*
 * Each request method takes the list row's ViewHodel along with the parameters, so the response
 * can update that row; the pei pair also takes the row position.
 */
package com.example.cloudvideo.module.arena.model;

import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;

import java.util.Map;

public interface IZanPeiModel {
	void zanToServer(Map<String, String> params, ZhanKuangAdapter.ViewHodel viewHodel);

	void cancelZanToServer(Map<String, String> params, ZhanKuangAdapter.ViewHodel viewHodel);

	void peiToServer(Map<String, String> params, ZhanKuangAdapter.ViewHodel viewHodel, int position);

	void cancelPeiToServer(Map<String, String> params, ZhanKuangAdapter.ViewHodel viewHodel, int position);
}
