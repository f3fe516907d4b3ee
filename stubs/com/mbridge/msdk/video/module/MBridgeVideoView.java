// Stand-in for the Mintegral ad SDK's video view: a play control, and the labels reported.
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.*;

public class MBridgeVideoView extends FrameLayout {
	public final View playControl;
	public final List<String> reported = new ArrayList<>();

	public MBridgeVideoView(Context context) {
		super(context);
		playControl = new View(context);
		addView(playControl);
		new MBridgeVideoView$1(this);
	}

	static void access$7600(MBridgeVideoView view, String label) {
		view.reported.add(label);
	}
}
