/*
 * Checks RoomModelimpl's live-stream lookup by banner and its content check against BackendServer,
 * with callbacks recorded as strings by Calls. A banner with a live stream gets a success callback
 * with a payload, while banner 2 is refused. Plain text passes the content check, and text
 * containing a sensitive word is refused with its own message.
 */
package com.example.cloudvideo.module.live.impl;

import static com.example.cloudvideo.Calls.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.example.cloudvideo.Calls;
import com.example.cloudvideo.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RoomModelimplTest {

	private final Calls calls = new Calls();
	private RoomModelimpl room;

	@Before
	public void setUp() {
		BackendServer.reset();
		room = new RoomModelimpl(RuntimeEnvironment.getApplication(), calls.listener(RoomModelimpl.RoomRequestListener.class));
	}

	@After
	public void tearDown() {
		TestSupport.requestsLand();
	}

	@Test
	public void bannerZonePlay() {
		assertEquals(Arrays.asList("findZonePlaySuccess"), calls.next(() -> room.findBannerZonePlay(params("bannerId", "1")), 1));
		// last() is expected to hold the payload of the success callback, which the recorded name
		// alone does not show.
		assertNotNull(calls.last());
		assertEquals(Arrays.asList("onFailure:该活动暂无直播"), calls.next(() -> room.findBannerZonePlay(params("bannerId", "2")), 1));
	}

	@Test
	public void characterCheck() {
		assertEquals(Arrays.asList("characterCheckSuccess:今天天气不错"),
				calls.next(() -> room.characterCheck(params("content", "今天天气不错")), 1));
		// The refusal message comes from the backend, so the content check is made by the server.
		assertEquals(Arrays.asList("onFailure:内容含有敏感词"), calls.next(() -> room.characterCheck(params("content", "网络赌博")), 1));
	}
}
