// Stand-in for the cocos2d-x engine's activity; the engine is not part of this project.
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.WindowManager;

public class Cocos2dxActivity extends Activity {
	protected boolean enableVirtualButton = true;

	public void setEnableVirtualButton(boolean value) {
		enableVirtualButton = value;
	}

	public void setKeepScreenOn(boolean value) {
		if (value)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
