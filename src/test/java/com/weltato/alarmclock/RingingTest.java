/*
 * Tests what happens when an alarm goes off. Alarms are created through the screens, then their
 * scheduled PendingIntent is sent. The service start that AlarmReceiver requests is captured and
 * run through a ServiceController, exercising BackgroundService as Android would. Each test checks
 * playback, stream volumes, vibration, the ringing screen and rescheduling. It then checks the way
 * ringing ends: dismiss, the vi_times timeout, or snooze. Music and ring volumes are set to known
 * values beforehand, so their restoration can be checked.
 */
package com.weltato.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Calendar;

/** An alarm going off, from its scheduled broadcast, and its ringing screens. */
public class RingingTest extends AlarmTestBase {
	AudioManager audio;
	/**
	 * Kept across fire() calls, so that later fires reuse one created service, as Android keeps
	 * one instance running.
	 */
	ServiceController<BackgroundService> service;

	@Before
	public void setVolumes() {
		// Start from known levels (music 4, ring 2) that stopRinging must put back.
		audio = (AudioManager) app.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
	}

	@After
	public void stopService() {
		// timer2 is a java.util.Timer with its own thread that keeps posting ticks. Destroying the
		// service removes the handler's callbacks, which ends the per-second snooze check, so one
		// test's ringing cannot reach the next.
		if (app.timer2 != null) {
			app.timer2.cancel();
		}
		if (service != null) {
			service.destroy();
		}
	}

	/** Fires the alarm's scheduled broadcast; AlarmReceiver starts BackgroundService as Android would. */
	void fire(int id) throws Exception {
		// Drains the activities the set-up screens started, so that next() afterwards sees only
		// what the alarm starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		alarmFor(id).operation.send(app, 0, null);
		// Idling delivers the broadcast to AlarmReceiver, whose startService call is then read
		// back.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), start.getComponent().getClassName());
		// onCreate runs only on the first fire. It posts the snooze check.
		if (service == null) {
			service = Robolectric.buildService(BackgroundService.class, start).create();
		}
		service.withIntent(start).startCommand(0, 1);
	}

	boolean vibrating() {
		return shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating();
	}

	/**
	 * Gives the 0-based index that toggleDays takes. For example, a Monday is DAY_OF_WEEK 2, which
	 * gives 1.
	 */
	static int today(int daysAfter) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, daysAfter);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Test
	public void repeatingAlarmRingsOnItsDayAndIsScheduledAgain() throws Exception {
		int id = createAlarm(4, 7, 30, today(0));
		fire(id);

		assertTrue(app.ringtone.isPlaying());
		// With the seek bar left alone, the ring stream is set to half its maximum with integer
		// division; a maximum of 7 gives 3.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) * 50 / 100,
				audio.getStreamVolume(AudioManager.STREAM_RING));
		assertTrue(vibrating());
		Serviceb screen = next(Serviceb.class);
		assertEquals(id, screen.alarm_idx);
		assertEquals("yes", screen.a_repeat1);
		assertEquals(4, screen.alarmType);
		// A repeating alarm is scheduled again for 07:30 tomorrow.
		assertAbout(nextAt(7, 30, 1), alarmFor(id).triggerAtTime);
	}

	@Test
	public void repeatingAlarmIsSilentOnAnotherDay() throws Exception {
		// Only tomorrow is ticked, so today's column holds 0 and no sound plays. The alarm is
		// still rescheduled, because a_repeat is "yes".
		int id = createAlarm(4, 7, 30, today(1));
		fire(id);

		assertNull(app.timer2);
		assertFalse(vibrating());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertAbout(nextAt(7, 30, 1), alarmFor(id).triggerAtTime);
	}

	@Test
	public void dismissStopsSongRestoresVolumeAndSwitchesOneOffAlarmOff() throws Exception {
		int id = createAlarm(1, 6, 45);
		fire(id);
		assertTrue(app.mp.isPlaying());
		assertTrue(app.mp.isLooping());
		assertFalse(vibrating());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 50 / 100,
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Dismiss releases the player, puts music back to 4 and switches the one-off alarm off. It
		// then opens mActivity, stops the service and returns to the list.
		next(Serviceb.class).button2.performClick();
		assertNull(app.mp);
		assertNull(app.timer2);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("no", row(id).getAsString("alarm_op"));
		next(mActivity.class);
		assertEquals(BackgroundService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		next(VibrationActivity.class);
	}

	@Test
	public void ringingStopsByItselfAfterItsMinutes() throws Exception {
		int id = createAlarm(2, 6, 45);
		fire(id);
		assertTrue(vibrating());
		assertTrue(app.mp.isPlaying());

		// The next timer tick raises the count to 60, which equals the alarm's minute in seconds.
		// That tick calls stopRinging. Ticks arrive from the Timer's real thread, so the test
		// waits up to 5 s, idling the main looper to run them.
		app.ringingSeconds = 59; // one second of its one minute left
		for (int wait = 0; wait < 50 && app.timer2 != null; wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(app.timer2);
		assertNull(app.mp);
		assertFalse(vibrating());
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		// A timeout stops the sound and restores both volumes, but leaves the alarm switched on.
		assertEquals("yes", row(id).getAsString("alarm_op"));
	}

	/** Puts the snooze at this second and lets the service's per-second check run. */
	boolean ringsAtSnoozeTime(int id) {
		// The check reads the wall clock. If the second turns between the update and the check,
		// they miss each other, so the test retries up to three times.
		for (int tries = 0; tries < 3; tries++) {
			Calendar now = Calendar.getInstance();
			ContentValues snooze = new ContentValues();
			snooze.put("snooze_h", String.format("%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY),
					now.get(Calendar.MINUTE), now.get(Calendar.SECOND)));
			db().update("v_alarm", snooze, "_id = ?", new String[] { Integer.toString(id) });
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (app.timer2 != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void snoozeStoresTimeAndRingsAgainThen() throws Exception {
		// Type 5 is vibration only, which opens Service2.
		int id = createAlarm(5, 6, 45);
		fire(id);
		assertTrue(vibrating());
		Service2 screen = next(Service2.class);
		long before = System.currentTimeMillis();
		screen.button1.performClick();

		assertFalse(vibrating());
		assertNull(app.timer2);
		next(VibrationActivity.class);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(before + 10 * 60000);
		String snoozeH = row(id).getAsString("snooze_h");
		// Only "HH:MM:" is compared, since the seconds may differ. For example, a click at
		// 14:03:20 expects a prefix of "14:13:".
		assertEquals(String.format("%02d:%02d:", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)),
				snoozeH.substring(0, 6));

		assertTrue(ringsAtSnoozeTime(id));
		assertTrue(vibrating());
		assertEquals(id, next(Service2.class).alarm_idx);
	}

	@Test
	public void dismissOnSnoozeScreenSwitchesOffAndClearsSnooze() throws Exception {
		int id = createAlarm(5, 6, 45);
		fire(id);
		ContentValues snooze = new ContentValues();
		// Any non-zero snooze, so the dismiss can be seen resetting it to "0".
		snooze.put("snooze_h", "06:55:00");
		db().update("v_alarm", snooze, null, null);

		next(Service2.class).button2.performClick();
		assertFalse(vibrating());
		assertNull(app.timer2);
		assertEquals("no", row(id).getAsString("alarm_op"));
		assertEquals("0", row(id).getAsString("snooze_h"));
		next(VibrationActivity.class);
	}
}
