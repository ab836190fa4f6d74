/*
 * Shows each VideoItem as a square grid cell with its title and a thumbnail loaded asynchronously
 * from its content URI. Cells are recycled through a ViewHolder stored in the view tag. Each bind
 * reloads the image and replaces the click listener, so a reused cell opens the video now at its
 * position. The Context must be a SelectVideo, because clicks are forwarded to its
 * openVideoEditor.
 */
package black.addaudio.selectvideo;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private final Context context;
	ImageLoader imageLoader;
	int columns = 0;
	int columnWidth;
	int thumbSize;
	ArrayList<VideoItem> items = new ArrayList<VideoItem>();

	public VideoAdapter(Context context, ArrayList<VideoItem> videoItems,
			ImageLoader imageLoader, int columns)
	{
		this.context = context;
		this.imageLoader = imageLoader;
		this.columns = columns;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This is a copy, so later changes to the caller's list don't show until a new adapter is
		// set.
		items.addAll(videoItems);
		// One third of the screen width. On a 1080-pixel screen this is 360, and the container
		// below becomes 330 by 330.
		columnWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
		thumbSize = columnWidth;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int i)
	{
		return items.get(i);
	}

	/**
	 * The position doubles as the id.
	 */
	public long getItemId(int i)
	{
		return i;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder holder;
		if (view == null)
		{
			view = inflater.inflate(R.layout.row_selectvideo, null);
			holder = new ViewHolder();

			holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
			holder.title = (TextView) view.findViewById(R.id.tv_videoName);
			holder.container = (RelativeLayout) view.findViewById(R.id.rl_main);
			holder.container.setLayoutParams(new LinearLayout.LayoutParams(columnWidth-30, columnWidth-30));
			view.setTag(holder);

		} else
		{
			holder = (ViewHolder) view.getTag();

		}

		// resetViewBeforeLoading clears a recycled cell's old image before the new one arrives.
		// These per-call options replace the defaults set in SelectVideo.
		imageLoader.displayImage(items.get(position).getUri(), 
	    		holder.thumbnail, new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.trans)
		.resetViewBeforeLoading(true).cacheOnDisk(true)
	    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	    .bitmapConfig(Bitmap.Config.ARGB_8888)
	    .delayBeforeLoading(100).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300)).build());
		
		// The cast throws if the adapter was built with any other Context.
		view.setOnClickListener(new android.view.View.OnClickListener() { 
		 public void onClick(View v) { 
			((SelectVideo) context).openVideoEditor(position);
			} });
		
		holder.title.setText(items.get(position).title);
		return view;
	}

	private class ViewHolder
	{
		TextView title;
		ImageView thumbnail;
		RelativeLayout container;
	}
	
}
