/*
 * Fills grid cells from a list of files, each showing a thumbnail and, for a folder, its name.
 * getView reuses cells through a ViewHolder that also remembers the cell's running ThumbnailTask
 * and cancels it before starting one for the new file. The task decodes a downsampled bitmap off
 * the UI thread and sets it only if it was not cancelled and the view still exists.
 */
package com.vallarel.swarakita.browseFile;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.swarakita.function.DecodeUtils;
import com.vallarel.swarakita.function.ScreenUtils;
import com.vallarel.swarakitashared.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Grid cells for image files and image folders. Each cell shows a downsampled thumbnail decoded
 * off the UI thread; a folder shows its newest image and its name.
 */
public class GalleryFolderAdapter extends ArrayAdapter<File> {
	
	private final int thumbSize;
	
	/**
	 * Example: at density 2.0, 100 dp is 200 px and thumbSize is 400, so a 4000x3000 photo is
	 * sampled by 16 into a 250x187 bitmap.
	 */
	public GalleryFolderAdapter(Context context, ArrayList<File> files) {
		super(context, 0, files);
		// decoded up to twice the cell size, so a centre crop still fills the cell
		thumbSize = (int) ScreenUtils.dp_to_pixel(context, 100) * 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.galleryfolder_item, parent, false);
			holder = new ViewHolder();
			holder.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_gallery_thumb);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_gallery_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		File f = getItem(position);
		// A recycled folder cell can be reused for a plain file, so the name line must be hidden
		// again here and not only shown.
		if (f.isDirectory()) {
			holder.tv_name.setText(f.getName());
			holder.tv_name.setVisibility(View.VISIBLE);
		} else {
			holder.tv_name.setVisibility(View.GONE);
		}
		
		// A recycled cell drops the load it started for its previous file.
		if (holder.loader != null) {
			holder.loader.cancel(true);
		}
		// Clearing the image first keeps the previous file's thumbnail from showing in the cell
		// while the new one decodes.
		holder.iv_thumb.setImageBitmap(null);
		holder.loader = new ThumbnailTask(holder.iv_thumb);
		holder.loader.execute(f);
		
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView iv_thumb;
		TextView tv_name;
		ThumbnailTask loader;
	}
	
	private class ThumbnailTask extends AsyncTask<File, Integer, Bitmap> {
		/**
		 * Held weakly, so a pending task does not keep a cell's view alive after the grid has
		 * dropped it.
		 */
		private WeakReference<ImageView> ref;
		
		public ThumbnailTask(ImageView iv) {
			ref = new WeakReference<ImageView>(iv);
		}
		
		@Override
		protected Bitmap doInBackground(File... params) {
			// Checked here and again before decoding, so a task cancelled during fast scrolling
			// skips both the folder scan and the decode.
			if (isCancelled())
				return null;
			
			File f = params[0];
			if (f.isDirectory()) {
				// the newest image of the folder, which is also the first cell inside it
				File newest = null;
				// listFiles gives null for a folder that cannot be read, which leaves newest null
				// and the cell blank.
				File[] children = f.listFiles();
				if (children != null) {
					for (File child : children) {
						if (FileUtility.isImageFile(child)
								&& (newest == null || child.lastModified() > newest.lastModified())) {
							newest = child;
						}
					}
				}
				f = newest;
			}
			
			if (f == null || isCancelled())
				return null;
			
			return DecodeUtils.decode(getContext(), Uri.fromFile(f), thumbSize, thumbSize);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null && !isCancelled() && ref.get() != null) {
				ref.get().setImageBitmap(result);
			}
		}
	}
}
