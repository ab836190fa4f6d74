/*
 * Plays one video file whose path and return mode arrive as intent extras, and lets the user seek
 * through it, share it or delete it. onCreate reads the extras and looks up the file's MediaStore
 * row to fill contentUri, videoUri and the thumbnail. It then wires the VideoView listeners; the
 * prepared listener sets duration, which sizes the seek bar and fills the end-time label. The
 * playing flag decides what the play button does next, and progressUpdater reposts itself on the
 * shared handler every 200 ms to move the seek bar and start-time label. The back button, back
 * press and a confirmed delete finish the screen for state "0", and for state "1" they first start
 * HomeAct with the activities above it cleared.
 */
package black.addaudio.tovideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import black.addaudio.selectvideo.VideoIdHelper;

import creative.tech.audiovideomixer.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MyVideoPlayer extends Activity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * MediaStore URI of the shown file, set only when loadVideoThumbnail finds a matching row,
	 * otherwise null.
	 */
	Uri contentUri;
	/**
	 * Return mode from the "state" extra: "0" just finishes, "1" goes back to HomeAct, and any
	 * other value leaves the back button doing nothing.
	 */
	String state;
	VideoView videoView;
	SeekBar seekBar;
	ImageView thumbnailView;
	ImageButton playButton;
	ImageView backButton;
	ImageButton deleteButton;
	TextView fileNameView;
	ImageButton shareButton;
	/**
	 * Sent as EXTRA_STREAM when sharing; it holds the same value as contentUri, so it is null when
	 * no MediaStore row matched.
	 */
	Uri videoUri;
	/**
	 * Video length in milliseconds from onPrepared; it stays 0 until the player is prepared.
	 */
	int duration = 0;
	/**
	 * Built when the activity is created, so it posts to the main thread's looper, where
	 * progressUpdater may touch views.
	 */
	Handler handler = new Handler();
	Bundle extras;
	TextView startTimeView;
	TextView endTimeView;

	/**
	 * Also set to false by the delete and share buttons when they pause, and flipped again on
	 * completion, so the next tap starts playback.
	 */
	boolean playing = false;

	View.OnClickListener playClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Pausing removes pending updates so the bar stays where it is. Resuming first seeks
			// to the bar's progress, so a drag made while paused takes effect.
			if (playing) {
				videoView.pause();
				handler.removeCallbacks(progressUpdater);
				playButton.setVisibility(View.VISIBLE);
				thumbnailView.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.vplay_btn);
			} else {
				videoView.seekTo(seekBar.getProgress());
				videoView.start();

				// Starts the polling loop; progressUpdater keeps it going by reposting itself.
				handler.postDelayed(progressUpdater, 200);

				videoView.setVisibility(View.VISIBLE);
				thumbnailView.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.vpause_btn);
			}
			playing = !playing;
		}
	};

	/**
	 * Copies the current position in ms to the seek bar, whose max is duration, and to the start
	 * label. If the position equals duration exactly, it resets both to zero and stops. Once the
	 * player is no longer playing, it pins the bar and label at duration and does not repost.
	 */
	Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			if (videoView.isPlaying()) {
				int currentDuration = videoView.getCurrentPosition();
				seekBar.setProgress(currentDuration);
				try {
					startTimeView.setText(formatTime(currentDuration));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (currentDuration == duration) {
					seekBar.setProgress(0);
					startTimeView.setText("00:00");
					handler.removeCallbacks(progressUpdater);
				} else
					handler.postDelayed(progressUpdater, 200);
			} else {
				seekBar.setProgress(duration);
				try {
					startTimeView.setText(formatTime(duration));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				handler.removeCallbacks(progressUpdater);
			}

		}
	};

	/**
	 * Seconds are what is left after whole minutes, each shown with at least two digits. Example:
	 * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". Minutes never roll over
	 * into hours, so 3723000 ms gives "62:03".
	 */
	public static String formatTime(long millis) {
		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
	}

	/**
	 * Path from the "song" extra, used for playback, the MediaStore lookup, the title and
	 * deletion; it stays empty if no extras arrived.
	 */
	String filePath = "";

	/**
	 * If the file is already gone when Delete is pressed, nothing is removed and the screen stays
	 * open.
	 */
	public void showDeleteDialog() {
		AlertDialog.Builder deleteDialog = new AlertDialog.Builder(
				MyVideoPlayer.this);
		deleteDialog
				.setMessage("Are you sure you want to delete this file ?")
				.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								File videoFile = new File(filePath);
								if (videoFile.exists()) {
									videoFile.delete();
									try {
										// The MediaStore row is matched by both contentUri and its
										// _data path; with no row found, contentUri is null and no
										// row is deleted. Any failure here is ignored, and the
										// screen is then left open.
										if (contentUri != null)
											getContentResolver()
													.delete(contentUri,
															"_data=?", new String[] { filePath });
										if (state.equalsIgnoreCase("0")) {
											finish();
										} else if (state.equalsIgnoreCase("1")) {
											Intent intent = new Intent(
													MyVideoPlayer.this,
													HomeAct.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
											finish();
										}
									} catch (Exception e) {
									}
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setCancelable(true).show();
	}

	/**
	 * Finds MediaStore videos whose DATA path contains videoName. With several matches the row
	 * with the highest _ID is used, because of the DESC order. From that row it builds the URI
	 * used for sharing and deletion, and it loads the MINI_KIND thumbnail by the row's _ID. With
	 * no match, nothing is set.
	 */
	public void loadVideoThumbnail(Context context, String videoName) {

		String[] projection = new String[] { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED,
				MediaStore.Video.Media.ALBUM };

		Cursor  cursor = managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection,
				MediaStore.Video.Media.DATA+" like ?",
				new String[] {"%"+videoName+"%"},
				MediaStore.Video.Media._ID + " DESC");
		if (cursor.moveToFirst()) {

			Uri videoURI = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,VideoIdHelper.getVideoId(cursor));

			contentUri = videoURI;
			videoUri = videoURI;
			int idColumn=cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
			long videoId=cursor.getLong(idColumn);

			thumbnailView.setImageBitmap(MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),videoId , MediaStore.Video.Thumbnails.MINI_KIND , null));

		}
	}

	/**
	 * For state "1", HomeAct is started with CLEAR_TOP and NEW_TASK, so an existing HomeAct in the
	 * task comes forward and the activities above it are removed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (state.equalsIgnoreCase("0")) {
			finish();
		} else if (state.equalsIgnoreCase("1")) {
			Intent intent = new Intent(MyVideoPlayer.this, HomeAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The extras must be read first, because the thumbnail lookup, the title and setVideoPath all
	 * use filePath.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_videoplayer);
		backButton = (ImageView) findViewById(R.id.btn_back);

		extras = getIntent().getExtras();
		if (extras != null) {

			filePath = extras.getString("song");
			state = extras.getString("state");
		}

		thumbnailView = (ImageView) findViewById(R.id.ivScreen);
		try {
			// Lookup failures are swallowed so the player still opens; contentUri and videoUri
			// then stay null.
			loadVideoThumbnail(getApplicationContext(), filePath);
		} catch (Exception e) {
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (state.equalsIgnoreCase("0")) {
					finish();
				} else if (state.equalsIgnoreCase("1")) {
					Intent intent = new Intent(MyVideoPlayer.this,
							HomeAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			}
		});

		deleteButton = (ImageButton) findViewById(R.id.btn_delete);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		videoView = (VideoView) findViewById(R.id.videoView);
		seekBar = (SeekBar) findViewById(R.id.sbVideo);
		seekBar.setOnSeekBarChangeListener(this);
		startTimeView = (TextView) findViewById(R.id.tvStartVideo);
		endTimeView = (TextView) findViewById(R.id.tvEndVideo);
		playButton = (ImageButton) findViewById(R.id.btnPlayVideo);

		fileNameView = (TextView) findViewById(R.id.txt_filename);
		// Example: "/sdcard/Movies/clip.mp4" shows "clip". The name needs a dot, because substring
		// throws when lastIndexOf returns -1.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		fileNameView.setText(fileName.substring(0, fileName.lastIndexOf(".")));

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pausing before the dialog keeps the button icon, the playing flag and the update
				// loop in step.
				if (videoView.isPlaying()) {
					videoView.pause();
					handler.removeCallbacks(progressUpdater);
					playButton.setBackgroundResource(R.drawable.vplay_btn);
					playing = false;
				}
				showDeleteDialog();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					handler.removeCallbacks(progressUpdater);
					playButton.setBackgroundResource(R.drawable.vplay_btn);
					playing = false;
				}
				try {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("video/*");
					// videoUri is null when no MediaStore row matched, and any exception from
					// starting the chooser is ignored.
					share.putExtra(Intent.EXTRA_STREAM, videoUri);
					startActivity(Intent.createChooser(share, "Share File"));
				} catch (Exception e) {
				}
			}
		});

		videoView.setVideoPath(filePath);
		// Places the player 100 ms into the video before any playback, while the seek bar still
		// starts at 0.
		videoView.seekTo(100);

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getApplicationContext(),
						"Video Player Not Supproting", Toast.LENGTH_SHORT)
						.show();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own besides this toast.
				return true;
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// getDuration, getCurrentPosition and seekTo all use milliseconds, so seek bar
				// progress is a position in ms.
				duration = videoView.getDuration();

				seekBar.setMax(duration);
				startTimeView.setText("00:00");
				try {
					endTimeView.setText(formatTime(duration));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// Returns the screen to its stopped look, with the thumbnail shown and the position at 0.
		// Flipping playing turns true into false after a full run.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVisibility(View.GONE);
				thumbnailView.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.vplay_btn);
				playButton.setVisibility(View.VISIBLE);
				videoView.seekTo(0);
				seekBar.setProgress(0);
				startTimeView.setText("00:00");
				handler.removeCallbacks(progressUpdater);
				playing = !playing;
			}
		});

		playButton.setOnClickListener(playClickListener);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek the player, so progress set by progressUpdater never feeds back
		// into seekTo.
		if (fromUser) {
			videoView.seekTo(progress);
			try {
				startTimeView.setText(formatTime(progress));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
