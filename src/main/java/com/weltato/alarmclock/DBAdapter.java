/*
 * Shows each row of the v_alarm table in alarm.sqlite as a list item with an on/off checkbox, and
 * lets that checkbox switch the alarm on or off. bindView copies each row's alarm_op into checkC
 * by cursor position and tags the checkbox with that position. The adapter is the checkbox click
 * listener. onClick uses the tag to move the stored cursor back to the tapped row. It then calls
 * update_alarmop, which writes "yes" and schedules an exact AlarmManager broadcast to
 * AlarmReceiver, or update_alarmop_off, which writes "no" and cancels it. The database is opened
 * lazily by whichever method needs it first and kept in mDatabase.
 */
package com.weltato.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

public class DBAdapter extends CursorAdapter implements View.OnClickListener {

    @SuppressWarnings("deprecation")
    public DBAdapter(Context context, Cursor c){
        super(context, c);
        // One slot per row of the cursor given here, indexed by cursor position; 1 means on, 0
        // means off.
        checkC = new int[c.getCount()];
        for (int k = 0; k < c.getCount(); k++) {
            checkC[k] = 0;
        }
        cursor = c;
        context2 = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        //оновлюємо вміст полів кожного існуючого елемента таблиці
        TextView txtId = view.findViewById(R.id.txtId);
        TextView talarm_time = view.findViewById(R.id.talarm_time);
        TextView talarm_2 = view.findViewById(R.id.talarm_2);
        // Columns are looked up by name on every bind, so the cursor must contain _id, alarm_time,
        // alarm_2 and alarm_op.
        txtId.setText(Integer.toString(cursor.getInt(cursor.getColumnIndex("_id"))));
        talarm_time.setText("  " + cursor.getString(cursor.getColumnIndex("alarm_time")));
        talarm_2.setText("  " + cursor.getString(cursor.getColumnIndex("alarm_2")));
        // Only the exact string "yes" counts as on; any other stored value, such as "no", gives 0.
        if (cursor.getString(cursor.getColumnIndex("alarm_op")).equals("yes")) {
            checkC[cursor.getPosition()] = 1;
        } else {
            checkC[cursor.getPosition()] = 0;

        }
        CheckBox onOffCheck = view.findViewById(R.id.checkBox1);
        onOffCheck.setChecked((checkC[cursor.getPosition()] == 0) ? false: true);
        // Views are recycled, so the position tag is rewritten on every bind and always names the
        // row this view now shows.
        onOffCheck.setTag(String.valueOf(cursor.getPosition()));
        // One listener, this adapter, serves every row; the tag is what tells rows apart.
        onOffCheck.setOnClickListener(
                this
        );
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list view adds the row itself.
        return LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
    }

    String alarmId;
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // v is the checkbox, so this lookup returns v itself.
        CheckBox c = v.findViewById(R.id.checkBox1);
        // With tag "3", the stored cursor moves to row 3, and that row's _id is the alarm to
        // change.
        cursor.moveToPosition(Integer.parseInt((String) v.getTag()));
        int alarm_idx = cursor.getInt(cursor.getColumnIndex("_id"));
        alarmId = Integer.toString(alarm_idx);
        // By the time onClick runs, isChecked already shows the state after the tap.
        if (c.isChecked()) {
            checkC[Integer.parseInt((String) v.getTag())] =  1;
            update_alarmop(alarmId);
        } else {
            checkC[Integer.parseInt((String) v.getTag())] =  0;
            update_alarmop_off(alarmId);
        }
    }

    private PendingIntent mAlarmIntent;
    final String DATABASE_NAME = "alarm.sqlite";
    final String TABLE_NAME = "v_alarm";
    SQLiteDatabase mDatabase = null;
    int[] checkC;
    Cursor cursor = null;
    Context context2;
    @SuppressWarnings("deprecation")
    public void update_alarmop(String  id) {
        // Expects exactly one matching row; moveToNext moves from before the first row onto it.
        Cursor c = selectById(id);
        //переміщаємо курсор на перший запис
        c.moveToNext();
        //визначаємо номера стовпців по імені в курсорі
        int alarm_idx =c.getInt(c.getColumnIndex("_id"));
        int currentHour = c.getInt(c.getColumnIndex("cu_hour"));
        int currentMinute = c.getInt(c.getColumnIndex("c_minute"));
        // The hour and minute are copied out first, so the cursor can be closed before the write.
        c.close();
        if (mDatabase == null) {
            mDatabase = context2.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        ContentValues values = new ContentValues();
        values.put("alarm_op", "yes");
        mDatabase.update(TABLE_NAME, values, "_id = ?", new String[]{id});
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, currentHour);
        cal.set(Calendar.MINUTE, currentMinute);
        cal.set(Calendar.SECOND, 0);
        // Example: at 14:30 an alarm set for 07:00 is already past today, so it moves to 07:00
        // tomorrow; an alarm for 16:00 stays today.
        if(cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        Intent launchIntent = new Intent(context2, AlarmReceiver.class);
        // The alarm _id is both the extra and the request code, so each alarm has its own
        // PendingIntent and update_alarmop_off can rebuild it.
        launchIntent.putExtra("requestCode", alarm_idx);
        mAlarmIntent = PendingIntent.getBroadcast(context2, alarm_idx, launchIntent, 0);
        AlarmManager manager = (AlarmManager) context2.getSystemService(Context.ALARM_SERVICE);
        // Removes any earlier pending alarm under this request code before the new time is set.
        manager.cancel(mAlarmIntent);
        // From API 23, setExactAndAllowWhileIdle also fires in Doze. From API 19, set became
        // inexact, so setExact is used. Below that, set is exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mAlarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mAlarmIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mAlarmIntent);
        }
    }

    @SuppressWarnings("deprecation")
    public Cursor selectById(String _id) {
        // Lazily opens the same database file that the update methods use.
        if(mDatabase == null){

            mDatabase = context2.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        //повертаємо курсор на запис, вказаний в аргументі _id
        return mDatabase.query(TABLE_NAME, null, "_id = ?", new String[]{_id},null,null ,null);
    }

    @SuppressWarnings("deprecation")
    public void update_alarmop_off(String  id) {

        // id must be numeric, or parseInt throws NumberFormatException.
        int alarm_idx = Integer.parseInt(id);
        if (mDatabase == null) {
            mDatabase = context2.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

        }
        ContentValues values = new ContentValues();

        values.put("alarm_op", "no");
        mDatabase.update(TABLE_NAME, values, "_id = ?", new String[]{id});
        // Extras play no part in PendingIntent matching, so this bare intent with the same request
        // code finds the alarm set by update_alarmop.
        Intent launchIntent = new Intent(context2, AlarmReceiver.class);
        mAlarmIntent = PendingIntent.getBroadcast(context2, alarm_idx,launchIntent, 0);
        AlarmManager manager = (AlarmManager) context2.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(mAlarmIntent);
    }

}
