package com.weltato.alarmclock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

/**
 * The launcher: the list of every alarm in v_alarm, which it creates if missing. The add button
 * opens addalarmvi, and a tap on a row opens edialarmvi on that row.
 */
public class VibrationActivity extends Activity {

	final String DATABASE_NAME = "alarm.sqlite";
	final String TABLE_NAME = "v_alarm";
	SQLiteDatabase mDatabase = null;
	ListView listView;
	Button button4;
	Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vibration);
		mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
				+ " alarm_time TEXT, alarm_hour TEXT, alarm_2 TEXT, alarm_op TEXT, a_repeat TEXT,"
				+ " a_sun INTEGER, a_mon INTEGER, a_tue INTEGER, a_wed INTEGER, a_thu INTEGER,"
				+ " a_fri INTEGER, a_sat INTEGER, a_vibration TEXT, vi_times INTEGER, a_snooze TEXT,"
				+ " snooze_h TEXT, snooze_t INTEGER, cu_hour INTEGER, c_minute INTEGER, musica TEXT,"
				+ " musicu TEXT, aa TEXT, title TEXT, bb INTEGER, volum INTEGER)");
		cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);

		listView = findViewById(R.id.listView1);
		listView.setAdapter(new DBAdapter(this, cursor));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// "mcc" 100 makes edialarmvi take the time and sound type from the row, and an
				// empty "_title" keeps the stored song.
				Intent intent = new Intent(getApplicationContext(), edialarmvi.class);
				intent.putExtra("_id", Long.toString(id));
				intent.putExtra("_title", "");
				intent.putExtra("mcc", 100);
				startActivity(intent);
			}
		});

		button4 = findViewById(R.id.button4);
		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No song yet; addalarmvi's own defaults apply to the rest.
				Intent intent = new Intent(getApplicationContext(), addalarmvi.class);
				intent.putExtra("_title", "");
				startActivity(intent);
			}
		});
	}
}
