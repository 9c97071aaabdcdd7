/*
 * Shows the image files of one folder as a grid and returns the tapped file to the activity that
 * launched it. onCreate reads the folder from the launching intent's data URI, lists its children,
 * keeps those FileUtility accepts as images, sorts them by last-modified time in reverse, and
 * hands the list to GalleryFolderAdapter. onItemClick reads the chosen File back from that adapter
 * by position, puts its file URI into the intent and finishes with RESULT_OK.
 */
package com.vallarel.swarakita.browseFile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vallarel.swarakitashared.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class Act_GalleryFolder extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gv_child;
    private GalleryFolderAdapter adp;

    private File file_dir;
    private Uri uri_dir;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = this.getLayoutInflater().inflate(R.layout.galleryfolder_main, null);
        setContentView(view);


        uri_dir = this.getIntent().getData();

        // finish() only schedules closing, so the rest of onCreate still runs; with a null URI the
        // getPath() call below throws inside the try, and the grid gets an empty list.
        if (uri_dir == null) {
            finish();
        }


        ArrayList<File> data = new ArrayList<File>();
        try {

            file_dir = new File(uri_dir.getPath());
            // listFiles() returns null when the path is not a readable folder; the resulting
            // exception is caught, leaving the list empty or partly filled.
            for (File child : file_dir.listFiles()) {
                if (FileUtility.isImageFile(child)) {
                    data.add(child);
                }
            }

            // sort last modified first
            CompositeFileComparator comparator = new CompositeFileComparator(LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            data = FileUtility.sort(data, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adp = new GalleryFolderAdapter(this, data);

        gv_child = (GridView) view.findViewById(R.id.gv_child);
        gv_child.setAdapter(adp);
        gv_child.setOnItemClickListener(this);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(gv_child)) {
            File f = adp.getItem(position);

            // Reusing the launching intent means the result carries its original extras, with only
            // the data replaced by the chosen file.
            Intent outIntent = getIntent();


            Uri uri = Uri.fromFile(f);
            outIntent.setData(uri);

            setResult(RESULT_OK, outIntent);

            finish();
        }
    }

}
