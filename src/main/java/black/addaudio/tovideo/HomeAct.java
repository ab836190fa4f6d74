/*
 * Home screen that lists videos from the media store whose file path contains the app's folder
 * name, and lets the user play, edit, delete or share them or pick a new video to edit. onCreate
 * builds the image loader, the output folder, the item popup and the floating menu. Each onResume
 * runs LoadVideosTask, which queries the media store in the background and then installs a new
 * VideoAdapter on the UI thread. showItemMenu stores the chosen item in fields that the popup's
 * listener reads later, so it has to run before an action is tapped. A video picked through the
 * system chooser comes back through onActivityResult, is resolved to a file path and opened in
 * AddAudioInVideo.
 */
package black.addaudio.tovideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import black.mixer.MixParams;
import black.addaudio.selectvideo.SelectVideo;
import black.addaudio.selectvideo.VideoIdHelper;
import black.addaudio.video.FabCreateAnimation;
import black.addaudio.video.FabRevealBackgroundView;
import black.popup.menu.ActionPopup;
import black.popup.menu.ActionPopupItem;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.gallery.SelectVideoFileActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HomeAct extends Activity implements OnClickListener, FabRevealBackgroundView.OnStateChangeListener {

	ListView listView;
	/**
	 * Replaced by every finished load, so the popup's delete action always goes to the adapter
	 * that was set last.
	 */
	public static VideoAdapter videoAdapter;
	PopupWindow popupWindow;
	ArrayList<VideoItem> videoItems;

	FabCreateAnimation fabMenu;
	FabRevealBackgroundView revealBackground;
	/**
	 * Matched in onActivityResult to tell the chooser's result apart from any other result.
	 */
	int selectVideoRequestCode = 125454;
	int screenWidth, screenHeight;
	/**
	 * Overwritten in onCreate with 15% of the display height, e.g. 1920 px gives 288.
	 */
	int fabSize = 190;

	ImageLoader imageLoader;
	
	ActionPopup actionPopup;

	/**
	 * Scales by powers of 1000 (SI) or 1024 (binary) and adds a one-letter prefix, plus "i" in
	 * binary mode. For example, 1500 with SI gives "1.5 kB" and 1536 without SI gives "1.5 KiB".
	 * Values below the unit, including negative ones, come out as plain bytes, such as "999 B".
	 * String.format uses the default locale, so the decimal separator can be a comma.
	 */
	public static String formatFileSize(long size, boolean SI) {
		int unit;
		if (SI) {
			unit = 1000;
		} else {
			unit = 1024;
		}
		String returnStr;
		if (size < unit) {
			returnStr = size + " B";
		} else {
			// The exponent is the whole number of unit powers: log(1500)/log(1000) ≈ 1.06
			// truncates to 1, which selects the first prefix letter. The largest long gives 6,
			// which is still inside the six-letter prefix string.
			int exp = (int) (Math.log(size) / Math.log(unit));
			String pre = (SI ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (SI ? "" : "i");
			double roundVal = size / Math.pow(unit, exp);
			returnStr = String.format("%.1f %sB", roundVal, pre);
		}
		return returnStr;
	}

	/**
	 * Set up on the shared ImageLoader singleton and passed into each VideoAdapter. Images are
	 * cached in memory and on disk, decoded as RGB_565 and shown with a 400 ms fade-in.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
								.displayer(new FadeInBitmapDisplayer(400)).build()).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/******************
	 * popup
	 **/

	String selectedPath;
	/**
	 * With shareUri, these hold the last item whose menu was opened; they are written by
	 * showItemMenu and read by the popup listener.
	 */
	int selectedPosition;

	/**
	 * The position indexes the adapter that is current at call time; the player gets the item's
	 * file path under "song" and the state "0".
	 */
	public void playVideo(int position) {

		Intent next = new Intent(this, MyVideoPlayer.class);
		Bundle bundle1 = new Bundle();
		bundle1.putString("song", videoAdapter.itemAt(position).getPath());
		bundle1.putString("state", "0");
		next.putExtras(bundle1);
		startActivity(next);

	}

	@Override
	public void onStateChanged(int state) {
	}

	/**
	 * mkdirs also creates any missing parent directories; its result is not checked.
	 */
	public void createFolder() {
		File folder = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.folder_name));
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/**
	 * Any exception, such as no app able to handle the send, is swallowed, so the share action
	 * then does nothing.
	 */
	public void shareVideo(Uri uri) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);

			share.setType("video/*");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share File"));
		} catch (Exception e) {
		}

	}

	String shareUri;

	/**
	 * The fields are written before the popup is shown because the item listener reads them only
	 * when an action is tapped.
	 */
	public void showItemMenu(View anchorView, String uri, final String path, final int selectPos) {
		try {
			shareUri = uri;
			this.selectedPath = path;
			this.selectedPosition = selectPos;
			actionPopup.show(anchorView);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_act);
		MixParams.init(HomeAct.this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initImageLoader();

		createFolder();

		popupWindow = new PopupWindow(this);

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		fabSize = (int) (screenHeight * .15);

		videoItems = new ArrayList<VideoItem>();

		listView = (ListView) findViewById(R.id.listview);

		/******************* Popup  Start *********/
		actionPopup = new ActionPopup(this, LinearLayout.VERTICAL);

		// The ids 1, 2 and 3 are what the listener below switches on; the list position it
		// receives is not used.
		ActionPopupItem editAction = new ActionPopupItem(1, "Edit", getResources().getDrawable(R.drawable.edit_icon));
		ActionPopupItem deleteAction = new ActionPopupItem(2, "Delete", getResources().getDrawable(R.drawable.delete_icon));
		ActionPopupItem shareAction = new ActionPopupItem(3, "Share", getResources().getDrawable(R.drawable.share_icon));

		actionPopup.addItem(editAction);
		actionPopup.addItem(deleteAction);
		actionPopup.addItem(shareAction);

		actionPopup.setOnItemClickListener(new ActionPopup.OnItemClickListener() {
			@Override
			public void onItemClick(ActionPopup source, int pos, int actionId) {
				if (actionId == 1) {
					Log.e("", " == edit ==" + selectedPath);
					// Uses the same "song" key that onActivityResult uses, so both routes hand
					// AddAudioInVideo a file path.
					Intent intent = new Intent(HomeAct.this, AddAudioInVideo.class);
					Bundle bundle = new Bundle();
					bundle.putString("song", selectedPath);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (actionId == 2) {
					Log.e("", " == delete ==");
					videoAdapter.confirmDelete(selectedPath, selectedPosition);
				} else if (actionId == 3) {
					Log.e("", " == share ==" + shareUri);

					try {
						shareVideo(Uri.parse(shareUri));
					} catch (Exception e) {
					}

				}
			}
		});

		/******************* Popup  End *********/

		revealBackground = (FabRevealBackgroundView) findViewById(R.id.vfabRevealBackground);

		fabMenu = (FabCreateAnimation) findViewById(R.id.fabanim);
		fabMenu.setMenuListener(new FabCreateAnimation.MenuListener() {

			@Override
			public boolean onMenuToggled(int position) {

				// The reveal starts for every position; only position 0 shows the dimmed
				// background, and any other position hides it.
				if (position == 0) {
					startReveal(position);
					revealBackground.setVisibility(View.VISIBLE);
				} else {
					startReveal(position);
					revealBackground.setVisibility(View.GONE);
				}
				return false;
			}

			@Override
			public boolean onItemSelected(int position) {

				if (position == 0) {
					Intent intent = new Intent();
					intent.setType("video/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent, "Select Video"), selectVideoRequestCode);
					Log.e("", "== index 0 is called ");
				} else if (position == 1) {
					Log.e("", "== index 1 is called ");
					startActivity(new Intent(HomeAct.this, SelectVideo.class));
				} else if (position == 2) {
					startActivity(new Intent(HomeAct.this, SelectVideoFileActivity.class));
				}

				// The menu closes after any choice, including an unhandled position.
				fabMenu.closeMenu();

				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume: each load fills its own list, so a load still running
		// from an earlier resume appends nothing to this one.
		videoItems.clear();
		try {
			new LoadVideosTask().execute();
		} catch (Exception e) {
		}
	}

	@Override
	public void onRevealHidden() {
		// Only acts while the background is visible, so the menu is not closed a second time once
		// the background is already gone.
		if (revealBackground.getVisibility() == View.VISIBLE) {
			fabMenu.closeMenu();
			revealBackground.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == selectVideoRequestCode) {

				final Uri videoUri = data.getData();
				String videoPath = getVideoPath(videoUri);
				// The path is null when the query returns no cursor or no row, and then the editor
				// is not started.
				if (videoPath != null) {
					Log.e("", "Selected Image Path" + videoPath);
					Intent intent = new Intent(HomeAct.this, AddAudioInVideo.class);
					Bundle bundle = new Bundle();
					bundle.putString("song", videoPath);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		}
	}

	/**
	 * Reads the DATA column of the first row that the content provider returns for the uri.
	 * getColumnIndexOrThrow throws if the provider has no such column.
	 */
	public String getVideoPath(Uri uri) {

		String path = null;
		String[] projection = { MediaColumns.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			if (cursor.moveToFirst())
				path = cursor.getString(column_index);
		}

		return path;
	}

	private void startReveal(final int pos) {
		// ARGB colour with alpha D9 (217 of 255), a black at about 85% opacity.
		revealBackground.setFillPaintColor(Color.parseColor("#D9000000"));
		revealBackground.setOnStateChangeListener(this);

		// The reveal grows from the bottom-right corner of the screen.
		final int location[] = { screenWidth, screenHeight };

		// start the reveal once the view has been laid out
		revealBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself, so the reveal starts once, on the next draw after
				// layout; returning true lets that draw go ahead.
				revealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
				revealBackground.startFromLocation(location);
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * onPreExecute shows a dialog that cannot be cancelled. doInBackground fills the task's own
	 * list, and onPostExecute dismisses the dialog and installs that list.
	 */
	class LoadVideosTask extends AsyncTask<Void, Integer, Boolean> {
		Cursor cursor = null;
		ProgressDialog progressDialog = null;
		ArrayList<VideoItem> items = new ArrayList<VideoItem>();

		@Override
		protected Boolean doInBackground(Void... params) {
			String vidFileLoc = getResources().getString(R.string.folder_name);
			// The LIKE pattern matches the folder name anywhere in the path, not only as a
			// directory. Rows are sorted newest first by date taken.
			cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.VideoColumns._ID,
					MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.SIZE,
					MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATE_ADDED }, MediaStore.Video.VideoColumns.DATA
					+ " like ? ", new String[] { "%" + vidFileLoc + "%" }, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");

			// An empty result leaves items empty, and showVideoList still sets an adapter
			// over the empty list.
			if (cursor.moveToFirst()) {

				do {

					// The content uri is built from the row id and stored in the item as a string
					// next to the file path.
					Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoIdHelper.getVideoId(cursor));

					String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));

					String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

					long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					// Minutes are not capped at 60. For example, 125000 ms gives 2 min and 125 -
					// 120 = 5 s, so "02:05", while 3700000 ms gives "61:40".
					String dur = String.format(
							"%02d:%02d",
							TimeUnit.MILLISECONDS.toMinutes(duration),
							TimeUnit.MILLISECONDS.toSeconds(duration)
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

					long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

					File file = new File(videoPath);

					Log.e("", "===>>>video path" + videoPath);

					// Rows whose file is no longer on disk are skipped, so the list shows only
					// files that exist.
					if (file.exists()) {
						// Sizes use SI units, e.g. 2500000 bytes becomes "2.5 MB".
						items.add(new VideoItem(title, uri.toString(), videoPath, dur, formatFileSize(size, true), null));
					}
				} while (cursor.moveToNext());

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showVideoList(result);
		}

		protected void showVideoList(Boolean result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The field is replaced with this task's list rather than appended to, so the adapter
			// sees exactly one load's results.
			videoItems = items;
			videoAdapter = new VideoAdapter(HomeAct.this, videoItems, imageLoader);
			listView.setAdapter(videoAdapter);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(HomeAct.this);
			progressDialog.setMessage("Loading Video...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}
	}

}
