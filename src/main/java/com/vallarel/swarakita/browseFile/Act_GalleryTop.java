/*
 * Lists, as a grid, every folder that holds an image known to the media store, as the first of two
 * picker screens. onCreate queries the store once and keeps each parent folder the first time it
 * appears, so folders are ordered by their newest image, then hands the list to
 * GalleryFolderAdapter. A tap opens Act_GalleryFolder for that folder, and its result is passed
 * straight back to this screen's caller before this screen closes.
 */
package com.vallarel.swarakita.browseFile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vallarel.swarakitashared.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Shows the folders of the phone's storage that hold images, newest first. A tapped folder opens
 * in Act_GalleryFolder, and the image chosen there is returned to the caller as the result data
 * (a file:// Uri).
 */
public class Act_GalleryTop extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Marks the folder screen's request, so onActivityResult ignores results from any other
     * request.
     */
    private static final int REQUEST_CODE_FOLDER = 1;

    private GridView gv_child;
    private GalleryFolderAdapter adp;

    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = this.getLayoutInflater().inflate(R.layout.galleryfolder_main, null);
        setContentView(view);


        // The media store knows every image on the storage; its rows are newest first, so each
        // folder is added at the position of its newest image.
        LinkedHashSet<File> folders = new LinkedHashSet<File>();
        Cursor cursor = null;
        try {
            // Only the file path column is requested, so cursor.getString(0) below reads that
            // path.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { ImageColumns.DATA }, null, null, ImageColumns.DATE_MODIFIED + " DESC");

            // query can return null, and then the loop never runs and the grid stays empty.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }

                // Only folders that Act_GalleryFolder will show something in.
                File file = new File(path);
                if (FileUtility.isImageFile(file) && file.getParentFile() != null) {
                    // The set ignores a folder that is already in it, so three images in one
                    // camera folder give a single entry at the position of the first and newest of
                    // them.
                    folders.add(file.getParentFile());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Copied into a list so that the adapter's positions follow the set's insertion order.
        adp = new GalleryFolderAdapter(this, new ArrayList<File>(folders));

        gv_child = (GridView) view.findViewById(R.id.gv_child);
        gv_child.setAdapter(adp);
        gv_child.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(gv_child)) {
            File dir = adp.getItem(position);

            Intent intent = new Intent(this, Act_GalleryFolder.class);
            intent.setData(Uri.fromFile(dir));
            startActivityForResult(intent, REQUEST_CODE_FOLDER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from a folder without a choice keeps the folder list open.
        if (requestCode == REQUEST_CODE_FOLDER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A file:// Uri: ImageChooser's query on it finds no row and it takes the Uri's path.
            Intent outIntent = new Intent();
            outIntent.setData(data.getData());

            // The caller gets the chosen image's Uri unchanged, as if this screen had picked it.
            setResult(RESULT_OK, outIntent);

            finish();
        }
    }

}
