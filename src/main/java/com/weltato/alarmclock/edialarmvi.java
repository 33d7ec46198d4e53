/*
 * Edits one stored alarm: it reads the row whose _id comes from the launching intent, mixes it
 * with values passed as extras, and lets the user change time, repeat days, ringing minutes, sound
 * type, ringtone and volume through buttons and dialogs. The fields act as a working copy that the
 * listeners and dialog callbacks change. Nothing reaches the database until the save button calls
 * update, which writes every column back and reschedules the AlarmManager broadcast for that row.
 * Delete removes the row and cancels the same broadcast, matched by the row's integer id used as
 * request code.
 */
package com.weltato.alarmclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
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

public class edialarmvi extends Activity {
	
	Button buttona, button1, button2, button3, button5, button7, button10, button12;
	String title, url,  ta_repeat, talarm_hour, talarm_time;
	String ta_vibration, _id, ta_snooze, tsnooze_h, ttitle, ringtoneUri;
	/**
	 * Integer _id of the loaded row, used as the PendingIntent request code so that update and
	 * delete address the same scheduled alarm.
	 */
	int alarm_idx;
	/**
	 * Starts as "yes" and is not reassigned here, so every save writes "yes" to alarm_op.
	 */
	String talarm_2, talarm_op = "yes";
	/**
	 * selectedSoundType runs from 1 to 5 and maps onto radio buttons radio0 to radio4; tcu_hour
	 * and tc_minute are the values saved to cu_hour and c_minute.
	 */
	int  tcu_hour, tc_minute, selectedSoundType;
	int  currentHour, currentMinute, currentSeconds;
	int  tvolum;
	/**
	 * Each repeat field holds 0 or its own day number, from 1 for Sunday to 7 for Saturday, not a
	 * 0/1 flag; the repeat dialog tests and writes those exact numbers.
	 */
	int  repeatSunday;
	int  repeatMonday;
	int  repeatTuesday;
	int  repeatWednesday;
	int  repeatThursday;
	int  repeatFriday;
	int  repeatSaturday;
	/**
	 * Ringing minutes, 1 to 5; the ringing-time dialog preselects index tvi_times-1.
	 */
	int  tvi_times;
	int  tsnooze_t;
	/**
	 * 100 means time and sound type come from the stored row; any other value keeps the ones
	 * passed as extras.
	 */
	int loadMode;
	/**
	 * Never assigned here, so it stays false and the time picker opens in 12-hour mode.
	 */
	boolean is24Mode;
	String soundType;
	Button button8, button6;
	Ringtone ringtone;
	Uri chosenRingtoneUri;
	/**
	 * Must match the case in onActivityResult for a picked ringtone to be taken.
	 */
	final static private int REQUEST_CODE = 999;
	SeekBar volumeSeekBar;
	/**
	 * Sound type as loaded, before any radio change; it alone decides whether the stored ringtone
	 * URI preselects the picker.
	 */
	int initialSoundType;
	CheckBox checkBox1;
	
	
	
	RadioGroup group;
	
	boolean ringtoneSetting;
			
	
		
	/**
	 * Opened lazily by whichever of selectById, update or delete runs first, then reused.
	 */
	SQLiteDatabase mDatabase = null;
	final String DATABASE_NAME = "alarm.sqlite";
	final String TABLE_NAME = "v_alarm";
	

		
	private PendingIntent mAlarmIntent;


	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	setContentView(R.layout.edialarm);
	Intent intent2 = getIntent();
	_id = intent2.getStringExtra("_id");
			
	title = intent2.getExtras().getString("_title");
	url = intent2.getExtras().getString("_ur");
	
	
	// Defaults when extras are absent: sound type 3 and load mode 0, which keeps the extras' time.
	selectedSoundType  = intent2.getIntExtra("mbb", 3);
	loadMode  = intent2.getIntExtra("mcc", 0);
	
	currentHour = intent2.getIntExtra("mcurrentHour", 6); 
	currentMinute = intent2.getIntExtra("mcurrentMinute",0);
	
	int s_hour = currentHour;
	
