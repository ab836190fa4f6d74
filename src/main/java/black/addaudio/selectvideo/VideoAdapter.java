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

import com.c.a.b.a.d;
import com.c.a.b.c_2;
import com.c.a.b.d_2;

import creative.tech.audiovideomixer.R;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private final Context context;
	d_2 imageLoader;
	int columns = 0;
	int columnWidth;
	int thumbSize;
	ArrayList<VideoItem> items = new ArrayList<VideoItem>();

	public VideoAdapter(Context context, ArrayList<VideoItem> vidArrayList,
			d_2 il, int columnswidth)
	{
		this.context = context;
		imageLoader = il;
		columns = columnswidth;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The items are copied, so later additions to the caller's list do not appear in this
		// adapter.
		items.addAll(vidArrayList);
		// Each cell is a third of the screen width whatever columns holds. For example, 1080 px
		// gives 360, and the cell container becomes 330 px square.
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

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(final int position, View paramView1, ViewGroup paramViewGroup)
	{
		View view = paramView1;
		ViewHolder holder;
		if (view == null)
		{
			view = inflater.inflate(R.layout.row_selectvideo, null);
			holder = new ViewHolder();

			holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
			holder.title = (TextView) view.findViewById(R.id.tv_videoName);
			holder.container = (RelativeLayout) view.findViewById(R.id.rl_main);
			// The size is set only on inflation; recycled views keep it.
			holder.container.setLayoutParams(new LinearLayout.LayoutParams(columnWidth-30, columnWidth-30));
			view.setTag(holder);

		} else
		{
			holder = (ViewHolder) view.getTag();

		}

		// The thumbnail is requested on every bind, so a recycled view is reloaded for its new
		// row.
		imageLoader.a(items.get(position).getUri(), 
	    		holder.thumbnail, new c_2.a_2()
		.a(R.color.trans)
		.b(true).c(true)
	    .a(d.IN_SAMPLE_POWER_OF_2)
	    .a(Bitmap.Config.ARGB_8888)
	    .b(100).a(true).a(new com.c.a.b.c.b(300)).c());
		
		// The listener is replaced on each bind so a recycled view opens its current position. The
		// context must be a SelectVideo.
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
