// Stand-in for the Mintegral ad SDK's click listener: hands each click to onViewClick.
package com.mbridge.msdk.widget;

import android.view.View;

public abstract class ViewClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		onViewClick(view);
	}

	protected abstract void onViewClick(View view);
}
