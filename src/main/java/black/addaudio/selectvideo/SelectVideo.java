/*
 * Lets the user pick a video from the device's media store and hands it to AddAudioInVideo.
 * onCreate wires the back button, configures the ImageLoader singleton and starts LoadVideosTask.
 * The task queries MediaStore off the main thread and fills videoList with each video's title,
 * content URI, path, duration text and size text. Back on the main thread it dismisses its
 * progress dialog and binds a VideoAdapter to the grid. A tapped cell calls openVideoEditor, and a
 * RESULT_OK reply to that request finishes this screen with RESULT_OK too.
 */
package black.addaudio.selectvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import black.addaudio.tovideo.AddAudioInVideo;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import creative.tech.audiovideomixer.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SelectVideo extends Activity
{
	ImageLoader imageLoader;
	GridView gridView;
	ArrayList<VideoItem> videoList;
	ImageView backButton;
	/**
	 * Gives the on-screen back button the same behaviour as the system back key.
	 */
	android.view.View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	/**
	 * Scales a byte count to the largest fitting unit. For example, 1500000 with si true uses unit
	 * 1000 and exp = floor(log 1500000 / log 1000) = 2, so the prefix is 'M' and the text is "1.5
	 * MB"; with si false, exp is also 2, giving "Mi" and 1500000/1048576, so "1.4 MiB". Anything
	 * below one unit, negatives included, is returned as plain bytes such as "999 B".
	 */
	public static String formatFileSize(long size, boolean si) {
		int unit = si ? 1000 : 1024;
		if (size < unit)
			return size + " B";
		int exp = (int) (Math.log(size) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? ""
				: "i");
		return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
	}

	
	/**
	 * ImageLoader.getInstance() is a process-wide singleton and must be initialized before the
	 * adapter calls displayImage. These defaults use weakly held memory caching plus disk caching,
	 * RGB_565 decoding and a 400 ms fade.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(
						new WeakMemoryCache())
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(
										Bitmap.Config.RGB_565)
								.displayer(
										new FadeInBitmapDisplayer(
												400))
								.build())
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * position indexes videoList, and the adapter's list was copied from it in the same order.
	 */
	public void openVideoEditor(int position)
	{
		Log.e("", "==video path " + videoList.get(position).path);
		Intent intent = new Intent(SelectVideo.this,
				AddAudioInVideo.class);
		Bundle bundle = new Bundle();
		bundle.putString("song", videoList.get(position).path);
		intent.putExtras(bundle);
		// Request code 101 is the only one onActivityResult reacts to.
		startActivityForResult(intent,101);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the editor, keeps this list open so the user
		// can pick again.
		if(resultCode == RESULT_OK)
		{
			switch (requestCode) {
			case 101:
				setResult(RESULT_OK);
				this.finish();
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_act);
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(backClickListener);
		// Runs before the task starts, so the adapter created in onPostExecute gets a configured
		// loader.
		initImageLoader();
		gridView = (GridView) findViewById(R.id.listview);
		// Starts empty; the background task is the only code that adds to it.
		videoList = new ArrayList<VideoItem>();
		new LoadVideosTask().execute();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	class LoadVideosTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog progressDialog = null;
		Cursor cursor = null ;
		@SuppressLint("NewApi")
		@Override
		protected Boolean doInBackground(Void... params)
		{
			getResources().getString(R.string.folder_name);
			
			// Exclude videos whose path contains the output folder name
			cursor = managedQuery (	MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
					new String[] {
							MediaStore.Video.Media._ID,
							MediaStore.Video.Media.DATA,
							MediaStore.Video.Media.DISPLAY_NAME,
							MediaStore.Video.Media.SIZE,
							MediaStore.Video.Media.DURATION,
							MediaStore.Video.Media.DATE_ADDED}, 
					MediaStore.Video.Media.DATA + " not like ? ", 
					new String[] {"%Add Audio To Video%"}, 
					"datetaken DESC");
			
			
			// For an empty result moveToFirst is false, so the list and the grid stay empty. Rows
			// arrive newest-taken first.
			if (cursor.moveToFirst()) 
			{
				do
				{
					// This is the uri to the *entire* video.
					Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoIdHelper.getVideoId(cursor));
					// getColumnIndexOrThrow throws on a missing column instead of returning -1.
					String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					// Splits the duration into whole minutes and leftover seconds. For example,
					// 125000 ms gives 2 and 125 - 120 = 5, so "02:05". Hours are not split out, so
					// 3725000 ms reads "62:05".
					String minutes = String.format("%02d:%02d",  
				            TimeUnit.MILLISECONDS.toMinutes(duration),
				            TimeUnit.MILLISECONDS.toSeconds(duration) - 
				            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
					String size = formatFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)),true);
					// The thumbnail is left null; the adapter loads images from the URI string
					// instead.
					videoList.add(new VideoItem(title, uri.toString(),path,minutes,size,null));
				}while (cursor.moveToNext());
			}

			// Always true, and showResults ignores the value.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			showResults(result);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(SelectVideo.this);
			progressDialog.setMessage("Loading Video...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Binds the adapter in both branches and dismisses the dialog first only when it is still
		 * showing.
		 */
		protected void showResults(Boolean result)
		{
			if (progressDialog == null || !progressDialog.isShowing())
			{
				gridView.setAdapter(new VideoAdapter(SelectVideo.this, videoList,
						imageLoader,1));
				return;
			}
			progressDialog.dismiss();
			gridView.setAdapter(new VideoAdapter(SelectVideo.this, videoList,
					imageLoader,1));
		}
	}
}
