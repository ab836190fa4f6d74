/*
 * Backs a file list with name filtering. allItems holds the full list given to setItems, and
 * visibleItems holds the entries shown. NameFilter stores its last constraint in a static field,
 * so setItems can reapply it on the calling thread when new items arrive. getFilter().filter runs
 * the match on the Filter's worker thread, and publishResults then swaps visibleItems and
 * refreshes the list. getView builds or reuses a FileItemView and sets its icon, info and visible
 * container per position.
 */
package creative.tech.audiovideomixer.gallery.filelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.gallery.util.GalleryFlags;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter implements Filterable {

    private List<FileItem> allItems = new ArrayList<FileItem>();
    private List<FileItem> visibleItems = new ArrayList<FileItem>();
    /**
     * Static, so one remembered constraint is shared by every adapter instance; null means no
     * filter.
     */
    private static String lastFilter;
    private Context context;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself rather than a copy; with reFilter, the last constraint is
     * matched immediately on this thread, and with a null or empty constraint visibleItems becomes
     * that same list.
     */
    public void setItems(List<FileItem> items, boolean reFilter) {
        this.allItems = items;
        if (reFilter)
            this.visibleItems = nameFilter.filterValues(lastFilter);
        else
            this.visibleItems = items;
    }

    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemView itemView;
        // Recycled views keep the previous row's settings, so every property below is set on each
        // bind, e.g. add and content visibility are reset before the selectable check.
        if (convertView == null) {
            itemView = new FileItemView(context, visibleItems.get(position));
        } else {
            itemView = (FileItemView) convertView;
        }
        itemView.setText(visibleItems.get(position).getName());
        itemView.setTextColor(Color.BLACK);
        itemView.setAddVisibility(View.GONE);
        itemView.setContentVisibility(View.VISIBLE);

        // An empty info string hides the info text.
        if (visibleItems.get(position).getInfo().equals("")) {
            itemView.setInfoVisibility(View.GONE);
        } else {
            itemView.setInfoVisibility(View.VISIBLE);
        }

        itemView.setInfo(visibleItems.get(position).getInfo());
        // Case-sensitive substring match anywhere in the name, e.g. "clip.mpeg" and
        // "mpg_notes.txt" get the video icon but "CLIP.MPG" does not.
        if (visibleItems.get(position).getName().contains("mpg")
                || visibleItems.get(position).getName().contains("mpeg")) {
            itemView.setIcon(context.getResources().getDrawable(
                    R.drawable.asha_marcus_video_thumb));
        } else {
            itemView.setIcon(visibleItems.get(position).getIcon());
        }

        // Selectable items show the add container in place of the content when the gallery flag is
        // on.
        if (GalleryFlags.isAddViewEnabled(context) && visibleItems.get(position).selectable) {
            itemView.setAddVisibility(View.VISIBLE);
            itemView.setContentVisibility(View.GONE);
        }
        return itemView;
    }

    private NameFilter nameFilter = new NameFilter();

    class NameFilter extends Filter {

        /**
         * Runs performFiltering directly on the caller's thread, skipping publishResults, and
         * updates lastFilter as a side effect.
         */
        List<FileItem> filterValues(CharSequence constraint) {
            return (List<FileItem>) performFiltering(constraint).values;
        }

        //Invoked in a worker thread to filter the data according to the constraint
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            int size;
            // Recorded before the null check, so the constraint is remembered even when there are
            // no items yet.
            lastFilter = (constraint == null) ? null : constraint.toString();
            FilterResults results = new FilterResults();
            if (allItems == null) {
                results.count = 0;
                results.values = null;
                return results;
            }
            size = allItems.size();
            // Both sides are lowercased, making the match case-insensitive, e.g. "Trip" keeps
            // "my_trip.mp4".
            if (constraint != null && constraint.length() != 0) {
                ArrayList<FileItem> filteredList = new ArrayList<FileItem>(size);
                int count = 0;
                String pattern = constraint.toString().toLowerCase();
                for (int i = 0; i < size; i++) {
                    FileItem item = allItems.get(i);
                    if (item.getName().toLowerCase().contains(pattern)) {
                        filteredList.add(item);
                        count++;
                    }
                }
                results.count = count;
                results.values = filteredList;

                return results;
            } else {
                results.count = size;
                // Returns allItems itself, so after an empty filter visibleItems and allItems
                // share one list.
                results.values = allItems;

                return results;
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread after a worker-thread filter, so the shown list changes only
            // here.
            visibleItems = (List<FileItem>) results.values;

            notifyDataSetChanged();
        }

    }

}
