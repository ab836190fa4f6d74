package creative.tech.audiovideomixer.gallery.util;

import android.content.Context;

import creative.tech.audiovideomixer.R;

/**
 * The gallery's settings, read from resources.
 */
public class GalleryFlags {
    /**
     * Whether a selectable file-list row shows its add view in place of its content.
     */
    public static boolean isAddViewEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.add_view_enabled);
    }
}
