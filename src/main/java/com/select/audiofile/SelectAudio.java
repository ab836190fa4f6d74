/*
 * Queries the media store for external audio sorted by title and binds it to a two-line list: the
 * title on the first line, and on the second the duration formatted by AddAudioInVideo.formatTime.
 * A tap moves the activity's cursor to that row, copies the file path and title into VideoApp's
 * static fields, sets selectionCount to 1 and finishes with RESULT_OK. The caller reads the pick
 * from those fields.
 */
package com.select.audiofile;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import black.addaudio.tovideo.AddAudioInVideo;
import black.addaudio.tovideo.VideoApp;

/**
 * Lists the device's audio with title and duration. A tap hands the pick's path and title to the
 * editor through VideoApp.
 */
public class SelectAudio extends ListActivity {

	Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// managedQuery ties the cursor to the activity's lifecycle. _ID is required by
		// SimpleCursorAdapter, and DATA is fetched for the tap handler though it is not shown.
		cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DURATION }, null, null, MediaStore.Audio.Media.TITLE);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION },
				new int[] { android.R.id.text1, android.R.id.text2 });
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor c, int columnIndex) {
				// Returning false lets the adapter bind the title as plain text.
				if (view.getId() != android.R.id.text2) {
					return false;
				}
				((TextView) view).setText(AddAudioInVideo.formatTime(c.getLong(columnIndex)));
				return true;
			}
		});
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// List positions match cursor rows because the adapter shows the cursor unfiltered and in
		// order.
		cursor.moveToPosition(position);
		VideoApp.selectedAudioPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
		VideoApp.selectedAudioName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
		VideoApp.selectionCount = 1;
		setResult(RESULT_OK);
		finish();
	}
}
