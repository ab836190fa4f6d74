package black.addaudio.tovideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import creative.tech.audiovideomixer.R;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** The device as the tests see it: the media-store stand-in, files and the launcher's start. */
public class TestMedia {

    public static void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** A file under external storage, copied from a fixture (or empty), known to the player as 6 s. */
    public static String file(String relativePath, String fixture) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        if (fixture == null) {
            file.createNewFile();
        } else {
            Files.copy(new File(TestMedia.class.getResource("/" + fixture).toURI()).toPath(), file.toPath());
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        return file.getPath();
    }

    /** Adds a media-store row as the scanner would; audio when the path ends in .mp3. */
    public static Uri row(String path, long taken, long duration, long size) {
        ContentValues values = new ContentValues();
        String name = new File(path).getName();
        values.put("_data", path);
        values.put("_display_name", name);
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("datetaken", taken);
        values.put("duration", duration);
        values.put("_size", size);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(path.endsWith(".mp3")
                ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Starts the app as the launcher does. */
    public static HomeAct startHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (HomeAct) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch)
                .setup().get();
    }

    /** Starts the app and the screen that the floating menu's item opens. */
    public static <T extends android.app.Activity> T menu(int item, Class<T> type) throws Exception {
        HomeAct home = startHome();
        ViewGroup fab = (ViewGroup) home.findViewById(R.id.fabanim);
        fab.getChildAt(3).performClick();
        fab.getChildAt(item).performClick();
        return next(home, type);
    }

    /** The text of the TextView with that id under the given view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog that shows last, and runs what the tap posts. */
    public static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given activity started last, with that intent. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
