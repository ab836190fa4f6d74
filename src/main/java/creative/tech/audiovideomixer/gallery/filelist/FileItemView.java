/*
 * Builds one file-list row by inflating a layout into this LinearLayout. It exposes setters for
 * the icon, name, info text, background, and the visibility of two containers that the adapter
 * switches between. Setting the name also reports the row's height to ItemHeight once the row has
 * been measured.
 */
package creative.tech.audiovideomixer.gallery.filelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import creative.tech.audiovideomixer.R;

public class FileItemView extends LinearLayout {
	private ImageView iconView;
	private TextView infoView;
	private TextView nameView;
	/**
	 * Public so callers can reach them directly; the adapter shows either this one or
	 * contentContainer for a row.
	 */
	public LinearLayout addContainer;
	public LinearLayout contentContainer;

	public FileItemView(Context context, FileItem item) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children sit inside this view and the findViewById
		// calls below find them.
		inflater.inflate(R.layout.asha_marcus_filelist_item, this, true);
		addContainer = (LinearLayout) findViewById(R.id.ll_addview);
		contentContainer = (LinearLayout) findViewById(R.id.ll_contentview);
		iconView = (ImageView) findViewById(R.id.icon);
		infoView = (TextView) findViewById(R.id.info);
		nameView = (TextView) findViewById(R.id.text);
	}

	public void setIcon(Drawable image) {
		iconView.setImageDrawable(image);
	}

	public void setInfo(String info) {
		infoView.setText(info);

	}

	public void setInfoVisibility(int visibility) {
		infoView.setVisibility(visibility);
	}

	public void setText(String text) {
		nameView.setText(text);

		// getHeight is 0 until the first layout pass, so a freshly created row reports nothing;
		// only rows already laid out, such as recycled ones, update ItemHeight.
		final int height = this.getHeight();
		if (height > 0)
			ItemHeight.update(height);

	}

	public void setTextColor(int color) {
		nameView.setTextColor(color);
	}

	public void setAddVisibility(int visibility) {
		addContainer.setVisibility(visibility);
	}

	public void setRowBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setContentVisibility(int visibility) {
		contentContainer.setVisibility(visibility);

	}

}
