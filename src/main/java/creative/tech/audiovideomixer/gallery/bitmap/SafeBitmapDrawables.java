package creative.tech.audiovideomixer.gallery.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable creation helpers
 */
public class SafeBitmapDrawables {
    /**
     * Static and never reset, so after one VerifyError every later call in the process uses the
     * resource-less constructor.
     */
    private static boolean nativeEnabled = true;

    /**
     * Same as new BitmapDrawable(res, bitmap) but allows more crash-resistant
     * behaviour
     */
    public static BitmapDrawable createDrawable(Resources res, Bitmap bitmap) {
        if (!nativeEnabled)
            return new BitmapDrawable(bitmap);

        try {
            // The call goes through a separate class so a VerifyError is raised here, where it can
            // be caught.
            return BitmapDrawables.create(res, bitmap);
        } catch (VerifyError e) {
            nativeEnabled = false;// fall back to the resource-less constructor from now on
            return new BitmapDrawable(bitmap);
        }
    }
}
