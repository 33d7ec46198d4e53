/*
 * Drives the list, create, edit, song and ringtone screens the way a user would, using
 * AlarmTestBase's helpers to open screens and answer the system pickers. Each test builds its
 * alarms through the add button and Create. It then checks the outcome in two places: the v_alarm
 * row read back with row(), and the AlarmManager entry found by alarmFor() under the alarm's _id.
 * Times that should be scheduled are compared with nextAt(), allowing up to 999 ms of drift.
 */
package com.weltato.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The list, create, edit, song and ringtone screens. */
public class AlarmListTest extends AlarmTestBase {

	/**
	 * Reads a TextView inside a list row as a plain String, so row contents can be compared with
	 * expected text.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEveryAlarm() throws Exception {
		// Type 3 is ringtone only, and the day indexes 1 and 3 tick Monday and Wednesday. The
		// second alarm ticks all seven days and uses a song.
		int first = createAlarm(3, 7, 30, 1, 3);
		createAlarm(1, 18, 5, 0, 1, 2, 3, 4, 5, 6);

		VibrationActivity list = openList();
		// Rows appear in insertion order, so child 0 is the first alarm created. The time is shown
		// in 12-hour form with two leading spaces.
		assertEquals(2, list.listView.getCount());
		View row = list.listView.getChildAt(0);
		assertEquals(Integer.toString(first), text(row, R.id.txtId));
		assertEquals("  07:30 AM", text(row, R.id.talarm_time));
		assertEquals("  Mon Wed ", text(row, R.id.talarm_2));
		assertTrue(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
		row = list.listView.getChildAt(1);
		assertEquals("  06:05 PM", text(row, R.id.talarm_time));
		assertEquals("  Everyday", text(row, R.id.talarm_2));
		assertTrue(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void boxSwitchesAlarmOffAndOn() throws Exception {
		// The first click switches the alarm off: alarm_op becomes "no" and its AlarmManager entry
		// is removed. The second click switches it back on and schedules the next 06:00, which is
		// today or tomorrow.
		int id = createAlarm(3, 6, 0);
		CheckBox box = openList().listView.getChildAt(0).findViewById(R.id.checkBox1);

		box.performClick();
		assertEquals("no", row(id).getAsString("alarm_op"));
		assertNull(alarmFor(id));

		box.performClick();
		assertEquals("yes", row(id).getAsString("alarm_op"));
		assertAbout(nextAt(6, 0, 0), alarmFor(id).triggerAtTime);
	}

	@Test
	public void createRefusesMissingSoundThenSavesAndSchedules() throws Exception {
		// Pressing Create with no ringtone chosen is refused. After switching to type 1 (song), it
		// is refused again because no song is picked. The list, opened fresh, still has no rows,
		// so nothing was inserted.
		addalarmvi screen = openCreate();
		screen.button7.performClick();
		assertEquals("You have to choose a ringtone.", ShadowToast.getTextOfLatestToast());
		soundType(screen, 1);
		screen.button7.performClick();
		assertEquals("You must select a song.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, openList().listView.getCount());

		// Type 4 needs a ringtone, which the picker supplies. Cancelling a second time picker must
		// keep 21:45, and the seek bar value 80 is stored as volum.
		soundType(screen, 4);
		pickRingtone(screen, RINGTONE);
		setTime(screen, 21, 45);
		cancelTime(screen);
		((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(80);
		screen.button7.performClick();

		next(VibrationActivity.class);
		ContentValues row = row(1);
		// The same time is stored twice, in 24-hour form in alarm_hour and in 12-hour form in
		// alarm_time.
		assertEquals("21:45", row.getAsString("alarm_hour"));
		assertEquals("09:45 PM", row.getAsString("alarm_time"));
		assertEquals(RINGTONE, row.getAsString("aa"));
		assertEquals(RingtoneManager.getRingtone(app, Uri.parse(RINGTONE)).getTitle(app), row.getAsString("title"));
		assertEquals(4, (int) row.getAsInteger("bb"));
		assertEquals(80, (int) row.getAsInteger("volum"));
		assertAbout(nextAt(21, 45, 0), alarmFor(1).triggerAtTime);
	}

	@Test
	public void cancelClosesCreateScreen() throws Exception {
		// Cancel finishes the create screen without inserting a row.
		addalarmvi screen = openCreate();
		screen.button8.performClick();
		assertTrue(screen.isFinishing());
		assertEquals(0, openList().listView.getCount());
	}

	@Test
	public void repeatDialogWritesDaysAndLabels() throws Exception {
		addalarmvi screen = openCreate();
		// Indexes run 0 Sunday to 6 Saturday. Ticking 1 to 5 gives "Weekday". Adding 0 and 6 gives
		// all seven days, "Everyday". Unticking 0, 2, 4, 5 and 6 then leaves Monday and Wednesday.
		toggleDays(screen, 1, 2, 3, 4, 5);
		assertEquals("Repeat : Weekday", screen.button2.getText().toString());
		assertEquals("yes", screen.ta_repeat);
		toggleDays(screen, 0, 6);
		assertEquals("Repeat : Everyday", screen.button2.getText().toString());
		toggleDays(screen, 0, 2, 4, 5, 6);
		assertEquals("Repeat : Mon Wed ", screen.button2.getText().toString());
		pickRingtone(screen, RINGTONE);
		screen.button7.performClick();
		ContentValues row = row(1);
		assertEquals("Mon Wed ", row.getAsString("alarm_2"));
		// A ticked day's column holds its Calendar.DAY_OF_WEEK (Monday 2, Wednesday 4) and an
		// unticked one holds 0. BackgroundService compares exactly this value with today's
		// DAY_OF_WEEK.
		assertEquals(
				"0 2 0 4 0 0 0",
				row.getAsString("a_sun") + " " + row.getAsString("a_mon") + " " + row.getAsString("a_tue") + " "
						+ row.getAsString("a_wed") + " " + row.getAsString("a_thu") + " "
						+ row.getAsString("a_fri") + " " + row.getAsString("a_sat"));
		// Unticking the last two days leaves none, which turns repeat back to "Once" and "no".
		// This is checked on the screen only, after the save.
		toggleDays(screen, 1, 3);
		assertEquals("Repeat : Once", screen.button2.getText().toString());
		assertEquals("no", screen.ta_repeat);
	}

	@Test
	public void songPickedFromDeviceIsSavedOnCreateAndEdit() throws Exception {
		String morning = addSong("Morning");
		String birds = addSong("Birds");
		addalarmvi screen = openCreate();
		setTime(screen, 8, 15);
		cancelTime(screen);
		screen.button5.performClick();
		// Both device songs are listed. Position 1 is "Birds", which Create then stores as title
		// (musica) and path (musicu).
		assertEquals(2, tapSong(1).listView.getCount());

		screen = next(addalarmvi.class);
		assertEquals("Song : Birds", screen.button5.getText().toString());
		soundType(screen, 1);
		screen.button7.performClick();
		assertEquals("Birds", row(1).getAsString("musica"));
		assertEquals(birds, row(1).getAsString("musicu"));
		assertEquals("08:15", row(1).getAsString("alarm_hour"));
		assertAbout(nextAt(8, 15, 0), alarmFor(1).triggerAtTime);

		// Editing the same alarm and tapping position 0 replaces the song with "Morning".
		shadowOf(openList().listView).performItemClick(0);
		next(edialarmvi.class).button5.performClick();
		tapSong(0);
		next(edialarmvi.class).button7.performClick();
		assertEquals("Morning", row(1).getAsString("musica"));
		assertEquals(morning, row(1).getAsString("musicu"));
	}

	@Test
	public void ringtonePickedInEditIsSaved() throws Exception {
		int id = createAlarm(3, 7, 0);
		String other = "content://media/internal/audio/media/9";
		// The second ringtone is registered as media so the player knows it.
		addMedia(DataSource.toDataSource(app, Uri.parse(other)));
		shadowOf(openList().listView).performItemClick(0);
		edialarmvi screen = next(edialarmvi.class);

		Intent picker = pickRingtone(screen, other);
		// The picker is opened with the stored ringtone as its existing choice.
		assertEquals(Uri.parse(RINGTONE), picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
		screen.button7.performClick();
		assertEquals(other, row(id).getAsString("aa"));
		assertEquals(RingtoneManager.getRingtone(app, Uri.parse(other)).getTitle(app), row(id).getAsString("title"));
	}

	@Test
	public void editSavesNewTimeAndDaysAndReschedules() throws Exception {
		int id = createAlarm(3, 7, 30);
		shadowOf(openList().listView).performItemClick(0);
		edialarmvi screen = next(edialarmvi.class);
		// The edit screen loads the stored time and ringtone title from the row.
		assertEquals("Time : 07:30 AM", screen.button1.getText().toString());
		assertEquals("Ringtone : " + row(id).getAsString("title"), screen.button12.getText().toString());

		setTime(screen, 13, 10);
		// Ticking Sunday and Saturday on a one-off alarm makes it repeat. cu_hour holds the
		// 24-hour hour that BackgroundService uses to schedule the next day.
		toggleDays(screen, 0, 6);
		screen.button7.performClick();
		next(VibrationActivity.class);
		ContentValues row = row(id);
		assertEquals("13:10", row.getAsString("alarm_hour"));
		assertEquals("01:10 PM", row.getAsString("alarm_time"));
		assertEquals("Sun Sat", row.getAsString("alarm_2"));
		assertEquals("yes", row.getAsString("a_repeat"));
		assertEquals(13, (int) row.getAsInteger("cu_hour"));
		assertAbout(nextAt(13, 10, 0), alarmFor(id).triggerAtTime);
	}

	@Test
	public void editCancelChangesNothing() throws Exception {
		int id = createAlarm(3, 7, 30);
		ContentValues before = row(id);
		shadowOf(openList().listView).performItemClick(0);
		edialarmvi screen = next(edialarmvi.class);
		setTime(screen, 13, 10);
		// After a changed time, Cancel leaves the row equal column by column to its earlier copy,
		// and the 07:30 schedule is untouched.
		screen.button8.performClick();
		assertTrue(screen.isFinishing());
		assertEquals(before, row(id));
		assertAbout(nextAt(7, 30, 0), alarmFor(id).triggerAtTime);
	}

	@Test
	public void deleteRemovesRowAndAlarm() throws Exception {
		int id = createAlarm(3, 7, 30);
		createAlarm(3, 9, 0);
		shadowOf(openList().listView).performItemClick(0);
		// Delete removes both the row and its scheduled alarm, then returns to the list.
		next(edialarmvi.class).button10.performClick();

		assertNull(row(id));
		assertNull(alarmFor(id));
		VibrationActivity list = next(VibrationActivity.class);
		// The returned list is repopulated: one row remains, and it is not the deleted _id.
		shadowOf(list.listView).populateItems();
		assertEquals(1, list.listView.getCount());
		assertFalse(Integer.toString(id).equals(
				((TextView) list.listView.getChildAt(0).findViewById(R.id.txtId)).getText().toString()));
	}
}