	// Example: hour 18, minute 5 gives "18:05" here; amPm is PM, s_hour becomes 6, and talarm_time
	// is "06:05 PM". Hour 0 gives "12:xx AM".
	talarm_hour = String.format("%02d:%02d", s_hour, currentMinute); 
	// AM/PM is taken from the raw hour before s_hour is folded into the 1 to 12 range.
	String amPm = currentHour < 12 ? "AM" : "PM";
	if(s_hour == 0) s_hour=12;
	if(s_hour>12)   s_hour=s_hour-12;
		
	talarm_time = String.format("%02d:%02d", s_hour, currentMinute) +" "+ amPm; 
	
	// The row must exist: the first row is read without checking whether moveToNext found one.
	Cursor cur01 = selectById(_id);
	cur01.moveToNext();
	alarm_idx = cur01.getInt(cur01.getColumnIndex("_id"));
	
	// In load mode 100 the stored time strings replace those just built from the extras.
	if(loadMode == 100) {
	
	talarm_hour = cur01.getString(cur01.getColumnIndex("alarm_hour"));
	
	talarm_time = cur01.getString(cur01.getColumnIndex("alarm_time"));
	
	}
	
	
	
	// Repeat, vibration and snooze settings always come from the row, whatever the load mode.
	ta_repeat = cur01.getString(cur01.getColumnIndex("a_repeat"));
	repeatSunday = cur01.getInt(cur01.getColumnIndex("a_sun"));
	repeatMonday = cur01.getInt(cur01.getColumnIndex("a_mon"));
	repeatTuesday = cur01.getInt(cur01.getColumnIndex("a_tue"));
	repeatWednesday = cur01.getInt(cur01.getColumnIndex("a_wed"));
	repeatThursday = cur01.getInt(cur01.getColumnIndex("a_thu"));
	repeatFriday = cur01.getInt(cur01.getColumnIndex("a_fri"));
	repeatSaturday = cur01.getInt(cur01.getColumnIndex("a_sat"));
	
	talarm_2 = cur01.getString(cur01.getColumnIndex("alarm_2"));
	
	ta_vibration = cur01.getString(cur01.getColumnIndex("a_vibration"));
	tvi_times = cur01.getInt(cur01.getColumnIndex("vi_times"));
	ta_snooze = cur01.getString(cur01.getColumnIndex("a_snooze"));
	tsnooze_h = cur01.getString(cur01.getColumnIndex("snooze_h"));
	tsnooze_t = cur01.getInt(cur01.getColumnIndex("snooze_t"));
	
	if(loadMode == 100) {
		currentHour = cur01.getInt(cur01.getColumnIndex("cu_hour"));
		currentMinute = cur01.getInt(cur01.getColumnIndex("c_minute"));
	}
	
	// An empty title extra falls back to the stored song name and URI.
	if(title.equals("")) {
		title = cur01.getString(cur01.getColumnIndex("musica"));
		url = cur01.getString(cur01.getColumnIndex("musicu"));
	}
	
	
	
	
	ringtoneUri    = cur01.getString(cur01.getColumnIndex("aa"));
		
	ttitle    = cur01.getString(cur01.getColumnIndex("title"));
	
	if(loadMode == 100) {
		selectedSoundType  = cur01.getInt(cur01.getColumnIndex("bb"));
	}
	
	tvolum    = cur01.getInt(cur01.getColumnIndex("volum"));
	// Every column is read before the cursor closes; later code uses only the fields.
	cur01.close();
	
	
	
	// Keeps the saved hour and minute in step with the time shown; the time picker updates both
	// pairs together.
	tcu_hour = currentHour;
	tc_minute = currentMinute;

	initialSoundType = selectedSoundType;
	
	
	buttona = findViewById(R.id.buttona);
	volumeSeekBar = findViewById(R.id.seekBar);
	// Restores the saved volume; the listener updates tvolum and the label, and the value is
	// written only on save.
	volumeSeekBar.setProgress(tvolum);
	buttona.setText("Volume : " + tvolum + "%");
	volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

	 @Override
	 public void onStopTrackingTouch(SeekBar seekBar) {
	 }

	 @Override
	 public void onStartTrackingTouch(SeekBar seekBar) {
	 }

