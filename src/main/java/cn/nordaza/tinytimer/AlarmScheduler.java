/*
 * Schedules and cancels wall-clock alarms that broadcast to AlarmBroadcastReceiver, each keyed by
 * its timer id.
 */
package cn.nordaza.tinytimer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmScheduler {
	public static void cancelAlarm(Context context,int alarmId)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setAction("abcdefg");
        intent.putExtra("id",alarmId);
        // cancelAlarm rebuilds the same action, target class and request code as scheduleAlarm, so
        // the system matches the pending alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
		alarmManager.cancel(sender);
	}
	
	public static void scheduleAlarm(Context context,int alarmId,int delay)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setAction("abcdefg");
        intent.putExtra("id",alarmId);
        PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
        Calendar calendar = Calendar.getInstance();
        // delay is in seconds from now, so 90 sets the trigger 90 s ahead.
        calendar.add(Calendar.SECOND,delay);

        // RTC_WAKEUP fires at wall-clock time and wakes the device. Scheduling again with a
        // matching intent replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}
}
