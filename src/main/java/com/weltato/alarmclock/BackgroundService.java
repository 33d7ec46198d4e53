package com.weltato.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rings the alarm whose _id AlarmReceiver hands on as "requestCode", and, while it runs, every
 * alarm whose snooze_h is the time of day. What rings is kept in myapplication's fields, which the
 * ringing screens Serviceb and Service2 stop.
 */
public class BackgroundService extends Service {

	final String DATABASE_NAME = "alarm.sqlite";
	final String TABLE_NAME = "v_alarm";
	SQLiteDatabase mDatabase = null;
	myapplication appState;
	AudioManager audioManager;
	Handler handler;
	int alarmType; // sound type of the alarm that rings now
	private PendingIntent mAlarmIntent;
	// Repeat day columns in Calendar.DAY_OF_WEEK order; a ticked day holds its own DAY_OF_WEEK.
	final String[] days = { "a_sun", "a_mon", "a_tue", "a_wed", "a_thu", "a_fri", "a_sat" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appState = (myapplication) getApplicationContext();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		handler = new Handler();
		handler.post(snoozeCheck);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("requestCode")) {
			Cursor c = mDatabase.query(TABLE_NAME, null, "_id = ?",
					new String[] { Integer.toString(intent.getIntExtra("requestCode", 0)) }, null, null, null);
			if (c.moveToNext()) {
				String a_repeat = c.getString(c.getColumnIndex("a_repeat"));
				int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				if (a_repeat.equals("yes")) {
					scheduleNextDay(c.getInt(c.getColumnIndex("_id")), c.getInt(c.getColumnIndex("cu_hour")),
							c.getInt(c.getColumnIndex("c_minute")));
				}
				if (a_repeat.equals("no") || c.getInt(c.getColumnIndex(days[today - 1])) == today) {
					ring(c);
				}
			}
			c.close();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Checks once a second, just after the second turns, for snoozed alarms due now; Service2 stores
	 * snooze_h as "%02d:%02d:%02d".
	 */
	Runnable snoozeCheck = new Runnable() {
		public void run() {
			Calendar cal = Calendar.getInstance();
			String now = String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY),
					cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
			Cursor c = mDatabase.query(TABLE_NAME, null, "snooze_h = ?", new String[] { now }, null, null, null);
			while (c.moveToNext()) {
				ring(c);
			}
			c.close();
			handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
		}
	};

	/** Schedules the alarm again for the same time tomorrow, as addalarmvi.insert schedules it. */
	void scheduleNextDay(int alarm_idx, int cu_hour, int c_minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, cu_hour);
		cal.set(Calendar.MINUTE, c_minute);
		cal.set(Calendar.SECOND, 0);
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Intent launchIntent = new Intent(this, AlarmReceiver.class);
		launchIntent.putExtra("requestCode", alarm_idx);
		mAlarmIntent = PendingIntent.getBroadcast(this, alarm_idx, launchIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mAlarmIntent);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mAlarmIntent);
		else
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mAlarmIntent);
	}

	/**
	 * Plays the row's sound type (1 song, 2 song and vibration, 3 ringtone, 4 ringtone and
	 * vibration, 5 vibration) at its volume for vi_times minutes and opens its ringing screen.
	 */
	void ring(Cursor c) {
		// An alarm that still rings is stopped first, so that nothing is left playing.
		stopRinging();
		alarmType = c.getInt(c.getColumnIndex("bb"));
		int volum = c.getInt(c.getColumnIndex("volum"));
		appState.savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		appState.savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		appState.m_vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (alarmType == 2 || alarmType == 4 || alarmType == 5) {
			appState.m_vibrator.vibrate(new long[] { 0, 1000, 1000 }, 0);
		}
		if (alarmType == 1 || alarmType == 2) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volum / 100, 0);
			appState.mp = new MediaPlayer();
			try {
				appState.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				appState.mp.setDataSource(c.getString(c.getColumnIndex("musicu")));
				appState.mp.setLooping(true);
				appState.mp.prepare();
				appState.mp.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (alarmType == 3 || alarmType == 4) {
			audioManager.setStreamVolume(AudioManager.STREAM_RING,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) * volum / 100, 0);
			appState.ringtone = RingtoneManager.getRingtone(this, Uri.parse(c.getString(c.getColumnIndex("aa"))));
			appState.ringtone.play();
		}

		// timer2 counts ringingSeconds on the main thread, where the screens stop it too.
		final int seconds = c.getInt(c.getColumnIndex("vi_times")) * 60;
		final Timer timer = new Timer();
		appState.ringingSeconds = 0;
		appState.timer2 = timer;
		timer.schedule(new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						if (appState.timer2 == timer && ++appState.ringingSeconds >= seconds) {
							stopRinging();
						}
					}
				});
			}
		}, 1000, 1000);

		Intent intent = new Intent(this, alarmType == 5 ? Service2.class : Serviceb.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("inputalarm_id", c.getInt(c.getColumnIndex("_id")));
		intent.putExtra("inputsnooze_t", c.getInt(c.getColumnIndex("snooze_t")));
		intent.putExtra("inputa_repeat", c.getString(c.getColumnIndex("a_repeat")));
		intent.putExtra("mbb", alarmType);
		startActivity(intent);
	}

	/** Stops what ring started and puts both volumes back, as a dismiss would; the row stays. */
	void stopRinging() {
		if (appState.timer2 == null) {
			return;
		}
		appState.ringingSeconds = 0;
		if (alarmType == 1 || alarmType == 2) {
			appState.mp.stop();
			appState.mp.release();
			appState.mp = null;
		}
		if (alarmType == 3 || alarmType == 4) {
			appState.ringtone.stop();
		}
		appState.m_vibrator.cancel();
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, appState.savedMusicVolume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_RING, appState.savedRingVolume, 0);
		appState.timer2.cancel();
		appState.timer2.purge();
		appState.timer2 = null;
	}
}
