/*
 * Screen that gathers one alarm's settings (time, repeat days, ringing minutes, volume, and either
 * a song passed in by the launching intent or a system alarm ringtone), then on Create stores them
 * as a row in the SQLite table and schedules an AlarmManager broadcast to AlarmReceiver for that
 * row. onCreate seeds the fields from intent extras and fixed defaults. Each button or dialog
 * callback then overwrites its own fields and refreshes its button label. The Create handler
 * checks that a sound source has been chosen, then calls insert, which writes the row, reads back
 * its _id and uses it as the PendingIntent request code. The database handle is opened lazily by
 * insert or selectAll and closed in onDestroy.
 */
package com.weltato.alarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class addalarmvi extends Activity {

	// dialog 1 : time picker
	// dialog 2 : repeat days
	// dialog 3 : ringing time

	int currentHour; // 현재시
	int currentMinute; // 현재 분
	int currentSeconds; // 현재 초

	// 입력받는 시간 변수들
	String talarm_time; // 시간보여줌 12:22 AM

	String talarm_hour; // 12:22 입력
	String talarm_2; // Once, Everyday, Weekday 또는 요일 목록
	String talarm_op; // yes
	String ta_repeat; // yes, no
	int alarmSaturday; // 반복하지 않는 요일은 0
	int alarmWednesday; //
	int alarmThursday;
	int alarmTuesday;
	int alarmFriday;
	int alarmSunday;
	int alarmMonday;
	/**
	 * ta_vibration and talarm_op, like the snooze fields below, are saved with their constructor
	 * values, because nothing on this screen reassigns them.
	 */
	String ta_vibration;
	/**
	 * Ringing length in minutes, from 1 to 5; the ringing-time dialog preselects the item at index
	 * tvi_times - 1.
	 */
	int tvi_times;
	String ta_snooze;
	String tsnooze_h;
	int tsnooze_t;
	int tcu_hour;
	int tc_minute;
	/**
	 * String form of the ringtone URI picked in onActivityResult, saved to column aa; it stays
	 * null until a ringtone is picked.
	 */
	String ringtoneUri;
	String ttitle;
	/**
	 * Sound source from 1 to 5. Types 1 and 2 need a song title and 3 to 5 need a ringtone; the
	 * value also chooses which radio child is checked, at position alarmSoundType - 1.
	 */
	int alarmSoundType;
	String title; // Intent로 전달받은 곡 제목
	String url;
	boolean alarmDataTag;
	String bb;
	Ringtone ringtone;
	Uri chosenRingtoneUri;
	/**
	 * Left at its default false, so the time picker opens in 12-hour mode.
	 */
	boolean is24Mode;
	/**
	 * Volume taken from the seek bar's progress, default 50, saved to column volum.
	 */
	int tvolum;
	Cursor cursor;
	
	public static final String ROOT_DIR = "/data/data/com.weltato.alarmclock/";

	/**
	 * Defaults set before onCreate runs; onCreate then replaces currentHour, currentMinute and
	 * alarmSoundType with intent extras, using the same values 6, 0 and 3 as fallbacks.
	 */
	public addalarmvi() {
		currentHour = 6; // 초기값 아침 6:00
		currentMinute = 0;
		talarm_op = "yes";
		ta_vibration = "yes";
		tvi_times = 1;
		ta_snooze = "no";
		tsnooze_h = "0";
		tsnooze_t = 10;
		mDatabase = null; // 처음엔 생성하지 않았으므로, 데이터베이스 클래스의 멤버를 null로 초기화한다.
		alarmSoundType = 3;
		tvolum = 50;
	}

	RadioGroup group;
	CheckBox checkBox1;
	Button button2;
	Button button3;
	Button button1;
	Button button5;
	Button button12;
	Button button7;
	Button button6;
	Button button8;
	Button buttona;
	SeekBar volumeSeekBar;
	

	/* db */
	final String DATABASE_NAME = "alarm.sqlite";
	final String TABLE_NAME = "v_alarm";
	SQLiteDatabase mDatabase;

	private PendingIntent mAlarmIntent;
	private static final int REQUEST_CODE = 999; // startActivityForResult를 위해 사용


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.addalarm);

		Intent intent = getIntent();
		// Song title and location come from the launching intent and go unchanged into columns
		// musica and musicu; the Create check treats an empty title as no song chosen.
		title = intent.getExtras().getString("_title");
		url = intent.getExtras().getString("_ur");
		alarmSoundType = intent.getIntExtra("mbb", 3);
		currentHour = intent.getIntExtra("mcurrentHour", 6);
		currentMinute = intent.getIntExtra("mcurrentMinute", 0);

		int h1 = currentHour;
		// Stored 24-hour form, e.g. 7:05 gives "07:05".
		talarm_hour = String.format("%02d:%02d", h1, currentMinute);

		// AM/PM is decided from the 24-hour value before h1 is folded into 1 to 12, e.g. 0:15
		// gives "12:15 AM", 12:15 stays "12:15 PM" and 13:15 becomes "01:15 PM".
		String amPm;

		// 데이터베이스 저장 초기값
		if (h1 < 12) {
			amPm = "AM";
		} else {
			amPm = "PM";
		}
		if (h1 == 0) {
			h1 = 12;
		}

		if (h1 > 12) {
			h1 = h1 - 12;
		}

		talarm_time = String.format("%02d:%02d", h1, currentMinute) + " " + amPm;
		// tcu_hour/tc_minute hold the chosen time, which is stored and scheduled, while
		// currentHour/currentMinute also seed the time picker.
		tcu_hour = currentHour;
		tc_minute = currentMinute;
		// A new alarm starts as non-repeating with every day flag at 0 until the Repeat dialog's
		// OK sets them.
		ta_repeat = "no";
		alarmSunday = 0;
		alarmMonday = 0;
		alarmTuesday = 0;
		alarmWednesday = 0;
		alarmThursday = 0;
		alarmFriday = 0;
		alarmSaturday = 0;
		talarm_2 = "ONCE";
		ttitle = "";

		//////////////////////// volume//////////////
				buttona = findViewById(R.id.buttona);

				volumeSeekBar = findViewById(R.id.seekBar);
				volumeSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							public void onStopTrackingTouch(SeekBar seekBar) {
							};

							public void onStartTrackingTouch(SeekBar seekBar) {
							};

							// Each change copies progress into tvolum, so the value saved is
							// whatever the bar shows when Create is pressed.
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								buttona.setText("Volume : "
										+ seekBar.getProgress() + "%");
								tvolum = progress;
							};
						});
		
		
		
		/* Song 선택 버튼 관련 처리 */
		button5 = findViewById(R.id.button5);
		// Shows whatever title the launching intent carried, which may be empty.
		button5.setText("Song : " + title);

		button5.setOnClickListener(new View.OnClickListener() { // 곡 선택 버튼 누를 경우 처리

					public void onClick(View view) {
						// The sound type and stored time go along as extras; this screen is not
						// finished, so it stays underneath.
						Intent intent = new Intent(getApplicationContext(),
										MainActivity2.class);
						intent.putExtra("tbb", alarmSoundType);
						intent.putExtra("currentHour", tcu_hour);
						intent.putExtra("currentMinute", tc_minute);
						startActivity(intent);
					}
				});

		/* 알람 시간 설정 버튼 관련 처리 */
		button1 = findViewById(R.id.button1);
		button1.setText("Time : " + talarm_time);
		button1.setOnClickListener(new View.OnClickListener() { // 시간 설정 버튼 누를 경우 처리

					public void onClick(View view) {
						// Reseeds currentHour and currentMinute from the clock before showing the
						// picker; tcu_hour and tc_minute change only when the picker's OK runs
						// callBack.
						Calendar cal = Calendar.getInstance();
						currentHour = cal.get(Calendar.HOUR_OF_DAY);
						currentMinute = cal.get(Calendar.MINUTE);
						currentSeconds = cal.get(Calendar.SECOND);
						showDialog(1);

					}
				});

		/* 벨소리 설정 버튼 관련 처리 */
		button12 = findViewById(R.id.button12);
		button12.setOnClickListener(new View.OnClickListener() { // 벨 소리 설정 버튼 누를 경우
															// 처리

					public void onClick(View view) {
						// Asks the system picker for alarm sounds only, without silent or default
						// entries, with the previous choice preselected; the result comes back to
						// onActivityResult under REQUEST_CODE.
						Intent intent = new Intent(
								RingtoneManager.ACTION_RINGTONE_PICKER);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
								"Select ringtone");
						intent.putExtra(
								RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
								false);
						intent.putExtra(
								RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
								false);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
								RingtoneManager.TYPE_ALARM);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, chosenRingtoneUri);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, chosenRingtoneUri);
						startActivityForResult(intent, REQUEST_CODE);
					}
				});

		// 알람 소리 종류 선택 라디오 버튼 (1, 2: 곡, 3 ~ 5: 벨소리)
		group = findViewById(R.id.radioGroup1);
		((RadioButton) group.getChildAt(alarmSoundType - 1)).setChecked(true);

		// Maps the radio ids, in layout order, to sound types 1 to 5.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int CheckId) {
				switch (CheckId) {
				case R.id.radio0:
					alarmSoundType = 1;
					break;
				case R.id.radio1:
					alarmSoundType = 2;
					break;
				case R.id.radio2:
					alarmSoundType = 3;
					break;
				case R.id.radio3:
					alarmSoundType = 4;
					break;
				case R.id.radio4:
					alarmSoundType = 5;

				default:
					break;
				}

			}

		});





		/* 어떤 요일에 반복할 것인가를 설정하는 버튼 관련 처리 */
		button2 = findViewById(R.id.button2);
		button2.setText("Repeat : " + talarm_2);
		button2.setOnClickListener(new View.OnClickListener() { // Repeat 설정 버튼 누를
															// 경우 처리

					@SuppressWarnings("deprecation")
					public void onClick(View view) {
						showDialog(2);

					}
				});

		/* 알람이 울리는 시간(분)을 설정하는 버튼 관련 처리 */
		button3 = findViewById(R.id.button3);
		button3.setText("Ringing time(minutes) : " + tvi_times);
		button3.setOnClickListener(new View.OnClickListener() { // 알람을 얼마나 울릴것인가를
															// 설정하는 버튼 누를 경우
															// 처리

					@SuppressWarnings("deprecation")
					public void onClick(View view) {
						showDialog(3);

					}
				});

		/* 알람 생성을 위한 버튼 관련 처리 */
		button7 = findViewById(R.id.button7);
		button7.setOnClickListener(new View.OnClickListener() { // Creat 버튼 누를 경우 처리

					public void onClick(View view) {

						// A song source needs a non-empty title from the intent, and a ringtone
						// source needs ttitle, which only onActivityResult fills. On failure a
						// toast is shown and nothing is saved.
						if( title.equals("") && alarmSoundType == 1 )
						 {
							Toast.makeText(addalarmvi.this, "You must select a song.",
										Toast.LENGTH_LONG).show(); 
						 }
						
						else if( title.equals("") && alarmSoundType == 2 )
						 {
							Toast.makeText(addalarmvi.this, "You must select a song.",
										Toast.LENGTH_LONG).show(); 
						 }
						
						else if( ttitle.equals("") && alarmSoundType == 3 )
						{
							Toast.makeText(addalarmvi.this,
									"You have to choose a ringtone.", Toast.LENGTH_LONG)
									.show();
						}

						else if( ttitle.equals("") && alarmSoundType == 4 )
						{
							Toast.makeText(addalarmvi.this,
									"You have to choose a ringtone.", Toast.LENGTH_LONG)
									.show();
						}

						else if( ttitle.equals("") && alarmSoundType == 5 )
						{
							Toast.makeText(addalarmvi.this,
									"You have to choose a ringtone.", Toast.LENGTH_LONG)
									.show();
						}
						
						else {

							// Arguments follow insert's parameter order: ringtoneUri goes to
							// column aa, ttitle to title and alarmSoundType to bb.
							insert(talarm_time, talarm_hour, talarm_2,
									talarm_op, ta_repeat, alarmSunday,
									alarmMonday, alarmTuesday, alarmWednesday,
									alarmThursday, alarmFriday, alarmSaturday,
									ta_vibration, tvi_times, ta_snooze,
									tsnooze_h, tsnooze_t, tcu_hour, tc_minute,
									ringtoneUri, ttitle, alarmSoundType, tvolum); // 알람설정정보를
																	// 데이터베이스에 저장

							Intent intent = new Intent(getApplicationContext(),
									VibrationActivity.class);
							// Same "_id" extra that mActivity sends; this screen is left open
							// beneath VibrationActivity.
							intent.putExtra("_id", "efg");
							startActivity(intent);
							
						}

					}

				});

		/* 알람 생성 Cancel을 위한 버튼 관련 처리 */
		button8 = findViewById(R.id.button8);
		button8.setOnClickListener(new View.OnClickListener() { // Cancel 버튼 누를 경우
															// 처리

					public void onClick(View view) {
						finish();
					}
				});

	}// finish of OnCreate method
	
	/**
	 * Column values come from the parameters, except musica and musicu, which read the title and
	 * url fields directly. After the write, the new row's id serves both as the broadcast's
	 * requestCode extra and as the PendingIntent request code.
	 */
	public void insert(String alarm_time, String alarm_hour, String alarm_2,
			String alarm_op, String a_repeat, int a_sun, int a_mon,
			int a_tue, int a_wed, int a_thu, int a_fri, int a_sat,
			String a_vibration, int vi_times, String a_snooze, String snooze_h,
			int snooze_t, int cu_hour, int c_minute, String aa,String titlea, int bb, int volum)
	{
		
		if ( mDatabase == null )
		{
			// openOrCreateDatabase only opens or creates the file, and no table is created here,
			// so v_alarm must already exist with these columns.
			mDatabase = openOrCreateDatabase( DATABASE_NAME, Context.MODE_PRIVATE, null );
		}
		
		ContentValues values = new ContentValues();
		values.put("alarm_time", alarm_time);
		values.put("alarm_hour", alarm_hour);
		values.put("alarm_2", alarm_2);
		values.put("alarm_op", alarm_op);
		values.put("a_repeat", a_repeat);
		values.put("a_sun", a_sun);
		values.put("a_mon", a_mon);
		values.put("a_tue", a_tue);
		values.put("a_wed", a_wed);
		values.put("a_thu", a_thu);
		values.put("a_fri", a_fri);
		values.put("a_sat", a_sat);
		values.put("a_vibration", a_vibration);
		values.put("vi_times", vi_times);
		values.put("a_snooze", a_snooze);
		values.put("snooze_h", snooze_h);
		values.put("snooze_t", snooze_t);
		values.put("cu_hour", cu_hour);
		values.put("c_minute", c_minute);
		values.put("musica", title);
		values.put("musicu", url);
		values.put("aa", aa);
		values.put("title", titlea);
		values.put("bb", bb);
		values.put("volum", volum);
	
			// 데이터베이스에 삽입한다.
			mDatabase.insert(TABLE_NAME, null, values);
			
			// The new row's id is read as the _id of the last row the unordered query returns, so
			// this expects the fresh row to come last.
			cursor = selectAll();
			cursor.moveToLast();
			final int alarm_idx = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			// 설정한 시각에 알람 발생하도록 등록 (이미 지난 시각이면 다음 날)
			Calendar cal = Calendar.getInstance();
			// Scheduling reads the stored time, which the time button's reseed leaves alone.
			cal.set(Calendar.HOUR_OF_DAY, cu_hour);
			cal.set(Calendar.MINUTE, c_minute);
			cal.set(Calendar.SECOND, 0);
			
			// E.g. an alarm created at 07:00 for 06:30 gives 06:30 today, which is past, so it is
			// moved to 06:30 tomorrow.
			if (cal.getTimeInMillis() < System.currentTimeMillis())
			{
				cal.add(Calendar.DAY_OF_YEAR, 1);
			}

			// AlarmReceiver에 전달할 Intent 생성
			Intent launchIntent = new Intent(this, AlarmReceiver.class);
			launchIntent.putExtra("requestCode", alarm_idx);
			// Using the row id as request code keeps each alarm's PendingIntent distinct; with a
			// shared code, a later alarm would take over the earlier one's intent, since both
			// target the same receiver.
			mAlarmIntent = PendingIntent.getBroadcast(this, alarm_idx, launchIntent, 0);
			AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);

			// From Marshmallow, setExactAndAllowWhileIdle still fires in Doze. From KitKat, plain
			// set may be deferred, so setExact is used. Older releases deliver set at the exact
			// time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
						cal.getTimeInMillis(), mAlarmIntent);
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
						mAlarmIntent);
			else
				am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
						mAlarmIntent);
		
	}
	
	
	@Override
	protected void onDestroy() {
		// The handle is opened lazily, so it is still null if nothing was saved.
		if (mDatabase != null) {
			mDatabase.close();
		}
		super.onDestroy();
	}

	private Cursor selectAll()
	{
		if ( mDatabase == null )
		{
			mDatabase = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		}
		
		// Returns all columns and rows in no requested order; the caller closes the cursor.
		return mDatabase.query( TABLE_NAME, null, null, null, null, null, null );
	}
	
	
	/**
	 * Runs when the picker's OK is pressed. It updates both the picker seed and the stored time,
	 * then rebuilds both string forms with the same 12-hour conversion as onCreate.
	 */
	TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// input dates and times

			currentHour = hourOfDay;
			currentMinute = minute;
			tcu_hour = hourOfDay;
			tc_minute = minute;

			talarm_hour = String.format("%02d:%02d", hourOfDay, minute);

			String amPm;
			if (hourOfDay < 12) {
				amPm = "AM";
			} else {
				amPm = "PM";
			}
			if (hourOfDay == 0) {
				hourOfDay = 12;
			}

			if (hourOfDay > 12) {
				hourOfDay = hourOfDay - 12;
			}

			talarm_time = String.format("%02d:%02d", hourOfDay, minute) + " "
					+ amPm;

			button1.setText("Time : " + talarm_time);
		}
	};

	/**
	 * Reached through showDialog, which builds each id's dialog once and reuses it, so state
	 * captured here, such as the checked array, lasts across openings. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

		case 1:
			dialog = new TimePickerDialog(this, callBack, currentHour, currentMinute, is24Mode);

			break;


		case 2: // Repeat

			// create a list as a string array
			final String days[] = { "Sunday", "Monday", "Tuesday",
					"Wednesday", "Thursday", "Friday", "Saturday" };

			// create an array to hold the item selection status with checkbox
			// in the list
			final boolean checked[] = { false, false, false, false, false, false,
					false };

			// now prepare the alert dialog for display
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// Set the dialog title
			builder.setTitle("Repeat");

			// contents, checked contents status, and listener
			builder.setMultiChoiceItems(days, checked,
					new DialogInterface.OnMultiChoiceClickListener() {

						// Only records the tick; the day fields change when OK is pressed.
						public void onClick(DialogInterface dialog,
								int whichOne, boolean didClickItem) {

							checked[whichOne] = didClickItem;
						}
					});

			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Each day flag holds the day's position, Sunday 1 to Saturday 7, or 0
							// when the day is not chosen.
							if (checked[0]) {
								alarmSunday = 1;

							} else {
								alarmSunday = 0;

							}

							if (checked[1]) {
								alarmMonday = 2;

							} else {
								alarmMonday = 0;

							}

							if (checked[2]) {
								alarmTuesday = 3;

							} else {
								alarmTuesday = 0;

							}

							if (checked[3]) {
								alarmWednesday = 4;

							} else {
								alarmWednesday = 0;

							}

							if (checked[4]) {
								alarmThursday = 5;

							} else {
								alarmThursday = 0;

							}

							if (checked[5]) {
								alarmFriday = 6;

							} else {
								alarmFriday = 0;

							}

							if (checked[6]) {
								alarmSaturday = 7;

							} else {
								alarmSaturday = 0;

							}

							// Builds the label from the ticked days, e.g. Monday and Wednesday
							// give "Mon Wed "; the checks below may then replace it.
							String ddsun = "";
							String ddmon = "";
							String ddtue = "";
							String ddwed = "";
							String ddthu = "";
							String ddfri = "";
							String ddsat = "";

							if (alarmSunday == 1) {
								ddsun = "Sun ";

							}

							if (alarmMonday == 2) {
								ddmon = "Mon ";

							}

							if (alarmTuesday == 3) {
								ddtue = "Tue ";

							}

							if (alarmWednesday == 4) {
								ddwed = "Wed ";

							}

							if (alarmThursday == 5) {
								ddthu = "Thu ";

							}

							if (alarmFriday == 6) {
								ddfri = "Fri ";

							}

							if (alarmSaturday == 7) {
								ddsat = "Sat";

							}

							talarm_2 = ddsun + ddmon + ddtue + ddwed + ddthu
									+ ddfri + ddsat;

							// Order matters here: no day ticked gives "Once" with no repeat, all
							// seven give "Everyday", and Monday to Friday alone give "Weekday";
							// any other mix keeps the day list.
							if (alarmSunday == 0 && alarmMonday == 0
									&& alarmTuesday == 0 && alarmWednesday == 0
									&& alarmThursday == 0 && alarmFriday == 0
									&& alarmSaturday == 0) {
								talarm_2 = "Once";
								ta_repeat = "no";
							} else {
								ta_repeat = "yes";
							}

							if (alarmSunday == 1 && alarmMonday == 2
									&& alarmTuesday == 3 && alarmWednesday == 4
									&& alarmThursday == 5 && alarmFriday == 6
									&& alarmSaturday == 7) {
								talarm_2 = "Everyday";
							}

							if (alarmSunday == 0 && alarmMonday == 2
									&& alarmTuesday == 3 && alarmWednesday == 4
									&& alarmThursday == 5 && alarmFriday == 6
									&& alarmSaturday == 0) {
								talarm_2 = "Weekday";
							}

							button2.setText("Repeat : " + talarm_2);

						}
					});

			dialog = builder.create();

			break;

		case 3:
			/* 알람이 울리는 시간(분) 선택 */

			final String m_time[] = { "1 minute", "2 minutes", "3 minutes",
					"4 minute", "5 minutes" };
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

			builder2.setTitle("Ringing time");
			// Items 0 to 4 map to 1 to 5 minutes; the initial selection is tvi_times - 1, so the
			// default of 1 highlights the first item.
			builder2.setSingleChoiceItems(m_time, tvi_times - 1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int index) {
							tvi_times = index + 1;
							button3.setText("Ringing time(minutes) : "
									+ tvi_times);
							// Dismissing on the first tap makes this a pick-and-close list with no
							// OK button.
							dialog.dismiss();

						}
					});

			dialog = builder2.create();

			break;

		default:
			break;

		}

		return dialog;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE:
			// A cancelled picker leaves the previous choice in place.
			if (resultCode == RESULT_OK) {
				Uri pickedUri = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// Kept as a Uri so the picker can preselect it next time, and as a string for
				// column aa; the title set below is what the Create check tests.
				chosenRingtoneUri = pickedUri;
				ringtoneUri = pickedUri.toString();
				ringtone = RingtoneManager.getRingtone(this, pickedUri);
				ttitle = ringtone.getTitle(this);
				button12.setText("Ringtone : " + ttitle);
			}
			break;
		}
	}

}
