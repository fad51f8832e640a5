/*
 * Loads the stored settings on create, and the button opens the system ringtone picker with the
 * stored URI preselected. An OK result that carries data stores the picked URI, or null when the
 * picker returns none, and writes the settings back at once.
 */
package cn.nordaza.tinytimer;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Chooses the alarm sound with the system ringtone picker; no pick means the bundled sound.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Loaded before any click, so onClick reads the stored URI and not whatever the static
		// value held before.
		SettingsStore.loadSettings(this);
		findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		String uri = SettingsStore.getRingtoneUri();
		// With no stored URI nothing is preselected, as the menu test checks.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri == null ? null : Uri.parse(uri));
		// The request code is not checked in onActivityResult, so any OK result is taken as a
		// pick.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, or one that returns no intent, leaves the stored setting unchanged.
		if (resultCode == RESULT_OK && data != null) {
			Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			SettingsStore.setRingtoneUri(picked == null ? null : picked.toString());
			SettingsStore.saveSettings(this);
		}
	}
}
