package com.weltato.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm broadcast scheduled under an alarm's _id and hands that id on to
 * BackgroundService, which rings it.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, BackgroundService.class);
		service.putExtra("requestCode", intent.getIntExtra("requestCode", 0));
		context.startService(service);
	}
}