	 @Override
	 public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	  buttona.setText("Volume : " + seekBar.getProgress() + "%");
	  tvolum = progress;
	 }}); 
	
	button5 = findViewById(R.id.button5);
	button5.setText("Song : " + title);
	button5.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
			
				// Passes the unsaved sound type and time along with the id.
				Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
				intent.putExtra("_id", _id);
				intent.putExtra("tbb", selectedSoundType);
				intent.putExtra("currentHour", currentHour);
				intent.putExtra("currentMinute", currentMinute);
				startActivity(intent);
	  
           }});
	
	button1 = findViewById(R.id.button1);
	button1.setText("Time : " + talarm_time);
	button1.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) { 
		
		Calendar cal = Calendar.getInstance();
		currentSeconds = cal.get(Calendar.SECOND);
		
		// Opens the time picker built in onCreateDialog case 1.
		showDialog(1);
		
	}});
	
	button12 = findViewById(R.id.button12);
	button12.setText("Ringtone : " + ttitle);
	button12.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				
				// For sound types 3 to 5 the stored URI preselects the picker; otherwise
				// chosenRingtoneUri stays as it was, null until a ringtone is picked here.
				if(initialSoundType == 3 || initialSoundType == 4 || initialSoundType == 5) {
				
				chosenRingtoneUri = Uri.parse(ringtoneUri);
				
				}
				
				// Asks for alarm sounds only, with no silent or default entry; the choice returns
				// through onActivityResult under REQUEST_CODE.
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone");
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, chosenRingtoneUri);
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, chosenRingtoneUri);
			    startActivityForResult(intent, REQUEST_CODE);
	  
           }});
	
	
	// Children are indexed selectedSoundType-1, so types 1 to 5 check children 0 to 4; the
	// listener below maps the ids back to the same numbers.
	group = findViewById(R.id.radioGroup1); 
	 
	 ((RadioButton)group.getChildAt(selectedSoundType-1)).setChecked(true);
	 
	 group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
		  public void onCheckedChanged(RadioGroup rdiogroup, int checkedId) {
		   switch (checkedId) {
		    case R.id.radio0:  selectedSoundType = 1;
						break;
		    case R.id.radio1:  selectedSoundType = 2;
					break;
		    case R.id.radio2:  selectedSoundType = 3;
					break;
		    case R.id.radio3:  selectedSoundType = 4;
					break;
		    case R.id.radio4:  selectedSoundType = 5;
					break;
		   }
		  }
		 }); 
	
	button2 = findViewById(R.id.button2);
	button2.setText("Repeat : " + talarm_2);
	button2.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) { 
			
			// Opens the repeat-day dialog, case 2 of onCreateDialog.
			showDialog(2);
			
		}});
	
	button3 = findViewById(R.id.button3);
	button3.setText("Ringing time(minutes) : " + tvi_times);
	button3.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) { 
			
			// Opens the ringing-time dialog, case 3 of onCreateDialog.
			showDialog(3);
			
		}});
	
	
	button7 = findViewById(R.id.button7);
	button7.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				
				// Types 1 and 2 need a song title and types 3 to 5 need a ringtone title; only
				// when the check for the chosen type passes is the alarm saved.
				if(title.equals("")&&selectedSoundType==1) {
            		Toast.makeText(edialarmvi.this, "You must select a song.", Toast.LENGTH_LONG).show();
            		
            		}else
            			if(title.equals("")&&selectedSoundType==2) {
                    		Toast.makeText(edialarmvi.this, "You must select a song.", Toast.LENGTH_LONG).show();
                    		
                    		}else
        					if(ttitle.equals("")&&selectedSoundType==3) {
                        		Toast.makeText(edialarmvi.this, "You have to choose a ringtone.", Toast.LENGTH_LONG).show();
                        		
                        		}else
                        			if(ttitle.equals("")&&selectedSoundType==4) {
                                		Toast.makeText(edialarmvi.this, "You have to choose a ringtone.", Toast.LENGTH_LONG).show();
                                		
                                		}else
                    					if(ttitle.equals("")&&selectedSoundType==5) {
                                    		Toast.makeText(edialarmvi.this, "You have to choose a ringtone.", Toast.LENGTH_LONG).show();
                                    		
                                    		}else
           {
					
					// Passes the working fields; update also reads title, url, currentHour,
					// currentMinute and alarm_idx straight from the fields.
					update(_id, talarm_time, talarm_hour, talarm_2, talarm_op, ta_repeat, repeatSunday, repeatMonday, repeatTuesday, repeatWednesday, repeatThursday, repeatFriday, repeatSaturday, 
							ta_vibration, tvi_times, ta_snooze, tsnooze_h, tsnooze_t, tcu_hour, tc_minute, ringtoneUri, ttitle, selectedSoundType, tvolum);
					
					
					// After saving, opens VibrationActivity with "_id" set to "efg".
					Intent intent = new Intent(getApplicationContext(), VibrationActivity.class);
					intent.putExtra("_id", "efg");
			        startActivity(intent);  
				  
           }}});
	
	button10 = findViewById(R.id.button10);
	button10.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				
				// Removes the row and cancels its scheduled broadcast before leaving.
				delete(_id);
										
				Intent intent = new Intent(getApplicationContext(), VibrationActivity.class);
				intent.putExtra("_id", "efg");
		        startActivity(intent);  
           }});
	
	button8 = findViewById(R.id.button8);
	button8.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				
				// Leaves without saving, so every change held only in the fields is dropped.
				finish();
           }});
    
	
	}
	/**
	 * Parameterized query for all columns of the matching row; the caller must close the cursor.
	 */
	public Cursor selectById(String _id) {  
		if(mDatabase == null) {
    		mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
    	}
	    return mDatabase.query(TABLE_NAME, null, "_id = ?", new String[]{_id}, null, null, null);
	}
	
	/**
	 * Writes the whole working copy over the row, then replaces the row's scheduled alarm.
	 */
	public void update(String _id, String talarm_time, String talarm_hour, String talarm_2, String talarm_op, String ta_repeat, int repeatSunday, int repeatMonday, int repeatTuesday, int repeatWednesday, int repeatThursday, int repeatFriday, int repeatSaturday, 
			String ta_vibration, int tvi_times, String ta_snooze, String tsnooze_h, int tsnooze_t, int tcu_hour, int tc_minute, String ringtoneUri, String ttitle, int selectedSoundType, int tvolum) {
		if(mDatabase == null) {
		mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		}
		ContentValues values = new ContentValues();
		values.put("alarm_time", talarm_time);
		values.put("alarm_hour", talarm_hour);
		values.put("alarm_2", talarm_2);
		values.put("alarm_op", talarm_op);
		values.put("a_repeat", ta_repeat);
		values.put("a_sun", repeatSunday);
		values.put("a_mon", repeatMonday);
		values.put("a_tue", repeatTuesday);
		values.put("a_wed", repeatWednesday);
		values.put("a_thu", repeatThursday);
		values.put("a_fri", repeatFriday);
		values.put("a_sat", repeatSaturday);
		values.put("a_vibration", ta_vibration);
		values.put("vi_times", tvi_times);
		values.put("a_snooze", ta_snooze);
		values.put("snooze_h", tsnooze_h);
		values.put("snooze_t", tsnooze_t);
		values.put("cu_hour", tcu_hour);
		values.put("c_minute", tc_minute);
		// Song name and URI come from the fields title and url, as neither is a parameter.
		values.put("musica", title);
		values.put("musicu", url);
		values.put("aa", ringtoneUri);
		values.put("title", ttitle);
		values.put("bb", selectedSoundType);
		values.put("volum", tvolum);
		mDatabase.update(TABLE_NAME, values, "_id = ?", new String[]{_id});
		
		// The trigger is today at the chosen hour and minute with seconds zeroed; if that is
		// already past it moves one day ahead. Example: at 10:30 an alarm for 07:00 is set for
		// 07:00 tomorrow. Repeat days play no part here.
		Calendar calendar = Calendar.getInstance();
				
		calendar.set(Calendar.HOUR_OF_DAY, currentHour);
		calendar.set(Calendar.MINUTE, currentMinute);
		calendar.set(Calendar.SECOND, 0);
				
		if (calendar.getTimeInMillis() < System.currentTimeMillis() ) { calendar.add(Calendar.DAY_OF_YEAR, 1); }
		
		
		// The request code alarm_idx and this receiver class identify the PendingIntent; extras do
		// not affect matching, so cancel clears any earlier schedule for this row.
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("requestCode", alarm_idx);
		mAlarmIntent = PendingIntent.getBroadcast(this,
		alarm_idx, intent, 0);	
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.cancel(mAlarmIntent);
		
		// Uses the most exact scheduling the API level offers, which on M and later also fires in
		// Doze idle.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		
			// WAKE UP THE DEVICE BLARE A HORN
		     am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmIntent);
		
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		
			am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmIntent);
		
		} else {
		
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), mAlarmIntent);
		
		}
		
	}

	public void delete(String _id) {
		if(mDatabase == null) {
			mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		}
		// The id is bound as an argument, so only the row with that _id is removed.
		mDatabase.delete(TABLE_NAME, " _id = ? ",
		          new String[]{_id});
		
		// Built with the same class and request code as in update, so the cancel matches the alarm
		// that update scheduled even without the extra.
		Intent intent = new Intent(this, AlarmReceiver.class);
		mAlarmIntent = PendingIntent.getBroadcast(this,
		alarm_idx, intent, 0);
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.cancel(mAlarmIntent);
	}
	/**
	 * Sets the four time fields and both display strings at once. Example: 0:15 gives "00:15" and
	 * "12:15 AM"; 13:40 gives "13:40" and "01:40 PM".
	 */
	TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {
		@Override
	    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        currentHour = hourOfDay;		 
	     	currentMinute = minute;
	     	tcu_hour = hourOfDay;
	     	tc_minute = minute;
	     	talarm_hour = String.format("%02d" +":%02d", currentHour, currentMinute);
	     	// AM/PM is taken before hourOfDay is folded into 1 to 12.
	     	String amPm = hourOfDay < 12 ? "AM" : "PM";
	     	if(hourOfDay == 0) hourOfDay = 12;
	     	if(hourOfDay>12) hourOfDay = hourOfDay-12;
			talarm_time = String.format("%02d" +":%02d", hourOfDay, currentMinute) +" "+ amPm; 
	     	button1.setText("Time : " + talarm_time);
	        }
	};
	
	
	/**
	 * Activity.showDialog calls this only the first time each id is used and then reuses that
	 * Dialog, so the starting values here reflect the state at the first opening.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog =null;
	 	// Used only by the repeat case; the ringing-time case builds its own list.
	 	final String[] items = new String[7];
	 	
		switch (id) {
	    case 1: // create Time picker
	    return new TimePickerDialog(this, callBack, currentHour, currentMinute, is24Mode);
	    
	    
	    case 2:
		
		items[0]="Sunday";
		items[1]="Monday";
		items[2]="Tuesday";
		items[3]="Wednesday";
		items[4]="Thursday";
		items[5]="Friday";
		items[6]="Saturday";
					
		boolean checkedstate1;
		boolean checkedstate2;
		boolean checkedstate3;
		boolean checkedstate4;
		boolean checkedstate5;
		boolean checkedstate6;
		boolean checkedstate7;
				 
		// A day shows as checked only when its field holds that day's number, for example Monday
		// only when repeatMonday is 2.
		if(repeatSunday==1) {
			checkedstate1 = true;
		}else 
			 {
			checkedstate1 = false;}
			if(repeatMonday==2) {
				checkedstate2 = true;
		} else 
		 {
			    checkedstate2 = false;}
		    if(repeatTuesday==3) {
			checkedstate3 = true;
	} else 
	 {
		    checkedstate3 = false;}
			if(repeatWednesday==4) {
				checkedstate4 = true;
		} else 
		 {
			    checkedstate4 = false;}
		    if(repeatThursday==5) {
			checkedstate5 = true;
	} else 
	 {
		    checkedstate5 = false;}
			if(repeatFriday==6) {
				checkedstate6 = true;
		} else 
		 {
			    checkedstate6 = false;}
		    if(repeatSaturday==7) {
			checkedstate7 = true;
	} else 
	 {
		    checkedstate7 = false;}
		    
		    
		 // The listener below changes this array as items are toggled, and the OK handler reads
		 // it, so the choices are kept for as long as the dialog is reused.
		 final boolean[] checked = {checkedstate1, checkedstate2, checkedstate3, checkedstate4, checkedstate5, checkedstate6, checkedstate7 }; 
		 		
	    
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Repeat");
    	 		
		builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which,
                    boolean isChecked) {
                // Update the current focused item's checked status
                checked[which] = isChecked;
            }
        });
                
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                               
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                            
                    	// Turns each checked day back into its day number, or 0 if unchecked.
                    	if(checked[0]) {repeatSunday = 1;} else {repeatSunday=0;};      
                    	if(checked[1]) {repeatMonday = 2;} else {repeatMonday=0;};    
                    	if(checked[2]) {repeatTuesday= 3;} else {repeatTuesday=0;};    
                    	if(checked[3]) {repeatWednesday = 4;} else {repeatWednesday=0;};   
                    	if(checked[4]) {repeatThursday = 5;} else {repeatThursday=0;};  
                    	if(checked[5]) {repeatFriday = 6;} else {repeatFriday=0;};  
                    	if(checked[6]) {repeatSaturday = 7;} else {repeatSaturday=0;}; 
                    		
                    	String ddsun = "", ddmon = "", ddtue =  "", ddwed =  "", ddthu = "", ddfri = "", ddsat = "";
                    	
                    			
                    	if(repeatSunday==1) {ddsun = "Sun ";}; 
                    	if(repeatMonday==2) {ddmon = "Mon ";}; 
                    	if(repeatTuesday==3) {ddtue = "Tue ";}; 
                    	if(repeatWednesday==4) {ddwed = "Wed ";}; 
                    	if(repeatThursday==5) {ddthu = "Thu ";}; 
                    	if(repeatFriday==6) {ddfri = "Fri ";}; 
                    	if(repeatSaturday==7) {ddsat = "Sat";}; 
                    	
                    	
                    	
                    	// Builds the label from the chosen days in week order; Monday and
                    	// Wednesday give "Mon Wed ".
                    	talarm_2 = ddsun + ddmon + ddtue + ddwed + ddthu + ddfri + ddsat;
                    	
                    	// No day chosen means a one-time alarm: label "Once" and ta_repeat "no";
                    	// any day sets "yes".
                    	if(repeatSunday==0&&repeatMonday==0&&repeatTuesday==0&&repeatWednesday==0&&repeatThursday==0&&repeatFriday==0&&repeatSaturday==0) {talarm_2 = "Once"; ta_repeat = "no";} else {ta_repeat = "yes";};
                    	
                    	// All seven days replace the list with "Everyday"; Monday to Friday alone
                    	// gives "Weekday".
                    	if(repeatSunday==1&&repeatMonday==2&&repeatTuesday==3&&repeatWednesday== 4&&repeatThursday==5&&repeatFriday==6&&repeatSaturday== 7) {talarm_2 = "Everyday";};
                    	if(repeatSunday==0&&repeatMonday==2&&repeatTuesday==3&&repeatWednesday== 4&&repeatThursday==5&&repeatFriday==6&&repeatSaturday== 0) {talarm_2 = "Weekday";};
                    	
                        button2.setText("Repeat : " + talarm_2);
                        
                    }
               });
                 
              dialog  = builder.create();
                   
        break;
	    
	 

	    // Single-choice list of 1 to 5 minutes; picking one sets the value and closes the dialog
	    // at once, with no OK button.
	    case 3:
	    
    	String[] items2 = new String[5];
		
		items2[0]="1 minute";
		items2[1]="2 minutes";
		items2[2]="3 minutes";
		items2[3]="4 minute";
		items2[4]="5 minutes";

        
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle("Ringing time");
        
        // Example: tvi_times 3 preselects index 2, and picking index 4 stores 5.
        builder2.setSingleChoiceItems(items2, tvi_times-1, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                tvi_times = which + 1;
                button3.setText("Ringing time(minutes) : " + tvi_times);
                dialog.dismiss();
                
            }
        });
        
        
        dialog = builder2.create();
       
        break;
	    
	    
	}
	return dialog;
	}
	
	
	/**
	 * Only a successful ringtone pick is handled: it stores the URI string and title and updates
	 * the button. The sound type and the database stay unchanged until save.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE: 
			if(resultCode==RESULT_OK) {
				Uri pickedUri
				=data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				chosenRingtoneUri = pickedUri;
				ringtoneUri = pickedUri.toString();
				
				ringtone
				= RingtoneManager.getRingtone(this, pickedUri);
				ttitle = ringtone.getTitle(this);
				button12.setText("Ringtone : " + ttitle);
				 
			}
			break;
		}
	}
}
