/*
 * A started service: creating it builds a TimerTickHandler on this service and starts a
 * ClockTicker thread, and binding is refused.
 */
package cn.nordaza.tinytimer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Counts the timers down in the background once the host starts it; nothing in the app starts it.
 */
public class AlarmService extends Service {
	TimerTickHandler tickHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		tickHandler = new TimerTickHandler(this);
		new Thread(new ClockTicker(this)).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null makes any bind attempt fail, so the service can only run as a started service.
		return null;
	}
}
