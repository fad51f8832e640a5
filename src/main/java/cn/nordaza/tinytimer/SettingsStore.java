/*
 * Keeps the ringtone URI and prompt flag in static fields shared by all screens, loaded from and
 * saved to a private preferences file.
 */
package cn.nordaza.tinytimer;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
	/**
	 * Before loadSettings runs, these fields are null and false.
	 */
	private static String ringtoneUri;
	private static boolean showPrompt;
	
	public static String getRingtoneUri() {
		return ringtoneUri;
	}

	public static void saveSettings(Context context)
	{
		SharedPreferences settings=context.getSharedPreferences("settings.xml",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ringtone-uri", ringtoneUri);
		editor.putBoolean("show-prompt", showPrompt);
		// commit writes to storage before returning.
		editor.commit();
	}

	public static void setRingtoneUri(String ringtoneUri) {
		SettingsStore.ringtoneUri = ringtoneUri;
	}

	public static void setShowPrompt(boolean showPrompt) {
		SettingsStore.showPrompt = showPrompt;
	}

	public static void loadSettings(Context context) {
		SharedPreferences settings=context.getSharedPreferences("settings.xml",Context.MODE_PRIVATE);
		// Missing keys give null, meaning the bundled ringtone, and true, meaning the prompt is
		// shown.
		ringtoneUri=settings.getString("ringtone-uri", null);
		showPrompt=settings.getBoolean("show-prompt", true);
	}

	public static boolean isShowPrompt() {
		return showPrompt;
	}
}
