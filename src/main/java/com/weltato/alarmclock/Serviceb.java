/*
 * Runs the dismiss screen for a ringing alarm. Its one button sets alarm_s in the shared
 * myapplication instance to "no" and switches a one-off alarm off in v_alarm. While timer2 is
 * running, it stops the output that matches alarmType, restores the volume saved for that stream,
 * and then stops the timer. Afterwards it opens mActivity. The database opened for the write is
 * closed in onDestroy.
 */
package com.weltato.alarmclock;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Serviceb extends Activity {


    final String DATABASE_NAME = "alarm.sqlite";
    final  String TABLE_NAME = "v_alarm";
    SQLiteDatabase mDatabase = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service7);
        appState = ((myapplication) getApplicationContext());
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        //ідентифікатор і параметри нагадування
        Intent intent = getIntent();
        alarm_idx = intent.getIntExtra("inputalarm_id",0);
        a_repeat1= intent.getStringExtra("inputa_repeat");
        // A missing "mbb" extra is treated as type 2, music with vibration.
        alarmType = intent.getIntExtra("mbb",2) ;
        _id = Integer.toString(alarm_idx);
        button2 = findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                appState.alarm_s="no";
                // Only a non-repeating alarm ("no") is switched off.
                if (a_repeat1.equals("no")) {
                    update_alarmop(_id);
                }
                if (appState.timer2!=null) {
                    appState.ringingSeconds = 0;
                    // Types 1 and 2 play through the shared MediaPlayer, 3 and 4 through the
                    // shared ringtone, and 2, 4 and 5 also vibrate. Each branch stops only the
                    // outputs its type uses. Any other value, for example 6, stops nothing but the
                    // timer.
                    if (alarmType == 1) {
                        // The music volume saved in savedMusicVolume is restored before playback
                        // stops.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, appState.savedMusicVolume, 0);
                        appState.mp.stop();
                        // release frees the player; clearing mp afterwards means later code sees
                        // no player.
                        appState.mp.release();
                        appState. mp = null;}
                    if (alarmType == 2) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, appState.savedMusicVolume, 0);
                        appState. m_vibrator . cancel( ) ;
                        appState.mp.stop();
                        appState.mp.release();
                        appState. mp = null;
                    }
                    if (alarmType == 3) {
                        // Types 3 and 4 ring through STREAM_RING, so savedRingVolume is
                        // restored instead.
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, appState.savedRingVolume, 0);
                        appState.ringtone.stop();

                    }
                    if (alarmType == 4) {
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, appState.savedRingVolume, 0);
                        appState. m_vibrator . cancel( ) ;
                        appState.ringtone.stop();
                    }
                    // Type 5 only vibrates, so there is no volume to restore.
                    if (alarmType == 5) {
                        appState. m_vibrator . cancel( ) ;
                    }
                    // The timer is cancelled after the sound has stopped, then purged and cleared,
                    // so timer2 being null means nothing is ringing.
                    appState.timer2.cancel();
                    appState.timer2.purge();
                    appState.timer2 = null;

                }
                Intent ourIntent = new Intent(getApplicationContext(), mActivity.class);
                startActivity(ourIntent);
            }

        });
    }
    Button button2;
    public void update_alarmop(String  id) {
        if (mDatabase == null) {
            mDatabase = openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);

        }
        ContentValues values = new ContentValues();

        values.put("alarm_op", "no");
        mDatabase.update(TABLE_NAME, values, "_id = ?", new String[]{id});

    }
    @Override
    protected void onDestroy() {
        // mDatabase is only set if update_alarmop ran, so a screen dismissed for a repeating alarm
        // has nothing to close.
        if (mDatabase != null) {
            mDatabase.close();
        }
        super.onDestroy();
    }
    myapplication appState;
    String a_repeat1;
    int alarmType ;
    int alarm_idx;
    String _id;
    AudioManager audioManager;
}
