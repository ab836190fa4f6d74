package black.mixer;

import android.content.Context;

/**
 * The cut that AudioMixer makes next, in whole seconds, the path of the last mix, and the
 * application context kept for the media scanner.
 */
public class MixParams {
    public static int videoStart;
    public static int videoLength;
    public static int audioStart;
    public static int audioLength;
    public static String outputPath;
    static Context context;

    /** Keeps the application context; called once by HomeAct. */
    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
