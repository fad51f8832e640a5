/*
 * Robolectric tests of the screens reached from the main menu (settings, help and about) and of
 * the icon picker on the edit screen. Each menu test clicks an item on a fresh main screen, checks
 * which activity it asks for, and then builds that activity from the same intent. The ringtone
 * test follows a pick through storage and into the alarm screen's player.
 */
package cn.nordaza.tinytimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.FontAwesome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/** Picks the menu item on the main screen and starts the screen that it asks for. */
	private <T extends Activity> T open(int itemId, Class<T> screen) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This calls the options item handler; the intent it starts is read back, not run.
		shadowOf(main).clickMenuItem(itemId);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void pickedRingtoneIsSavedAndPlayed() {
		SettingsActivity settings = open(R.id.action_settings, SettingsActivity.class);
		settings.findViewById(R.id.button1).performClick();
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// Nothing is stored yet, so the picker gets no preselected URI.
		assertNull(picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

		Uri tone = Uri.parse("content://media/internal/audio/media/5");
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		// Clearing the static value before reloading shows the URI came from storage and not from
		// memory.
		SettingsStore.setRingtoneUri(null);
		SettingsStore.loadSettings(settings);
		assertEquals(tone.toString(), SettingsStore.getRingtoneUri());

		List<DataSource> played = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		// No id is passed: the screen still plays, and its first source must be the stored
		// ringtone.
		Robolectric.buildActivity(AlarmActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(tone.toString()), played.get(0));
	}

	@Test
	public void helpLoadsBundledPage() throws Exception {
		HelpActivity help = open(R.id.action_help, HelpActivity.class);
		WebView web = help.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		// open throws if the asset is missing, so this checks that the page is bundled.
		help.getAssets().open("help.html").close();
	}

	@Test
	public void aboutShowsNameAndVersion() {
		AboutActivity about = open(R.id.action_about, AboutActivity.class);
		String text = ((TextView) about.findViewById(R.id.textView1)).getText().toString();
		// The version text comes from the test build's version name, here 1.0.
		assertEquals(about.getString(R.string.app_name) + " 1.0", text);
	}

	@Test
	public void tappedIconBecomesTheBlueOne() {
		EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
		GridView grid = edit.findViewById(R.id.gridView1);
		shadowOf(Looper.getMainLooper()).idle();
		// Five cells, one per icon, and the first starts as the selected one.
		assertEquals(5, grid.getChildCount());
		TextView first = (TextView) grid.getChildAt(0);
		assertEquals("\uf0f3", first.getText().toString());
		assertEquals(Color.BLUE, first.getCurrentTextColor());

		// Tapping position 2 moves the blue highlight there and turns the first cell black.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.BLUE, ((TextView) grid.getChildAt(2)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) grid.getChildAt(0)).getCurrentTextColor());
		// a recycled cell shows the icon of its new position
		TextView recycled = (TextView) grid.getAdapter().getView(1, first, grid);
		// The expected text comes from IconNames through the FontAwesome lookup, the same path the
		// adapter uses.
		assertEquals(FontAwesome.getUnicode(IconNames.getIcons()[1]), recycled.getText().toString());
	}
}
