/*
 * Lets the user choose a slice of a video, attach a separately picked audio track with its own
 * slice, preview both together, and mix them into a new MP4 that is passed to a share screen.
 * onCreate binds the views, takes the video path from the launching intent or from a retained
 * ClipRange, and wires the buttons; initVideoView ties the video slice seek bar to the VideoView,
 * and onActivityResult with request code 102 builds a MediaPlayer for the chosen audio and wires
 * the audio slice seek bar. Preview is driven by togglePlayback and PlaybackProgressHandler, which
 * poll both players and stop at the right edge of the video slice. Selection state lives in static
 * fields of VideoApp, and lastLeftProgress carries the video slice start across the trip to the
 * audio picker. MixTask copies the slice bounds into MixParams static fields and then calls
 * AudioMixer.mix on a background thread.
 */
package black.addaudio.tovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.select.audiofile.SelectAudio;

import black.mixer.AudioMixer;
import black.mixer.MixParams;
import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.activity.ShareActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AddAudioInVideo extends Activity {
    LinearLayout audioSelectLayout, addButtonsLayout;
    /**
     * Holds the video path and the selected start and end in milliseconds; onCreate replaces it
     * with the retained object when getLastNonConfigurationInstance returns one.
     */
    private ClipRange videoInfo = new ClipRange();
    AudioSliceSeekBar audioSeekBar;
    /**
     * Stays null until an audio file is picked; the close button, the back button and
     * onBackPressed release it and set it back to null, so every use checks for null first.
     */
    MediaPlayer audioPlayer;
    VideoSliceSeekBar videoSeekBar;
    VideoView videoView;
    ImageView playButton, closeButton;
    ImageView addAudioButton;
    ImageView otherAddButton;
    ImageView backButton;
    /**
     * Boxed flag that mirrors whether the preview should be running; the play button flips it, and
     * completion or reaching the slice end clears it.
     */
    Boolean playing = false;
    private PlaybackProgressHandler progressHandler = new PlaybackProgressHandler();
    ImageView screenImage;
    /**
     * Written by MixTask on its background thread with the full path of the mixed file, then read
     * by onMixFinished and openShareRunnable.
     */
    String outputPath;
    TextView startTimeText, endTimeText, audioNameText, fileNameText;
    private TextView leftPointerText, rightPointerText;
    private ProgressDialog progressDialog;
    ImageView createButton;
    Context hostContext;
    Handler handler = new Handler();
    ProgressDialog loadingDialog = null;

    /**
     * Dismisses the loading dialog if it is showing, opens ShareActivity with the mixed file under
     * "song" and state "1", then shows an interstitial if one has loaded.
     */
    Runnable openShareRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Drops any other queued copies of this runnable so one post opens the share screen
            // only once.
            handler.removeCallbacks(openShareRunnable);
            Intent in = new Intent(AddAudioInVideo.this, ShareActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("song", outputPath);
            in.putExtra("state", "1");
            startActivity(in);
            showInterstitialAd();
        }
    };
    @SuppressLint("NewApi")
    public static String formatTime(long output){
        // Splits the milliseconds into whole minutes and leftover whole seconds, each padded to
        // two digits; for 125000 ms toMinutes gives 2 and toSeconds gives 125 - 120 = 5, so
        // "02:05", and 59999 ms truncates to "00:59".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(output),
                TimeUnit.MILLISECONDS.toSeconds(output) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(output))
        );
    }
    /**
     * Same computation as the single-argument form; the seek bar listeners call this one for their
     * labels.
     */
    @SuppressLint("NewApi") public static String formatTime(long output, boolean small){
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(output),
                TimeUnit.MILLISECONDS.toSeconds(output) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(output))
        );
    }

    private InterstitialAd interstitialAd;

    /**
     * Builds a fresh interstitial from the placement id in string resources; all listener
     * callbacks are empty, so loading and display depend only on requestInterstitialAd and
     * showInterstitialAd. onResume calls this every time, replacing the previous ad object.
     */
    private void createInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }


            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }


        });
    }

    /**
     * Must run after setContentView and before initVideoView, whose listeners use playButton,
     * screenImage and both seek bars.
     */
    private void bindViews() {
        leftPointerText = (TextView) findViewById(R.id.left_pointer);
        rightPointerText = (TextView) findViewById(R.id.right_pointer);
        audioSeekBar = (AudioSliceSeekBar) findViewById(R.id.audioSeekBar);
        videoSeekBar = (VideoSliceSeekBar) findViewById(R.id.seekBar1);
        videoView = (VideoView) findViewById(R.id.videoView1);
        screenImage = (ImageView) findViewById(R.id.ivScreen);
        playButton = (ImageView) findViewById(R.id.btnPlayVideo);
        startTimeText = (TextView) findViewById(R.id.tvStartAudio);
        endTimeText = (TextView) findViewById(R.id.tvEndAudio);
        audioNameText = (TextView) findViewById(R.id.audio_name);
    }

    private void initVideoView() {
        Log.i("jj", "initVideoView: ");
        videoView = (VideoView) findViewById(R.id.videoView1);
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                screenImage.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.play_btn);
                playing = false;
            }
        });
        // The video seek bar listener and range are set only once the player is prepared, since
        // the duration and seeking are needed.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                    @Override
                    public void onRangeChanged(int leftProgress, int rightProgress) {
                        // When the selected thumb is 1, the video jumps to the slice's left edge
                        // so the preview frame follows that thumb.
                        if (videoSeekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(videoSeekBar.getLeftProgress());
                        }
                        leftPointerText.setText(formatTime(leftProgress, true));
                        rightPointerText.setText(formatTime(rightProgress, true));
                        // The bounds are stored in milliseconds; MixTask later divides them by
                        // 1000 to get whole seconds.
                        videoInfo.setStart(leftProgress);
                        videoInfo.setEnd(rightProgress);

                        // If audio is already playing, it restarts from its own slice start so the
                        // two tracks line up again after the video range moves.
                        if (audioPlayer != null) {
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                                audioSeekBar.setProgressPosition(audioSeekBar.getLeftProgress());
                                audioPlayer.start();
                            }
                        }
                    }

                });
                // While VideoApp.selectionCount is 1 the existing slice is kept; otherwise the bar
                // is reset to the whole clip, e.g. a 30000 ms video gives left 0, right 30000 and
                // no minimum gap.
                if (VideoApp.selectionCount != 1) {
                    Log.i("jj", "onPrepared: ");
                    videoSeekBar.setMaxValue(mediaPlayer.getDuration());
                    videoSeekBar.setLeftProgress(0);
                    videoSeekBar.setRightProgress(mediaPlayer.getDuration());
                    videoSeekBar.setProgressMinDiff(0);
                }
            }
        });
        // Setting the path starts preparation, which leads to the onPrepared callback registered
        // above.
        videoView.setVideoPath(videoInfo.getPath());
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is started before togglePlayback runs: if the video was paused,
                // togglePlayback then sees the audio playing and seeks it to its slice start; if
                // the video was playing, togglePlayback pauses both.
                if (audioPlayer != null) {
                    audioPlayer.start();
                }
                if (playing) {
                    screenImage.setVisibility(View.VISIBLE);
                    playing = false;
                } else {
                    screenImage.setVisibility(View.GONE);
                    playing = true;
                }
                togglePlayback();
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageResource(R.drawable.play_btn);
            }
        });
    }

    /**
     * Branches on the VideoView's real state rather than on the playing flag.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setImageResource(R.drawable.play_btn);
            videoSeekBar.setSliceBlocked(true);
            videoSeekBar.refresh();

            if (audioPlayer != null)
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
        } else {
            // Play always restarts from the slice's left edge instead of resuming; with a slice of
            // 5000 to 12000 ms, pausing at 8000 and pressing play starts again at 5000.
            videoView.seekTo(videoSeekBar.getLeftProgress());
            videoView.start();
            videoSeekBar.setProgressPosition(videoSeekBar.getLeftProgress());
            // Starts the polling loop in progressHandler, which keeps the bars moving and stops at
            // the right edge.
            progressHandler.scheduleTick();
            if (audioPlayer != null)
                if (audioPlayer.isPlaying()) {
                    audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                    audioSeekBar.setProgressPosition(audioSeekBar.getLeftProgress());
                    audioPlayer.start();
                }
            playButton.setImageResource(R.drawable.pause_btn);
        }
    }

    // Updates the seek bar positions every 50 ms while the video plays and stops at the right edge of the slice
    private class PlaybackProgressHandler extends Handler {
        /**
         * Ensures at most one tick is pending; scheduleTick does nothing while it is set, and
         * handleMessage clears it, so repeated calls merge into one loop.
         */
        private boolean scheduled = false;

        /**
         * Posted with a delay and goes back through scheduleTick, so delayed ticks respect the
         * same guard.
         */
        private Runnable tickRunnable = new Runnable() {

            @Override
            public void run() {
                scheduleTick();
            }

        };

        private void scheduleTick() {
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            scheduled = false;
            videoSeekBar.setProgressPosition(videoView.getCurrentPosition());
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioSeekBar.setProgressPosition(audioPlayer.getCurrentPosition());
                }
            }
            // Keeps polling only while the video plays and has not reached the right edge; with a
            // right edge of 12000 ms, position 11980 posts another tick after 50 ms, while 12010
            // goes to the stop branch.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSeekBar.getRightProgress()) {
                postDelayed(tickRunnable, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.play_btn);
                    playButton.setVisibility(View.VISIBLE);
                    playing = false;
                }

                // Reached both at the slice end and when the video is not playing, so a single
                // tick on a paused video just refreshes the bar and ends the loop.
                videoSeekBar.setSliceBlocked(false);
                videoSeekBar.refresh();
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                        audioSeekBar.setSliceBlocked(false);
                        audioSeekBar.refresh();
                    }
                }
            }
        }
    }


    private void requestInterstitialAd() {
        // The ad object is created only in onResume, hence the null check; an already loaded ad is
        // not reloaded.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    public void showInterstitialAd() {
        // Does nothing until the ad has loaded, so callers can invoke it straight after starting
        // another activity without waiting.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public void loadThumbnail(Context context,String path) {

        // Finds MediaStore videos whose DATA column contains the path anywhere (LIKE with % on
        // both sides), newest _ID first; managedQuery ties the cursor to this activity's
        // lifecycle.
        Cursor videoCursor = managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.ALBUM},
                MediaStore.Video.Media.DATA + "  like ?", new String[]{"%" + path + "%"},
                MediaStore.Video.Media._ID + " DESC");
        // With no matching row the screen image is left unchanged; otherwise the first row's mini
        // thumbnail is shown.
        if (videoCursor.moveToFirst()) {
            long videoId = videoCursor
                            .getLong(videoCursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(
                    getContentResolver(), videoId,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
            screenImage.setImageBitmap(thumb);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results leave the screen as it was.
        if (resultCode == RESULT_OK) {
            // 101 is the share screen started by MixTask, and an OK result from it closes this
            // screen with RESULT_OK; 102 is the audio picker.
            switch (requestCode) {
                case 101:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 102:


                    if (VideoApp.selectionCount == 1) {
                        screenImage.setVisibility(View.VISIBLE);
                        audioSeekBar.refresh();
                        createButton.setVisibility(View.VISIBLE);
                        // A fresh player is made on every pick, and the previous one is released.
                        if (audioPlayer != null)
                            audioPlayer.release();
                        // prepare() runs synchronously here; any of the caught failures is only
                        // printed, leaving the player unprepared.
                        audioPlayer = new MediaPlayer();
                        playButton.setImageResource(R.drawable.play_btn);
                        playing = false;

                        addButtonsLayout.setVisibility(View.GONE);
                        audioSelectLayout.setVisibility(View.VISIBLE);
                        try {
                            audioNameText.setText(VideoApp.selectedAudioName);
                            audioPlayer.setDataSource(VideoApp.selectedAudioPath);
                            audioPlayer.prepare();
                        } catch (IllegalArgumentException e1) {
                            e1.printStackTrace();
                        } catch (SecurityException e1) {
                            e1.printStackTrace();
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        audioPlayer.setOnPreparedListener(new OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Gives the audio bar the full audio range and labels; a 185000 ms
                                // track sets right progress 185000 and shows "00:00" to "03:05".
                                audioSeekBar.setSeekBarChangeListener(new AudioSliceSeekBar.SeekBarChangeListener() {
                                    @Override
                                    public void onRangeChanged(int leftProgress, int rightProgress) {
                                        // When the selected thumb is 1, the audio jumps to its new
                                        // left edge.
                                        if (audioSeekBar.getSelectedThumb() == 1) {
                                            audioPlayer.seekTo(audioSeekBar.getLeftProgress());
                                        }
                                        startTimeText.setText(formatTime(leftProgress, true));
                                        endTimeText.setText(formatTime(rightProgress, true));
                                        // If the video is playing, it restarts from its slice
                                        // start and polling resumes, so both tracks restart
                                        // together after the audio range changes.
                                        if (videoView != null) {
                                            if (videoView.isPlaying()) {
                                                videoView.seekTo(videoSeekBar.getLeftProgress());
                                                Log.i("jj", "onActivityResult: " + lastLeftProgress + " " + videoSeekBar.getLeftProgress());
                                                videoSeekBar.setProgressPosition(lastLeftProgress);
                                                progressHandler.scheduleTick();
                                            }
                                        }
                                    }
                                });
                                audioSeekBar.setMaxValue(mp.getDuration());
                                audioSeekBar.setLeftProgress(0);
                                audioSeekBar.setRightProgress(mp.getDuration());
                                audioSeekBar.setProgressMinDiff(0);
                                startTimeText.setText("00:00");
                                try {
                                    endTimeText.setText(formatTime(mp.getDuration()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Mute the video's own sound so only the selected audio is heard
                        videoView.setOnPreparedListener(new OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.setVolume(0, 0);
                            }
                        });

                       // Returning true marks any playback error as handled, so MediaPlayer does
                       // not go on to call a completion listener for it.
                       audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){
										
										@Override
										public boolean onError(MediaPlayer mp, int what, int extra) {
											return true;
										}
									});


                        Log.i("jj", "onActivityResult: " + lastLeftProgress);
                        // With the video stopped, restores the slice start saved before the picker
                        // opened, seeks there and runs one polling tick to redraw the bar; e.g. a
                        // saved 4000 ms moves the left thumb and frame back to 4000.
                        if (videoView != null) {
                            if (!videoView.isPlaying()) {
                                videoSeekBar.setLeftProgress(lastLeftProgress);
                                videoView.seekTo(videoSeekBar.getLeftProgress());
                                Log.i("jj", "onActivityResult: " + lastLeftProgress + " " + videoSeekBar.getLeftProgress());
                                videoSeekBar.setProgressPosition(lastLeftProgress);
                                progressHandler.scheduleTick();
                            }
                        }
                    } else {
                        // Any other selection count returns the screen to its no-audio state:
                        // selection cleared, create button hidden, add buttons shown again.
                        playButton.setImageResource(R.drawable.play_btn);
                        playing = false;
                        VideoApp.selectionCount = 0;
                        VideoApp.selectedAudioPath = "";
                        createButton.setVisibility(View.GONE);

                        addButtonsLayout.setVisibility(View.VISIBLE);
                        audioSelectLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the shared selection is then cleared so the
        // next screen starts without audio, and the player is released.
        super.onBackPressed();
        VideoApp.selectionCount = 0;
        VideoApp.selectedAudioPath = "";
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying())
                audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    // Video slice start remembered while the audio picker is open
    private static int lastLeftProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vid_cropper);

        // Calls run in order: layout, view lookups, shared state reset, bindViews, videoInfo,
        // initVideoView (which needs the path), then the click listeners.
        createButton = (ImageView) findViewById(R.id.toolbar_create);
        backButton = (ImageView) findViewById(R.id.btn_back);

        otherAddButton = (ImageView) findViewById(R.id.imgbtn_otheradd);
        // Resets the shared selection so a newly created screen starts with no audio chosen.
        VideoApp.selectionCount = 0;
        VideoApp.selectedAudioPath = "";
        playing = false;

        hostContext = this;
        addButtonsLayout = (LinearLayout) findViewById(R.id.lnr_imgbtnadd);
        audioSelectLayout = (LinearLayout) findViewById(R.id.lnr_audio_select);
        addAudioButton = (ImageView) findViewById(R.id.imgbtn_add);
        fileNameText = (TextView) findViewById(R.id.textfilename);

        bindViews();

        Object data = getLastNonConfigurationInstance();
        if (data != null) {
            videoInfo = (ClipRange) data;
        } else {
            Bundle bundle = getIntent().getExtras();

            // The launcher must pass the video path as "song"; the label shows its last segment,
            // so "/storage/Movies/clip.mp4" displays "clip.mp4".
            videoInfo.setPath(bundle.getString("song"));
            String pathParts[] = (bundle.getString("song")).split("/");
            fileNameText.setText(pathParts[pathParts.length - 1]);

        }

        initVideoView();


        addAudioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the video slice start so onActivityResult can restore it after the picker
                // returns.
                lastLeftProgress = videoSeekBar.getLeftProgress();
                Log.i("jj", "onClick: " + lastLeftProgress);
                Intent in = new Intent(AddAudioInVideo.this, SelectAudio.class);
                startActivityForResult(in,
                        102);

                showInterstitialAd();
            }
        });
        otherAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("jj", "onClick: " + lastLeftProgress);
                // Same flow as the add button: save the slice start, open the picker with request
                // code 102, then try to show an interstitial.
                lastLeftProgress = videoSeekBar.getLeftProgress();
                Intent in = new Intent(AddAudioInVideo.this, SelectAudio.class);
                startActivityForResult(in,
                        102);

                showInterstitialAd();
            }
        });
        closeButton = (ImageView) findViewById(R.id.imgbtn_close);
        // Returns to the no-audio state: add buttons back, selection cleared, create hidden, video
        // paused and the audio player released.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addButtonsLayout.setVisibility(View.VISIBLE);
                audioSelectLayout.setVisibility(View.GONE);
                VideoApp.selectionCount = 0;
                createButton.setVisibility(View.GONE);
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playButton.setImageResource(R.drawable.play_btn);
                        playButton.setVisibility(View.VISIBLE);
                        playing = false;
                    }
                }
                VideoApp.selectedAudioPath = "";
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying())
                        audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.play_btn);
                }
            }
        });
        // The create button stays hidden until an audio pick with selection count 1 shows it.
        createButton.setVisibility(View.GONE);
        createButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both players are paused before mixing so nothing plays under the progress
                // dialog.
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playButton.setImageResource(R.drawable.play_btn);
                    }
                }
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                if (VideoApp.selectedAudioPath != null) {

                    // Runs the mix in the background; MixTask shows a spinner and opens the share
                    // screen when done.
                    new MixTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.toast_first_select_audio,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Clears the shared selection and releases the player like onBackPressed, then closes the
        // screen with finish().
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoApp.selectionCount = 0;
                VideoApp.selectedAudioPath = "";
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying())
                        audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                    Log.e("", "back  button working...");
                }
                finish();
            }
        });
        // Thumbnail lookup failures are ignored, leaving the screen image as laid out.
        try {
            loadThumbnail(getApplicationContext(),videoInfo.getPath());
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        // Each resume builds and starts loading a new interstitial and pauses the preview if it is
        // playing, such as on return from the picker or share screen.
        super.onResume();
        createInterstitialAd(this);
        requestInterstitialAd();
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageResource(R.drawable.play_btn);
            }
        }

    }

    /**
     * onPreExecute shows a non-cancelable spinner, doInBackground runs mixAudioAndVideo off the
     * main thread, and onPostExecute hands over to onMixFinished on the main thread.
     */
    class MixTask extends AsyncTask<String, String, String> {

        protected String mixAudioAndVideo(String... args) {
            // The output folder sits under external storage, named by a string resource, and is
            // created if it does not exist.
            outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.folder_name);
            File file = new File(outputPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Files are named Mix_ plus the current time in milliseconds, so separate runs get
            // distinct names.
            outputPath = file.getAbsolutePath() + "/Mix_" + System.currentTimeMillis() + ".mp4";
            Log.i("jj", "doInBackground: " + outputPath);
            // Milliseconds become whole seconds by integer division, so a start of 5500 ms gives 5
            // and an audio left edge of 12999 ms gives 12.
            int videoStart = videoInfo.getStart() / 1000;
            int videoLength = videoInfo.getLength() / 1000;
            int audioStart = audioSeekBar != null ? audioSeekBar.getLeftProgress() / 1000 : 0;
            String videoPath = videoInfo.getPath();

            MixParams.videoStart = videoStart;
            MixParams.videoLength = videoLength;
            MixParams.audioStart = audioStart;
            // The audio length is set equal to the video length, so the audio segment spans the
            // same number of seconds as the video slice starting from audioStart.
            MixParams.audioLength = videoLength;

            // Runs synchronously on the background thread; the task returns null, so onMixFinished
            // receives null.
            AudioMixer.mix(videoPath, VideoApp.selectedAudioPath, outputPath);

            return null;
        }

        protected void onMixFinished(String file) {

            super.onPostExecute(file);

            // A failed dismiss with IllegalArgumentException is retried once in the catch block.
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    progressDialog.dismiss();
                }
            }
            // Publishes the output path in MixParams and opens ShareActivity with isMP3 0 under
            // request code 101, so an OK result from it also finishes this screen.
            MixParams.outputPath = outputPath;
            Intent in = new Intent(getApplicationContext(), ShareActivity.class).putExtra("isMP3", 0);

            startActivityForResult(in, 101);
            showInterstitialAd();
        }

        @Override
        protected String doInBackground(String... params) {
            return mixAudioAndVideo(params);

        }

        @Override
        protected void onPostExecute(String result) {
            onMixFinished(result);
        }

        /**
         * The spinner is made non-cancelable so it stays up until onMixFinished dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddAudioInVideo.this);
            progressDialog.setMessage(getResources().getString(R.string.pd_adding_mp3));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

        }
    }
}
