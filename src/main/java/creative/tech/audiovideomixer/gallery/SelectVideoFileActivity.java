/*
 * Loads the device's videos on a background task, groups them by parent folder, and builds one
 * sorted FileItem row per folder showing its video count and the thumbnail of its first video.
 * rowVideos maps each row object to its videos, so a folder tap finds the grid's content through
 * the same FileItem the adapter returns. The list and the grid share the screen: a folder tap
 * hides the list and shows the grid, and back reverses that before it leaves. openAddAudio starts
 * the editor with request 101, and an OK from it finishes this screen with OK too.
 */
package creative.tech.audiovideomixer.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import black.addaudio.selectvideo.VideoIdHelper;
import black.addaudio.tovideo.AddAudioInVideo;

import com.nostra13.universalimageloader.core.ImageLoader;

import creative.tech.audiovideomixer.R;
import creative.tech.audiovideomixer.gallery.adapter.VideoGridAdapter;
import creative.tech.audiovideomixer.gallery.bitmap.SafeBitmapDrawables;
import creative.tech.audiovideomixer.gallery.filelist.FileItem;
import creative.tech.audiovideomixer.gallery.filelist.FileListAdapter;
import creative.tech.audiovideomixer.gallery.filelist.FileListData;
import creative.tech.audiovideomixer.gallery.model.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The device's videos grouped by folder. A folder tap shows its videos in a grid, and a video tap
 * opens the editor. Back from the grid returns to the folders.
 */
public class SelectVideoFileActivity extends Activity {

    ListView folderList;
    GridView videoGrid;
    FileListAdapter folderAdapter;
    FileListData fileListData = new FileListData();
    /**
     * This map is filled on the background task and read only from folder taps. Those taps cannot
     * happen until onPostExecute attaches the adapter.
     */
    HashMap<FileItem, ArrayList<VideoFile>> rowVideos = new HashMap<FileItem, ArrayList<VideoFile>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_video_file);
        folderList = (ListView) findViewById(R.id.folder_list);
        videoGrid = (GridView) findViewById(R.id.video_grid);
        folderAdapter = new FileListAdapter(this);
        folderList.setTextFilterEnabled(true);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at this position is one of the FileItem objects stored in rowVideos, so
                // the lookup finds its videos.
                FileItem folder = (FileItem) folderAdapter.getItem(position);
                // The image loader is the one HomeAct configured.
                videoGrid.setAdapter(new VideoGridAdapter(SelectVideoFileActivity.this,
                        rowVideos.get(folder), ImageLoader.getInstance(), 1));
                folderList.setVisibility(View.GONE);
                videoGrid.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        new LoadFoldersTask().execute();
    }

    public void openAddAudio(String path) {
        Intent intent = new Intent(this, AddAudioInVideo.class);
        intent.putExtra("song", path);
        // The request code 101 is the one onActivityResult checks.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, keeps this screen open so that another video can be
        // picked.
        if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the grid shows the folders again instead of leaving the screen.
        if (videoGrid.getVisibility() == View.VISIBLE) {
            videoGrid.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    class LoadFoldersTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Rows come newest first by date taken, so each folder's list is in that order and its
            // first element is its newest video.
            Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME },
                    null, null, "datetaken DESC");
            HashMap<String, ArrayList<VideoFile>> folderVideos = new HashMap<String, ArrayList<VideoFile>>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // The grouping key is the full directory path. Two folders with the same name in
                // different places stay separate, though their rows show the same name.
                String folder = new File(path).getParent();
                if (!folderVideos.containsKey(folder)) {
                    folderVideos.put(folder, new ArrayList<VideoFile>());
                }
                folderVideos.get(folder).add(new VideoFile(
                        Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoIdHelper.getVideoId(cursor)),
                        path, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))));
            }
            ArrayList<FileItem> folders = new ArrayList<FileItem>();
            // HashMap iteration has no fixed order, so the sort below decides the order of the
            // rows.
            for (String folder : folderVideos.keySet()) {
                ArrayList<VideoFile> videos = folderVideos.get(folder);
                // The folder shows the thumbnail of its first video.
                Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                        ContentUris.parseId(videos.get(0).uri), MediaStore.Video.Thumbnails.MINI_KIND, null);
                FileItem row = new FileItem(new File(folder).getName(), videos.size() + " videos",
                        SafeBitmapDrawables.createDrawable(getResources(), thumbnail), false);
                rowVideos.put(row, videos);
                folders.add(row);
            }
            // The order comes from FileItem's own natural ordering.
            Collections.sort(folders);
            fileListData.folders = folders;
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A new screen starts with all folders, whatever an earlier screen filtered.
            folderAdapter.setItems(fileListData.folders, false);
            // The adapter is attached only after loading, so the list stays empty until rowVideos
            // is complete.
            folderList.setAdapter(folderAdapter);
        }
    }
}
