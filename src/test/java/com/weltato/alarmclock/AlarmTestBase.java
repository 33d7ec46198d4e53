package com.weltato.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

/** Drives the app as a user does: from the manifest's launcher, through its own screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AlarmTestBase {
	static final String RINGTONE = "content://media/internal/audio/media/7";
	myapplication app;

	@Before
	public void registerRingtone() {
		app = (myapplication) RuntimeEnvironment.getApplication();
		// The device's ringtone file, as Android would hold it.
		addMedia(DataSource.toDataSource(app, Uri.parse(RINGTONE)));
	}

	static void addMedia(DataSource source) {
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** The activity that the last action started, created as Android would create it. */
	<T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The manifest's launcher activity, started as Android starts it. */
	VibrationActivity openList() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		main.setClassName(app, name);
		VibrationActivity list = (VibrationActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main)
				.setup().get();
		shadowOf(list.listView).populateItems();
		return list;
	}

	addalarmvi openCreate() throws Exception {
		openList().findViewById(R.id.button4).performClick();
		return next(addalarmvi.class);
	}

	static void setTime(Activity screen, int hour, int minute) {
		screen.findViewById(R.id.button1).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the time picker again and cancels it: the time set before stays. */
	static void cancelTime(Activity screen) {
		screen.findViewById(R.id.button1).performClick();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ticks or unticks days in the repeat dialog (0 Sunday .. 6 Saturday), then OK. */
	static void toggleDays(Activity screen, int... days) {
		screen.findViewById(R.id.button2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int day : days) {
			shadowOf(dialog).clickOnItem(day);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void soundType(Activity screen, int type) {
		((RadioGroup) screen.findViewById(R.id.radioGroup1)).getChildAt(type - 1).performClick();
	}

	/** The system ringtone picker answers with this URI; returns the picker's intent. */
	static Intent pickRingtone(Activity screen, String uri) {
		screen.findViewById(R.id.button12).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(uri)));
		return picker;
	}

	/** Taps a song in the list that the Song button just opened; returns that list. */
	MainActivity2 tapSong(int position) {
		MainActivity2 songs = next(MainActivity2.class);
		shadowOf(songs.listView).populateItems();
		shadowOf(songs.listView).performItemClick(position);
		return songs;
	}

	/** Puts a song on the device's external storage; returns its path. */
	String addSong(String title) {
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.TITLE, title);
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
		song.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
		Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		Cursor c = app.getContentResolver().query(uri, null, null, null, null);
		c.moveToFirst();
		String path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
		c.close();
		addMedia(DataSource.toDataSource(path));
		return path;
	}

	/** Creates an alarm through the list's add button and Create; returns its _id. */
	int createAlarm(int type, int hour, int minute, int... days) throws Exception {
		addalarmvi screen = openCreate();
		if (type <= 2) {
			addSong("Wake up");
			screen.button5.performClick();
			tapSong(0);
			screen = next(addalarmvi.class);
		} else {
			pickRingtone(screen, RINGTONE);
		}
		setTime(screen, hour, minute);
		if (days.length > 0) {
			toggleDays(screen, days);
		}
		soundType(screen, type);
		screen.button7.performClick();
		Cursor c = db().rawQuery("SELECT max(_id) FROM v_alarm", null);
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
	}

	SQLiteDatabase db() {
		return app.openOrCreateDatabase("alarm.sqlite", 0, null);
	}

	/** The v_alarm row, or null when there is none. */
	ContentValues row(int id) {
		Cursor c = db().query("v_alarm", null, "_id = ?", new String[] { Integer.toString(id) }, null, null, null);
		ContentValues values = null;
		if (c.moveToFirst()) {
			values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, values);
		}
		c.close();
		return values;
	}

	/** The alarm scheduled for AlarmReceiver under this request code, or null. */
	ScheduledAlarm alarmFor(int id) {
		AlarmManager am = (AlarmManager) app.getSystemService(Activity.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getRequestCode() == id) {
				assertEquals(AlarmReceiver.class.getName(),
						shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
				assertEquals(id, shadowOf(alarm.operation).getSavedIntent().getIntExtra("requestCode", -1));
				assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
				return alarm;
			}
		}
		return null;
	}

	/** hour:minute today, or tomorrow when that has passed. */
	static long nextAt(int hour, int minute, int daysAfter) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (daysAfter == 0 && cal.getTimeInMillis() < System.currentTimeMillis()) {
			daysAfter = 1;
		}
		cal.add(Calendar.DAY_OF_YEAR, daysAfter);
		return cal.getTimeInMillis();
	}

	static void assertAbout(long expected, long actual) {
		assertEquals((double) expected, (double) actual, 999);
	}
}
