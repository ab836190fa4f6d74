/*
 * Wraps a bitmap in a BitmapDrawable bound to the given Resources, so the drawable takes their
 * display density.
 */
package creative.tech.audiovideomixer.gallery.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapDrawables {
    public static BitmapDrawable create(Resources res, Bitmap bitmap) {
        return new BitmapDrawable(res, bitmap);
    }
}
