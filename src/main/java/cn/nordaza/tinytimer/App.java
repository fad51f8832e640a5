/*
 * Holds the process-wide list of running timers, shared by the main screen, the tick handler and
 * the alarm screen, and mirrors its size in an ongoing notification.
 */
package cn.nordaza.tinytimer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
	private List alarms;

	public App() {
		alarms = new ArrayList();
	}

	public List getAlarms() {
		return alarms;
	}

	public void updateNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// With 3 timers the title shows 3. With none, notification 1 is removed.
		int count = alarms.size();
		if (count > 0) {
			Intent notificationIntent = new Intent(this, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis())
					.setContentTitle(String.format("%d个定时器运行中。。。", count))
					.setContentText("点击查看").setContentIntent(contentIntent)
					.build();
			// Zero defaults means each update plays no default sound, vibration or light.
			notification.defaults = 0;
			// The notification is marked ongoing and non-clearable, so it can't be swiped away
			// while timers run.
			notification.flags |= Notification.FLAG_NO_CLEAR
					| Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(1, notification);
		} else {
			notificationManager.cancel(1);
		}
	}
}
