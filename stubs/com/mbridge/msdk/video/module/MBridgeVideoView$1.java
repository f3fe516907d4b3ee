// Stand-in for the Mintegral ad SDK: sets the video view's play click listener.
package com.mbridge.msdk.video.module;

final class MBridgeVideoView$1 {
	final MBridgeVideoView this$0;

	MBridgeVideoView$1(MBridgeVideoView view) {
		this$0 = view;
		view.playControl.setOnClickListener(new MBridgeVideoView$1$1(this));
	}
}
