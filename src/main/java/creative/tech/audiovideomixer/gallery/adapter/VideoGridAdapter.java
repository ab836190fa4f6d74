/*
 * Supplies grid cells for a list of video files. Each cell shows a thumbnail loaded asynchronously
 * by the given ImageLoader from the file's uri, plus the file name. In mode 1, a tap passes the
 * file's path to the hosting SelectVideoFileActivity. The constructor copies the passed list and
 * sizes cells to a third of the screen width; getView recomputes the screen-based sizes on each
 * call and reuses row views through a ViewHolder stored as the view's tag.
 */
package creative.tech.audiovideomixer.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.gallery.SelectVideoFileActivity;
import creative.tech.audiovideomixer.gallery.model.VideoFile;

import java.util.ArrayList;

public class VideoGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled by addAll in the constructor, so adding to or removing from the caller's list
     * afterwards does not change what the grid shows.
     */
    ArrayList<VideoFile> items = new ArrayList<VideoFile>();
    private LayoutInflater inflater;
    /**
     * thumbSize and cellSize both hold a third of the screen width; selectMode picks what a tap on
     * a cell does.
     */
    int thumbSize, cellSize, selectMode;
    ImageLoader imageLoader;
    private int screenWidth;
    private int screenHeight;
    /**
     * A third of the current screen width, refreshed on every getView call, e.g. 1080 px gives
     * 360.
     */
    private int cellWidth;
    private int rowHeight;

    public VideoGridAdapter(Context context, ArrayList<VideoFile> files,
                            ImageLoader imageLoader, int mode) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.selectMode = mode;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items.addAll(files);
        DisplayMetrics metrics = this.context.getResources()
                .getDisplayMetrics();
        // Integer division drops the remainder, e.g. a 1000 px wide screen gives 333.
        cellSize = metrics.widthPixels / 3;
        thumbSize = cellSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Set screen width
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Set cell width
        cellWidth = screenWidth / 3;
        // Set row height
        rowHeight = (int) (screenHeight / 5.5);

        // Only newly inflated rows get a holder and the square main layout size; recycled rows
        // take the holder from their tag and keep the size set when they were created.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.asha_marcus_select_video_row, null);
            holder = new ViewHolder();

            holder.previewView = (ImageView) convertView
                    .findViewById(R.id.image_preview);
            holder.fileNameView = (TextView) convertView.findViewById(R.id.file_name);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.card1);
            // Square cell 30 px smaller than a third of the width, e.g. 360 - 30 = 330 px on a
            // 1080 px screen.
            holder.mainLayout.setLayoutParams(new LinearLayout.LayoutParams(cellSize - 30, cellSize - 30));
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Applied on every bind, so recycled rows also get the current cell width.
        holder.cardLayout.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));


        // Resetting the view before loading keeps a recycled cell from showing the previous file's
        // thumbnail; the image is downsampled by powers of two, cached in memory and on disk,
        // started after 100 ms and faded in over 300 ms.
        imageLoader.displayImage(items.get(position).uri
                        .toString(),
                holder.previewView, new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.color.trans).resetViewBeforeLoading(true)
                        .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .delayBeforeLoading(100).cacheInMemory(true)
                        .displayer(new FadeInBitmapDisplayer(300))
                        .build());

        // A new listener is set on each bind so it captures the current position rather than the
        // one the recycled view first showed.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context must be a SelectVideoFileActivity here, or the cast throws
                // ClassCastException.
                if (selectMode == 1) {
                    ((SelectVideoFileActivity) context).openAddAudio(items
                            .get(position).path);
                } else if (selectMode == 2) {
                }
            }
        });

        holder.fileNameView.setText(items.get(position).name);
        return convertView;
    }

    private class ViewHolder {
        ImageView previewView;
        TextView fileNameView;
        RelativeLayout mainLayout;
        LinearLayout cardLayout;
    }

}
