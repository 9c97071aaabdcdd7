/*
 * Shows a horizontal strip of photo thumbnails with an add-photo button that also displays the
 * count. Photo names, reference ids and outbox statuses are kept in parallel lists. Every change
 * ends in refreshView, which fills one ClosableImageView slot per photo, hides the rest and wires
 * each slot's close and open handlers. In closable mode photos can be removed and the add button
 * is limited to MAX_PHOTO; otherwise slots show an upload progress bar instead of a close button.
 */
package com.vallarel.swarakita.warga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;

import java.util.ArrayList;

public class ClosableImageHSV extends LinearLayout {

	private ListButton btn_addPhoto;
	private HorizontalScrollView hsv;
	/**
	 * refreshView indexes these slots directly, so listPhoto must never hold more entries than
	 * there are slots.
	 */
	private ClosableImageView[] closableImgView;
	private ArrayList<String> listPhoto;
	private boolean isClosable = true;
	private Context context;
	private String serverFunction = "";

	/**
	 * Parallel to listPhoto by index; when the strip is not closable, obStatus needs an entry for
	 * every shown photo.
	 */
	private ArrayList<Integer> refId = new ArrayList<Integer>();
	private ArrayList<Integer> obStatus = new ArrayList<Integer>();
	
	private int MAX_PHOTO = 10;

	public ClosableImageHSV(Context context) {
		super(context);
		this.context = context;
		setDefaultView();
	}

