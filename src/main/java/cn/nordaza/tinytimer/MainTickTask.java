/*
 * Runs on the Timer's thread and only posts message 1 to the activity's handler, which handles it
 * on its own thread.
 */
package cn.nordaza.tinytimer;

import android.os.Message;

import java.util.TimerTask;

class MainTickTask extends TimerTask {
	final MainActivity activity;

	MainTickTask(MainActivity act) {
		activity = act;
	}

	public void run() {
		Message message = activity.handler.obtainMessage();
		message.what = 1;
		activity.handler.sendMessage(message);
	}
}
