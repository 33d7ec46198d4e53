/*
 * Stops BackgroundService, then opens VibrationActivity with the "_id" extra "efg", the same
 * launch that the alarm screen's Create button makes; it sets no layout of its own.
 */
package com.weltato.alarmclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class mActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(getApplicationContext(), BackgroundService.class);
		stopService(intent);

		Intent intent2 = new Intent(getApplicationContext(), VibrationActivity.class);
		intent2.putExtra("_id", "efg");
		startActivity(intent2);
	}
}
