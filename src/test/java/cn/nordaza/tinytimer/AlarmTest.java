/*
 * Robolectric tests of the alarm path: a scheduled alarm opening the alarm screen, that screen
 * removing its timer and looping a sound, and the service counting timers down. The tests share
 * the application's alarm list and the static record of played sources, and each test adds its own
 * markers. The media info provider set before each test gives every source a 1000 ms length with
 * no preparation delay, so the shadow player can prepare and start.
 */
package cn.nordaza.tinytimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import cn.nordaza.tinytimer.marker.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private App app;
	/** The data sources that AlarmActivity's player was given. */
	static final List<DataSource> played = new ArrayList<>();

	@Before
	public void setUp() {
		app = (App) RuntimeEnvironment.getApplication();
		played.clear();
		// Records each source as the shadow player asks for it, which shows whether the asset or a
		// ringtone URI was used.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	/**
	 * The number is the id that the alarm screen and the scheduler look the timer up by.
	 */
	private Marker addTimer(int number, int duration) {
		Marker marker = new Marker();
		marker.number = number;
		marker.label = "fa-bell";
		marker.duration = duration;
		app.getAlarms().add(marker);
		return marker;
	}

	static MediaPlayer player(AlarmActivity activity) {
		// Idling first runs the work posted to the main looper, so the player has been set up
		// before the private field is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ReflectionHelpers.getField(activity, "player");
	}

	private static ActivityController<AlarmActivity> alarmScreen(int id) {
		// setup runs the screen through create, start and resume, so the sound is already started.
		return Robolectric.buildActivity(AlarmActivity.class,
				new Intent().putExtra("id", id)).setup();
	}

	@Test
	public void firedAlarmStartsAlarmScreenWithItsId() throws Exception {
		// Timer 7 for 60 seconds; the test then fires the pending intent itself instead of
		// waiting.
		AlarmScheduler.scheduleAlarm(app, 7, 60);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(am).getNextScheduledAlarm().operation.send();
		// Idling delivers the broadcast that the pending intent sent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("id", 0));
		// The flag is needed because the activity is started from outside an activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void alarmScreenDropsTimerAndLoopsBundledSoundUntilDismissed() {
		addTimer(1, 60);
		addTimer(2, 60);
		AlarmActivity activity = alarmScreen(1).get();
		// Opening the screen for id 1 drops that timer and leaves timer 2.
		assertEquals(1, app.getAlarms().size());
		assertEquals(2, ((Marker) app.getAlarms().get(0)).number);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's title is rebuilt and begins with the count of timers left.
		assertTrue(shadowOf(nm).getNotification(1).extras.getString("android.title").startsWith("1个"));

		ShadowMediaPlayer player = shadowOf(player(activity));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertTrue(player(activity).isLooping());
		// one data source, the asset: openFd fails without it, and a URI is not stored
		assertEquals(1, played.size());

		// The dismiss button stops the sound and finishes the screen.
		activity.findViewById(R.id.button1).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
		assertTrue(activity.isFinishing());

		// Opening the screen for the last timer empties the list, and the notification is removed
		// with it.
		alarmScreen(2);
		assertTrue(app.getAlarms().isEmpty());
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void unknownIdStillRingsAndLeavingStopsIt() {
		addTimer(1, 60);
		// Id 9 is not in the list: the sound still starts and the list is untouched.
		ActivityController<AlarmActivity> controller = alarmScreen(9);
		ShadowMediaPlayer player = shadowOf(player(controller.get()));
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(1, app.getAlarms().size());
		// Pausing stops the sound, and destroying moves the player to its released state.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
		controller.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void serviceCountsDownAndFiresExpiredTimer() throws Exception {
		// A one-second timer beside a five-second one, so exactly one tick should pass before the
		// first fires.
		Marker soon = addTimer(1, 1);
		Marker later = addTimer(2, 5);
		Robolectric.setupService(AlarmService.class);
		Intent started = null;
		// Polls up to 40 times at 100 ms, about four seconds, idling the main looper so the
		// ticker's posted work runs.
		for (int i = 0; i < 40 && started == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("id", 0));
		assertEquals(0, soon.duration);
		// Five less one tick is four, which shows the second timer was counted down once, in step
		// with the first.
		assertEquals(4, later.duration);
		assertEquals(1, app.getAlarms().size());
		// the ticker thread goes on; leave it nothing to fire in later tests
		app.getAlarms().clear();
	}
}
