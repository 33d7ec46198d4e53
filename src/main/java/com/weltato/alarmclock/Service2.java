/*
 * Runs the snooze/dismiss screen for an alarm that is ringing, using the alarm id, snooze minutes
 * and repeat flag from the intent. Snooze writes a clock time into the row's snooze_h column.
 * Dismiss resets snooze_h to "0", and for a one-off alarm also sets alarm_op to "no". Both buttons
 * stop the shared timer and vibrator held in the myapplication instance and then open
 * VibrationActivity. The database is opened on first write and reused.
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

public class Service2 extends Activity {


    final String DATABASE_NAME = "alarm.sqlite";
    final  String TABLE_NAME = "v_alarm";
    SQLiteDatabase mDatabase = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snooze2);
        appState = ((myapplication) getApplicationContext());
        button1  = findViewById(R.id.button1);
        //ідентифікатор і параметри нагадування
        Intent intent = getIntent();
        // A missing extra gives alarm 0 and a snooze of 0 minutes.
        alarm_idx = intent.getIntExtra("inputalarm_id",0);
        snooze_ti= intent.getIntExtra("inputsnooze_t",0);
        a_repeat1= intent.getStringExtra("inputa_repeat");
        _id = Integer.toString(alarm_idx);

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                update_snooze(_id,snooze_ti);
                // Cleanup runs only while timer2 exists. Resetting ringingSeconds, cancelling the
                // vibrator, then cancelling and purging the timer and clearing the reference
                // leaves the shared state showing nothing ringing.
                if (appState.timer2!=null) {
                    appState.ringingSeconds = 0;
                    appState.m_vibrator.cancel();

                    appState.timer2.cancel();
                    appState.timer2.purge();
                    appState.timer2 = null;
                }
                Intent ourIntent = new Intent(getApplicationContext(), VibrationActivity.class);
                startActivity(ourIntent);
            }

        });
        button2 = findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a one-off alarm ("no") is switched off on dismiss; a repeating alarm stays
                // on.
                if (a_repeat1.equals("no")) {
                    update_alarmop(_id);
                }
                clear_snooze(_id);
                if (appState.timer2!=null) {
                    appState.ringingSeconds = 0;
                    appState.m_vibrator.cancel();

                    appState.timer2.cancel();
                    appState.timer2.purge();
                    appState.timer2 = null;
                }
                Intent ourIntent = new Intent(getApplicationContext(), VibrationActivity.class);
                startActivity(ourIntent);
            }

        });
    }

    int snooze_ti;

    Button button1;
    Button button2;
    public void update_snooze(String  id, int snooze_t) {
        Calendar cal = Calendar.getInstance();
        // Example: at 07:58:40 with snooze 5, the time becomes 08:03:40 and "08:03:40" is stored.
        // At 23:58 the result wraps to 00:03, and only the time of day is kept.
        cal.add(Calendar.MINUTE, snooze_t);
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);
        int currentSeconds = cal.get(Calendar.SECOND);
        // %02d zero-pads each part, giving a fixed HH:mm:ss form.
        String snoozeTime = String.format("%02d:%02d:%02d", currentHour, currentMinute, currentSeconds);
        if (mDatabase == null) {

            mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
        }
        ContentValues values = new ContentValues();
        values.put("snooze_h", snoozeTime);
        mDatabase.update(TABLE_NAME, values, "_id = ?", new String[]{id});

    }
    int alarm_idx;
    public void clear_snooze(String  id) {

        if (mDatabase == null) {
            mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);

        }
        ContentValues values = new ContentValues();
        // "0" is the value for no pending snooze.
        values.put("snooze_h", "0");
        mDatabase.update(TABLE_NAME, values, "_id = ?", new String[]{id});

    }
    /**
     * Here update_alarmop switches the alarm off by writing "no".
     */
    public void update_alarmop(String  id) {

        if (mDatabase == null) {
            mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);

        }
        ContentValues values = new ContentValues();
        values.put("alarm_op", "no");
        mDatabase.update(TABLE_NAME, values, "_id = ?", new String[]{id});

    }
    myapplication appState;
    String a_repeat1;
    String _id;
}
