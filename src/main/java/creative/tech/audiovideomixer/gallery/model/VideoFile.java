package creative.tech.audiovideomixer.gallery.model;

import android.net.Uri;

/**
 * One video of the gallery: its media-store content uri, its path and its name.
 */
public class VideoFile {
    public Uri uri;
    public String path;
    public String name;

    public VideoFile(Uri uri, String path, String name) {
        this.uri = uri;
        this.path = path;
        this.name = name;
    }
}