	public ClosableImageHSV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDefaultView();
	}

	public ClosableImageHSV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setDefaultView();
	}

	public void setDefaultView() {
		listPhoto = new ArrayList<String>();
		
		View view = View.inflate(context, R.layout.layout_closableimagehsv, null);

		hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
		// Ten slots, found by id names pic1 to pic10, all hidden until photos are set.
		closableImgView = new ClosableImageView[10];
		for (int i = 0; i < closableImgView.length; i++) {
			closableImgView[i] = (ClosableImageView) view.findViewById(getResources().getIdentifier("pic" + (i + 1), "id", context.getPackageName()));
			closableImgView[i].setVisibility(View.GONE);
		}

		btn_addPhoto = (ListButton) view.findViewById(R.id.btn_add);
		btn_addPhoto.setImageResource(R.drawable.ic_camera);
		
		// listPhoto must already exist at this point, because the label reads its size.
		refreshTvCount();
		addView(view);
	}

	public void setMaxPictureCount(int maxPicCount) {
		this.MAX_PHOTO = maxPicCount;
		refreshTvCount();
	}

	public View getAddPhotoView() {
		return btn_addPhoto;
	}

	public void setClosable(boolean isClosable) {
		this.isClosable = isClosable;
	}

	public void addPhoto(String photoName) {
		listPhoto.add(photoName);
		refreshView(false);
	}

	public void clear() {
		listPhoto = new ArrayList<String>();
		refId = new ArrayList<Integer>();
		obStatus = new ArrayList<Integer>();
		refreshView(true);
	}

	public void setPhoto(ArrayList<String> photoName, String serverFunction, ArrayList<Integer> refPhotoId, ArrayList<Integer> refOutboxStatusId) {
		boolean isSamePic = true;
		// The photos count as unchanged when the id lists match element by element, with null
		// equal only to null. In that case only the outbox statuses are replaced, so a status
		// update does not reload every thumbnail.
		if (refId.size() == refPhotoId.size()) {
			for (int i = 0; i < refPhotoId.size() && isSamePic; i++) {
				Integer newId = refPhotoId.get(i);
				Integer oldId = refId.get(i);
				if(newId == null ? oldId != null : !newId.equals(oldId)) {
					isSamePic = false;
				}
			}
		} else {
			isSamePic = false;
		}
		
		if (!isSamePic) {
			listPhoto = new ArrayList<String>();
			refId = new ArrayList<Integer>();
			obStatus = new ArrayList<Integer>();

			this.serverFunction = serverFunction;

			for (int i = 0; i < photoName.size(); i++) {
				listPhoto.add(photoName.get(i));
			}

			for (int i = 0; i < refPhotoId.size(); i++) {
				refId.add(refPhotoId.get(i));
			}

			for (int i = 0; i < refOutboxStatusId.size(); i++) {
				obStatus.add(refOutboxStatusId.get(i));
			}
			refreshView(true);
		} else {
			// change refOutboxStatusId
			obStatus = new ArrayList<Integer>();
			for (int i = 0; i < refOutboxStatusId.size(); i++) {
				obStatus.add(refOutboxStatusId.get(i));
			}
			refreshView(false);
		}

	}

	private void refreshView(boolean isRemoveAllView) {
		for (int i = 0; i < listPhoto.size(); i++) {
			closableImgView[i].setVisibility(View.VISIBLE);

			closableImgView[i].setImage(listPhoto.get(i), R.drawable.def_pic);

			if (isClosable) {
				closableImgView[i].setCloseButtonVisibility(View.VISIBLE);
				closableImgView[i].setProgressBarVisibility(View.GONE);
			} else {
				closableImgView[i].setCloseButtonVisibility(View.GONE);
				// Status 1 shows the progress bar over a dimmed picture; any other value hides the
				// bar.
				if (obStatus.get(i) == 1) {
					closableImgView[i].setProgressBarVisibility(View.VISIBLE);
				} else {
					closableImgView[i].setProgressBarVisibility(View.GONE);
				}
			}

			final String photoName = listPhoto.get(i);

			// Captures the name rather than the index; the slot calls this before it deletes the
			// file and hides itself.
			OnClickListener listener = new OnClickListener() {
				
				String photoname;
				OnClickListener setPhoto(String photoname) {
					this.photoname = photoname;
					return this;
				}
				
				@Override
				public void onClick(View v) {
					// Removes only the first entry with this name.
					listPhoto.remove(photoname);

					// update tv
					if (listPhoto.size() < MAX_PHOTO) {
						btn_addPhoto.setEnabled(true);
					} else {
						btn_addPhoto.setEnabled(false);
					}
					
					refreshTvCount();
				}
			}.setPhoto(photoName);
			closableImgView[i].setCloseOnClickListener(listener);

			final int index = i;
			closableImgView[i].setOnClickListener(new OnClickListener() {
				
				int i;
				String photoname;
				OnClickListener setPhoto(int i, String photoname) {
					this.i = i;
					this.photoname = photoname;
					return this;
				}
				@Override
				public void onClick(View v) {
					int refid = (refId != null && refId.size() > i) ? refId.get(i) : 0;
					// Opens the photo viewer with the name and the server function given in
					// setPhoto.
					Ctrl_Page.open_viewPhoto(context, photoname, serverFunction);
				}
			}.setPhoto(index, photoName));

		}

		if (listPhoto.size() < closableImgView.length) {
			for (int i = listPhoto.size(); i < closableImgView.length; i++) {
				closableImgView[i].setVisibility(View.GONE);
			}
		}

		if (isClosable) {
			if (listPhoto.size() < MAX_PHOTO) {
				btn_addPhoto.setEnabled(true);
			} else {
				btn_addPhoto.setEnabled(false);
			}
			
			// Scrolls to the end after a short delay, once layout has placed the thumbnails, so
			// the newest one is visible.
			postDelayed(new Runnable() {
				public void run() {
					hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				}
			}, 100);
		}

		refreshTvCount();
	}

	public ArrayList<String> getPhotoNamelist() {
		return listPhoto;
	}

	private void refreshTvCount() {
		// Closable mode shows used and maximum; for example, 3 photos with a maximum of 10 give "3
		// / 10 " followed by the photo label. Otherwise only a non-zero count is written.
		if (isClosable) btn_addPhoto.setText(listPhoto.size() + " / " + MAX_PHOTO + " " + context.getString(R.string.foto));
		else if (listPhoto.size() > 0) btn_addPhoto.setText(listPhoto.size() + " " + context.getString(R.string.foto));
	}
	
	public HorizontalScrollView getHsv() {
		return hsv;
	}
}
