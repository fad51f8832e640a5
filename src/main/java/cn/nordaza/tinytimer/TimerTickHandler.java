/*
 * Handles the one-second tick, message 1. It counts every timer down by one. When one has reached
 * zero or below, it removes that timer from the shared list and opens AlarmActivity with its
 * number.
 */
package cn.nordaza.tinytimer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordaza.tinytimer.marker.Marker;

import java.util.List;

class TimerTickHandler extends Handler {
	final AlarmService service;
	TimerTickHandler(AlarmService service)
	{
		this.service=service;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
	            List data= ((App) service.getApplication()).getAlarms();
	            if(data.size()>0)
	            {
		            for(Object item:data)
		            {
			            ((Marker)item).duration--;
			            Log.i("timer tick",String.valueOf(((Marker)item).duration));
		            }
		            // only the first expired timer is fired per tick
		            Marker expired=null;
		            for(Object item:data)
		            {
				            if(((Marker)item).duration<=0)
				            {
					            expired=(Marker)item;
					            break;
				            }
		            }
		            // If two timers both reach 0, the first fires now. The second reaches -1 on
		            // the next tick and, still at or below zero, fires then.
		            if(expired!=null)
		            {
			            data.remove(expired);
			            Intent intent=new Intent(service,AlarmActivity.class);
			            intent.putExtra("id",expired.number);
			            // The service is not an activity, so it must start one in a new task.
			            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            service.startActivity(intent);
		            }
	            }
        }
    }
}
