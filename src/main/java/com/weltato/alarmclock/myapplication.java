/*
 * Application-wide holder of public fields for playback, vibration, a timer and saved volumes,
 * reachable from any component through getApplication(); nothing here assigns them.
 */
package com.weltato.alarmclock;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Vibrator;

import java.util.Timer;

public class myapplication extends Application {
	public Ringtone ringtone;
	public Vibrator m_vibrator;
	public int savedMusicVolume;
	public int savedRingVolume;
	public int ringingSeconds;
	public Timer timer2;
	public int va;
	public String alarm_s;
	public MediaPlayer mp;

}
