/*
 * Shows a full-screen alarm that can appear over the lock screen, drops the fired timer from the
 * application's shared list and plays a looping ringtone until dismissed. onCreate loads settings,
 * removes the timer, wires the button and calls prepareRingtone, which prepares the player in the
 * background. onPrepared then starts playback. The button and onPause stop it, and onDestroy
 * releases the player, which the constructor creates once per activity.
 */
package cn.nordaza.tinytimer;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.nordaza.tinytimer.marker.Marker;

import java.io.IOException;
import java.util.List;

/**
 * Timer alarm prompt activity, plays the ringtone until the user dismisses
 * the alarm by clicking the button.
 */
public class AlarmActivity extends Activity implements
		MediaPlayer.OnPreparedListener, View.OnClickListener {
	private MediaPlayer player;
	private Button dismissButton;

	private int alarmId;

	public AlarmActivity() {
		player = new MediaPlayer();
	}

	private void prepareRingtone() {
		// reset returns the player to its idle state so a new data source can be set.
		player.reset();

		player.setOnPreparedListener(this);
		player.setLooping(true);

		try {
			// Null means no ringtone has been chosen, so the bundled asset is played.
			// SettingsStore must already be loaded, which onCreate does first.
			String uri = SettingsStore.getRingtoneUri();
			if (uri == null) {
				AssetManager assets = getAssets();
				AssetFileDescriptor descriptor = assets.openFd("alarm.ogg");
				// The asset sits inside the package file, so the descriptor's offset and length
				// mark where the audio starts and how long it runs.
				player.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
				descriptor.close();
			} else {
				Uri url = Uri.parse(uri);
				Log.i("ringtone", url.toString());
				player.setDataSource(this, url);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.setAudioStreamType(AudioManager.STREAM_RING);
		try {
			// Preparation finishes in the background and then calls onPrepared.
			player.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (player.isPlaying()) {
				player.stop();
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_remind);
		SettingsStore.loadSettings(this);

		// A missing extra gives 0, which skips the lookup because timer numbers are expected to be
		// positive.
		alarmId = getIntent().getIntExtra("id", 0);

		if (alarmId > 0) {
			List alarms = ((App) getApplication()).getAlarms();
			Marker theItem = null;
			for (Object item : alarms) {
				Marker marker = (Marker) item;
				if (marker.number == alarmId) {
					theItem = marker;
					break;
				}
			}
			if (theItem != null) {
				// Removing the timer and refreshing the notification keeps the ongoing count equal
				// to the timers left.
				alarms.remove(theItem);
				((App) getApplication()).updateNotification();
			}
		}

		dismissButton = (Button) findViewById(R.id.button1);
		dismissButton.setOnClickListener(this);

		prepareRingtone();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player.isPlaying()) {
			player.stop();
		}
	}

	/**
	 * Releases the player, which also keeps a preparation still running from starting it later.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}
}
