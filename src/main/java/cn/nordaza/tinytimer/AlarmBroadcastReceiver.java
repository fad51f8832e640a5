/*
 * Forwards a delivered alarm broadcast to AlarmActivity, passing on its timer id, which is 0 when
 * the extra is absent.
 */
package cn.nordaza.tinytimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AlarmBroadcastReceiver", "onReceive");
		Intent thisIntent = new Intent(context, AlarmActivity.class);
		thisIntent.putExtra("id", intent.getIntExtra("id", 0));
		// Starting an activity from a receiver's context requires a new task.
		thisIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(thisIntent);
	}
}
