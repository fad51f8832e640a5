/*
 * Runs without end, sleeping one second and then posting message 1 to the service's tickHandler,
 * so each timer tick is handled on that handler's thread.
 */
package cn.nordaza.tinytimer;

import android.os.Message;

class ClockTicker implements Runnable {

	 final AlarmService service;
	ClockTicker(AlarmService serv)
	{
		service=serv;
	}
	
	public void run() {
		// keeps ticking even after an exception
		while (true) {
			try {
				while (true) {

					Thread.sleep(1 * 1000);
					Message message = service.tickHandler.obtainMessage();
					message.what = 1;
					service.tickHandler.sendMessage(message);
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}

}
