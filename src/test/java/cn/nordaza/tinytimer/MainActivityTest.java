/*
 * Robolectric tests that drive the main screen's scale view with raw touch events and check the
 * shared alarm list, the scheduled system alarms and notification 1. Each test builds a fresh
 * activity, so the view has been laid out and has a size before touches are sent. Touch heights
 * are given from the bottom edge and turned into screen coordinates by drag.
 */
package cn.nordaza.tinytimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import cn.nordaza.tinytimer.marker.Marker;
import cn.nordaza.tinytimer.view.ScaleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private App app;
	private MainActivity activity;
	private ScaleView scale;

	@Before
	public void start() {
		app = (App) RuntimeEnvironment.getApplication();
		// setup lays out the view, so getHeight is valid in the helpers.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		scale = activity.scaleView;
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same; meta state 0 means no modifier keys.
		scale.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Touches (x, y), slides to (x2, y2) and releases there; y counts up from the bottom edge. */
	private void drag(float x, float y, float x2, float y2) {
		int h = scale.getHeight();
		touch(MotionEvent.ACTION_DOWN, x, h - y);
		touch(MotionEvent.ACTION_MOVE, x2, h - y2);
		touch(MotionEvent.ACTION_UP, x2, h - y2);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private String notificationTitle() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification n = shadowOf(nm).getNotification(1);
		return n == null ? null : n.extras.getString(android.app.Notification.EXTRA_TITLE);
	}

	private Marker placeSixMinuteTimer() {
		// From x 0.5, in the leftmost column, dragging up from 150 to 180 is checked to give a
		// 360-second timer at position 0.
		drag(0.5f, 150, 0.5f, 180);
		List alarmList = app.getAlarms();
		assertEquals(1, alarmList.size());
		return (Marker) alarmList.get(0);
	}

	@Test
	public void startShowsScaleAndPrompt() {
		assertTrue(scale.getWidth() > 0 && scale.getHeight() > 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.promptLayer).getVisibility());
	}

	@Test
	public void promptIsHiddenAndRememberedOnlyWhenTicked() {
		// Without the tick box the prompt is hidden only on this screen, and a new screen shows it
		// again.
		activity.findViewById(R.id.button1).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.promptLayer).getVisibility());
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, second.findViewById(R.id.promptLayer).getVisibility());

		((CheckBox) second.findViewById(R.id.checkBox1)).setChecked(true);
		second.findViewById(R.id.button1).performClick();
		MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, third.findViewById(R.id.promptLayer).getVisibility());
	}

	@Test
	public void placingATimerSetsAlarmAndNotification() {
		// Taken before placing, so the trigger time should be now plus 360000 ms, within 5 s of
		// slack.
		long now = System.currentTimeMillis();
		Marker marker = placeSixMinuteTimer();
		assertEquals(360, marker.duration);
		assertEquals(0, marker.position);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 360000) < 5000);
		assertTrue(notificationTitle().startsWith("1个定时器"));
	}

	@Test
	public void movingATimerSidewaysSetsItsAlarmAgain() {
		Marker marker = placeSixMinuteTimer();
		int h = scale.getHeight();
		// Pressing the timer's height and sliding to a quarter of the width picks it up.
		touch(MotionEvent.ACTION_DOWN, 0.5f, h - 180);
		touch(MotionEvent.ACTION_MOVE, scale.getWidth() / 4f, h - 180);
		// the drag took it off the list and cancelled its alarm
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertNull(notificationTitle());
		// Released at a quarter of the width, it lands at position 2 and is put back with a fresh
		// alarm.
		touch(MotionEvent.ACTION_UP, scale.getWidth() / 4f, h - 180);
		assertEquals(2, marker.position);
		assertEquals(1, app.getAlarms().size());
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertTrue(notificationTitle().startsWith("1个定时器"));
	}

	@Test
	public void aCancelledOrUnheardDragKeepsTheTimer() {
		placeSixMinuteTimer();
		int h = scale.getHeight();
		touch(MotionEvent.ACTION_DOWN, 0.5f, h - 180);
		touch(MotionEvent.ACTION_MOVE, scale.getWidth() / 4f, h - 180);
		// A cancel puts the timer back with its alarm.
		touch(MotionEvent.ACTION_CANCEL, scale.getWidth() / 4f, h - 180);
		assertEquals(1, app.getAlarms().size());
		assertEquals(1, alarms().getScheduledAlarms().size());

		// With no listener, the same drag reaches nothing, so the list stays as it was.
		scale.setListener(null);
		drag(0.5f, 180, scale.getWidth() / 4f, 180);
		assertEquals(1, app.getAlarms().size());
	}

	@Test
	public void draggingATimerOutDeletesIt() {
		placeSixMinuteTimer();
		// Releasing past the right edge deletes the timer, its alarm and the notification.
		drag(0.5f, 180, scale.getWidth() + 50, 180);
		assertTrue(app.getAlarms().isEmpty());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertNull(notificationTitle());
	}

	@Test
	public void scrollingTheStripLengthensNewTimers() {
		float centre = scale.getWidth() / 2f;
		// Dragging the centre down from 100 to 40 scrolls the strip, and the same gesture as in
		// placeSixMinuteTimer then gives 480 seconds instead of 360.
		drag(centre, 100, centre, 40);
		drag(0.5f, 150, 0.5f, 180);
		assertEquals(480, ((Marker) app.getAlarms().get(0)).duration);
	}

	@Test
	public void tickRedrawsTheScale() {
		// Cleared first, so only the tick's redraw can set the flag.
		shadowOf(scale).clearWasInvalidated();
		// Run on the test thread; idling delivers its message to MainActivityHandler, which
		// invalidates the scale.
		new MainTickTask(activity).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(scale).wasInvalidated());
	}
}
