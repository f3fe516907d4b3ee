/*
 * Click handler that passes the enclosing listener's video view and the fixed string
 * "video_play_click" to a static MBridgeVideoView method on each click.
 */
package com.mbridge.msdk.video.module;

import android.view.View;

import com.mbridge.msdk.widget.ViewClickListener;

final class MBridgeVideoView$1$1 extends ViewClickListener {
    /**
     * Set once by the constructor; onViewClick reads its this$0 field.
     */
    MBridgeVideoView$1 outer;

    MBridgeVideoView$1$1(final MBridgeVideoView$1 outer) {
        super();
        this.outer = outer;
    }

    // Reports a click on the play control.
    @Override
    protected final void onViewClick(final View view) {
        MBridgeVideoView.access$7600(this.outer.this$0, "video_play_click");
    }
}
