/*
 * Reads MixParams.outputPath in onCreate and shows the file's name. Play starts MyVideoPlayer with
 * the path as "song" and "state" set to "1". Share sends a file uri through a chooser with a video
 * MIME type. Done goes through onBackPressed, which sets RESULT_OK before closing, so both Done
 * and back report OK to the caller.
 */
package creative.tech.audiovideomixer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import black.addaudio.tovideo.MyVideoPlayer;
import black.mixer.MixParams;

import creative.tech.audiovideomixer.R;

import java.io.File;

/**
 * Shown after a mix: the made video (MixParams.outputPath) can be played or shared. Done and back
 * return RESULT_OK, so the screens that opened it close too.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_act);
        // outputPath must be set before this screen starts; new File(null) throws a
        // NullPointerException.
        final File file = new File(MixParams.outputPath);
        ((TextView) findViewById(R.id.txt_filename)).setText(file.getName());

        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, MyVideoPlayer.class);
                // The static path is read again at click time rather than taken from the File.
                intent.putExtra("song", MixParams.outputPath);
                intent.putExtra("state", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivity(Intent.createChooser(share, "Share File"));
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
