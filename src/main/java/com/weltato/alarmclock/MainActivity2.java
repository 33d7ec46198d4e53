/*
 * Builds two parallel lists from the MediaStore audio table: track titles, which are shown, and
 * file paths. The alarm type and time arrive in the starting intent under "tbb", "currentHour" and
 * "currentMinute", and are passed on unchanged under new keys when a track is tapped. The lists
 * are filled once in onCreate before the adapter is attached, and each title and path share the
 * same index.
 */
package com.weltato.alarmclock;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists audio tracks from MediaStore. Picking one opens the screen that asked (edialarmvi when an
 * "_id" came, else addalarmvi) with the title, the file path and the alarm settings received here.
 */
public class MainActivity2 extends Activity{
	ListView listView;
	int alarmType;
	Button button;
	@Override
	 
	 protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);  
	   setContentView(R.layout.activity_main2);
		Intent intent = getIntent();
		_id= intent.getStringExtra("_id");
		// A missing extra gives alarm type 6 and a time of 06:00.
		alarmType = intent.getIntExtra("tbb",6);
		mcurrentHour = intent.getIntExtra("currentHour",6);
		mcurrentMinute = intent.getIntExtra("currentMinute",0);
	    listView = findViewById(R.id.listView1);
	    context = getApplicationContext();
	    // The source arrays are empty, so both lists start empty; the ArrayList copy can grow,
	    // while Arrays.asList alone would be fixed-size.
	    ListElementsArrayList = new ArrayList<String>(
		        Arrays.asList(ListElements));
	    ListElementsArrayList2 = new ArrayList<String>(
		        Arrays.asList(ListElements2));
	       adapter = new ArrayAdapter<String>(this,
	       android.R.layout.simple_list_item_1,
		        ListElementsArrayList
	       );
	       // Fills the list the adapter wraps before setAdapter is called, so no change
	       // notification is needed.
	       GetAllMediaMp3Files();
	       listView.setAdapter(adapter);
	       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	           @SuppressWarnings({"unchecked", "rawtypes"})
	           @Override
	           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	               // Without "_id" the list was opened from the create screen, which gets the song.
	               Intent ourIntent = new Intent(getApplicationContext(), _id == null ? addalarmvi.class : edialarmvi.class);
	               // Forwarded even when null, so the receiving screen can tell creating from
	               // editing.
	               ourIntent.putExtra("_id",_id);
	               ourIntent.putExtra("_title", ListElementsArrayList.get(position));
	               ourIntent.putExtra("_ur",ListElementsArrayList2.get(position));
	               ourIntent.putExtra("mbb",alarmType);
	               // mcc is always sent as 0.
	               ourIntent.putExtra("mcc",0);
	               ourIntent.putExtra("mcurrentHour",mcurrentHour);
	               ourIntent.putExtra("mcurrentMinute",mcurrentMinute);
	               startActivity(ourIntent);

	            }
	    });
	}

	ArrayAdapter<String> adapter;

	List<String> ListElementsArrayList;
	List<String> ListElementsArrayList2;
	String[] ListElements = new String[] {
	};
	String[] ListElements2 = new String[] {
	};

	Context context ;

	ContentResolver contentResolver;
	Cursor cursor;
	Uri uri;
	public static final int RUNTIME_PERMISSION_CODE = 7 ;
	public void GetAllMediaMp3Files(){

		contentResolver = context.getContentResolver();
		uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// A null projection, selection and sort order return every column of every track, in the
		// provider's default order.
		cursor = contentResolver.query(uri, null, null, null, null);

		if(cursor == null){
			Toast.makeText(this, "Something Went Wrong.", Toast.LENGTH_LONG).show();
		}else if(!cursor.moveToFirst()){
			Toast.makeText(this, "No Music Found on SD Card.", Toast.LENGTH_LONG).show();
		}else{
			// Column indexes are read once, outside the loop.
			int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int pathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			do{

				// Both lists grow in the same step, so index i in each refers to the same track.
				ListElementsArrayList.add(cursor.getString(titleColumn));
				ListElementsArrayList2.add(cursor.getString(pathColumn));

			}while (cursor.moveToNext());
		}
		// Closes the cursor in both branches that received one.
		if (cursor != null) cursor.close();

	}
	int mcurrentMinute;
	int mcurrentHour;
	String _id;

}
