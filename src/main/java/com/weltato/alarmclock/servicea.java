/*
 * Shows snooze and dismiss buttons for a ringing alarm whose id, snooze minutes and repeat flag
 * come from the launching Intent. Snooze writes the time now plus the snooze minutes into the
 * row's snooze_h column, while dismiss sets alarm_op to "no" only when the repeat flag is "no".
 * Both buttons clear app.alarm_s, stop the vibrator and timer kept in the shared application
 * object, then open VibrationActivity.
 */
package com.weltato.alarmclock;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

public class servicea extends Activity{
	
	/**
	 * Opened lazily by whichever update method runs first and closed in onDestroy.
	 */
	SQLiteDatabase mDatabase = null; 
	final String DATABASE_NAME = "alarm.sqlite";
	final String TABLE_NAME = "v_alarm";
	String _id, a_repeat1;
	int alarm_idx, snooze_ti;
	Button button1, button2;
	myapplication app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service2);
		app = (myapplication)getApplicationContext();
		button1 = findViewById(R.id.button1);
		Intent intent = getIntent();
		// Missing extras default to 0, and _id holds the string form used as the WHERE argument.
		alarm_idx = intent.getIntExtra("inputalarm_id", 0);//activity에서 보낸 id
		snooze_ti = intent.getIntExtra("inputsnooze_t", 0);
		a_repeat1 = intent.getStringExtra("inputa_repeat");
		_id = Integer.toString(alarm_idx);
		button1 .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.alarm_s = "no";
				update_snooze(_id, snooze_ti);
				// The ringing state lives in the application object, so this is skipped when the
				// timer was already stopped and nulled.
				if (app.timer2 != null) {                              
					app.ringingSeconds = 0;
					// 알람을 종료한다.
					app.m_vibrator.cancel();
					// 타이머를 종료한다.
					app.timer2.cancel();
					app.timer2.purge();
					app.timer2 = null;
				}
				Intent intent = new Intent(getApplicationContext(), VibrationActivity.class);
				startActivity(intent);
			}
		});
		button2 = findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.alarm_s = "no";
				// Repeating alarms keep their alarm_op value.
				if(a_repeat1.equals("no"))
					update_alarmop(_id);
				if (app.timer2 != null) {                              
					app.ringingSeconds = 0;
					// 알람을 종료한다.
					app.m_vibrator.cancel();
					// 타이머를 종료한다.
					app.timer2.cancel();
					app.timer2.purge();
					app.timer2 = null;
				}
				Intent intent = new Intent(getApplicationContext(), VibrationActivity.class);
				startActivity(intent);
			}
		});		
	}
	public void update_snooze(String id, int snooze_ti) {
		Calendar cal = Calendar.getInstance();               
		cal.add(Calendar.MINUTE, snooze_ti);
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMinute = cal.get(Calendar.MINUTE);
		int currentSeconds = cal.get(Calendar.SECOND);
		// Only the time of day is kept, so a 10-minute snooze at 23:55:30 stores "00:05:30" and
		// the day change is lost.
		String snoozeTime = String.format("%02d:%02d:%02d",currentHour,currentMinute,currentSeconds);
		if(mDatabase == null)
			mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
        ContentValues val = new ContentValues();
        val.put("snooze_h", snoozeTime);
        // If no row matches the id, nothing changes.
        mDatabase.update(TABLE_NAME, val, "_id = ?", new String[] {id});
    }
	public void update_alarmop(String id) {
		if(mDatabase == null)
			mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
        ContentValues val = new ContentValues();
        val.put("alarm_op", "no");
        mDatabase.update(TABLE_NAME, val, "_id = ?", new String[] {id});
    }
	
	@Override
	protected void onDestroy() {
		// Null when neither button was pressed, since only the update methods open the database.
		if (mDatabase != null)
			mDatabase.close();
		super.onDestroy();
	}
}
