/*
 * Runs on the looper it was built on and turns tick messages into a redraw of the activity's scale
 * view.
 */
package cn.nordaza.tinytimer;

import android.os.Handler;
import android.os.Message;

/**
 * On each tick message (what == 1) from MainTickTask, redraws the scale so that the timers move
 * down as time passes.
 */
class MainActivityHandler extends Handler {
	final MainActivity activity;
	MainActivityHandler(MainActivity activity)
	{
		this.activity=activity;
	}
	@Override
    public void handleMessage(Message msg) {
        // Other message codes fall through and do nothing.
        switch (msg.what) {
            case 1:
	            // This only schedules onDraw on the UI thread, so the scale view must exist before
	            // a tick arrives.
	            activity.scaleView.invalidate();
        }
    }
}
