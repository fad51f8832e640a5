/*
 * Main screen with a ScaleView over the shared timer list, a first-run prompt layer and an options
 * menu. ScaleView reports added and removed markers through the listener methods. These refresh
 * the notification and schedule or cancel the matching system alarm. While the screen is visible,
 * a Timer posts a tick to handler every ten seconds.
 */
package cn.nordaza.tinytimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.nordaza.tinytimer.marker.Marker;
import cn.nordaza.tinytimer.view.MarkerListener;
import cn.nordaza.tinytimer.view.ScaleView;

import java.util.Timer;

public class MainActivity extends Activity implements View.OnClickListener,
		MarkerListener {
	ScaleView scaleView;

	private Button okButton;
	private View promptLayer;
	private CheckBox dontShowCheckBox;

	private Timer tickTimer;
	Handler handler = new MainActivityHandler(this);

	@Override
	public void onMarkerAdded(View view, Marker marker) {
		((App) getApplication()).updateNotification();
		// marker.duration is taken as seconds from now, the same unit the tick handler counts
		// down.
		AlarmScheduler.scheduleAlarm(this, marker.number, marker.duration);
		Log.i("marker created", String.valueOf(marker.number));
	}

	@Override
	public void onMarkerRemoved(View view, Marker marker) {
		((App) getApplication()).updateNotification();
		AlarmScheduler.cancelAlarm(this, marker.number);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			// Only a checked box turns the prompt off for later launches. Otherwise it is just
			// hidden for now.
			if (dontShowCheckBox.isChecked()) {
				SettingsStore.setShowPrompt(false);
				SettingsStore.saveSettings(this);
			}
			promptLayer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		SettingsStore.loadSettings(this);

		scaleView = (ScaleView) findViewById(R.id.scaleView1);
		scaleView.setListener(this);
		// ScaleView edits the same list object that App holds, so its changes are seen by the tick
		// handler and the alarm screen.
		scaleView.setMarkerList(((App) getApplication()).getAlarms());

		promptLayer = findViewById(R.id.promptLayer);
		if (SettingsStore.isShowPrompt()) {
			promptLayer.setVisibility(View.VISIBLE);
		} else {
			promptLayer.setVisibility(View.GONE);
		}
		okButton = (Button) findViewById(R.id.button1);
		dontShowCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		okButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);

		} else if (id == R.id.action_help) {
			Intent i = new Intent(this, HelpActivity.class);
			startActivity(i);
		} else if (id == R.id.action_about) {
			Intent i = new Intent(this, AboutActivity.class);
			startActivity(i);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled Timer can't be reused, so onResume builds a new one each time.
		tickTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.scaleView.invalidate();
		tickTimer = new Timer();
		// The first tick comes after 10 s, then one every 10 s.
		tickTimer.schedule(new MainTickTask(this), 10000, 10000);
	}
}
