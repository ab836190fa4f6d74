/*
 * Backs the video list shown in HomeAct: each row shows an item's title, duration, size and a
 * thumbnail loaded through Universal Image Loader. The adapter keeps its own copy of the items and
 * the context in static fields. That lets the static confirmDelete remove a file, its MediaStore
 * row and its list entry, then refresh HomeAct.videoAdapter. Row taps and the options button pass
 * the row position to HomeAct, so the context given must be a HomeAct.
 */
package black.addaudio.tovideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import creative.tech.audiovideomixer.R;

import java.io.File;
import java.util.ArrayList;

public final class VideoAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the list that confirmDelete and earlier adapters see.
	 */
	static ArrayList<VideoItem> items;
	LayoutInflater inflater;
	ImageLoader imageLoader = null;
	static Context context;

	/**
	 * Copies videoItems into a new list, so later changes to the caller's list do not show here.
	 */
	public VideoAdapter(Context context, ArrayList<VideoItem> videoItems, ImageLoader imageLoader) {
		VideoAdapter.context = context; 
		
		this.imageLoader = imageLoader;
		items = new ArrayList<VideoItem>();
		items.addAll(videoItems);
		inflater = LayoutInflater.from(context);

	}

	/**
	 * After confirmation it deletes the file, then the MediaStore rows whose _data equals path,
	 * then removes index i and refreshes HomeAct.videoAdapter. i must be the item's current
	 * position in items. If the file is already gone nothing changes, and an exception after the
	 * file delete leaves the list as it was.
	 */
	public static void confirmDelete(final String path,final int i)
	{
		AlertDialog.Builder deleteDialog = new AlertDialog.Builder(context);
		deleteDialog
				.setMessage("Are you sure you want to delete this file ?")
				.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								File videoFile = new File(path);
								if (videoFile.exists()) {
									videoFile.delete();
									try {
										context.getContentResolver()
												.delete(MediaStore.Video.Media
														.EXTERNAL_CONTENT_URI,
														"_data=?", new String[] { path });
										items.remove(i);
										HomeAct.videoAdapter.notifyDataSetChanged();
									} catch (Exception e) {
									}
								}

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setCancelable(true).show();
	
	}
	
	
	public class ViewHolder {
		TextView titleView;

		LinearLayout backgroundLayout;
		ImageView thumbnailView;
		TextView sizeView;
		TextView durationView;
		ImageButton optionsButton;
	}
 
	public VideoItem itemAt(int p) {
		return items.get(p);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift after a deletion.
		return position;
	}

	/**
	 * Reuses convertView through the ViewHolder in its tag, so findViewById runs only for newly
	 * inflated rows. Listeners are set again on each bind so that they capture this row's
	 * position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.row_select_videolist, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_videoName);
			holder.thumbnailView = (ImageView) convertView
					.findViewById(R.id.img_thumbnail);
			holder.backgroundLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_background);

			holder.sizeView = (TextView) convertView.findViewById(R.id.filesize);
			holder.durationView = (TextView) convertView.findViewById(R.id.fileduration);
			holder.optionsButton = (ImageButton) convertView.findViewById(R.id.imgbtn_options);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).getTitle());
		holder.durationView.setText("Time : "+items.get(position).getDuration());
		holder.sizeView.setText("Size : "+items.get(position).getSize());
		
		// Thumbnails are decoded in power-of-two samples and scaled to 150x150
		imageLoader.displayImage(items.get(position).getThumbnailPath(),
				holder.thumbnailView, new DisplayImageOptions.Builder()
						.showImageOnLoading(R.color.trans).resetViewBeforeLoading(true)
						.cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
						.displayer(new SimpleBitmapDisplayer()).postProcessor(new BitmapProcessor() {
							@Override
							public Bitmap process(Bitmap bitmap) {
								// Aspect ratio is not kept, and filter false means no smoothing
								// when scaling.
								return Bitmap.createScaledBitmap(bitmap, 150, 150,
										false);
							}
						}).build());

		// A tap anywhere on the row plays the video at this position through HomeAct.playVideo.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeAct) context).playVideo(position);
			}
		});
 
		// Gives HomeAct.showItemMenu the anchor view, thumbnail path, file path and position of
		// this row.
		holder.optionsButton.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View view) {
				
				((HomeAct) context).showItemMenu(view,items.get(position).getThumbnailPath(),items.get(position).getPath(),position);
			}
		});

		return convertView;
	}
}
