/*
 * Checks that each click on a view's play control adds one video_play_click entry to that view's
 * own reported list. A second view, left unclicked, must keep an empty list.
 */
package com.mbridge.msdk.video.module;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MBridgeVideoViewTest {
	@Test
	public void playClicksAreReportedAgainstTheirView() {
		MBridgeVideoView view = new MBridgeVideoView(RuntimeEnvironment.getApplication());
		MBridgeVideoView other = new MBridgeVideoView(RuntimeEnvironment.getApplication());
		view.playControl.performClick();
		view.playControl.performClick();
		assertEquals(Arrays.asList("video_play_click", "video_play_click"), view.reported);
		assertTrue(other.reported.isEmpty());
	}
}
