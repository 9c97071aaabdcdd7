/*
 * Holds, with no setters, the inputs one ScalePicture load needs (image path, fallback resource id
 * and two flags), captured when the load starts so later changes to the view can't alter a load in
 * progress.
 */
package com.vallarel.swarakita.view;

class ScalePictureObject {
    private String mImagePath;
    private int mDefImageResId;
    private boolean isScaleUp;
    private boolean isImageLoaded;

    public ScalePictureObject(String imagePath, int defImageResId, boolean scaleItUp, boolean imageLoaded) {
        this.mImagePath = imagePath;
        this.mDefImageResId = defImageResId;
        this.isScaleUp = scaleItUp;
        this.isImageLoaded = imageLoaded;
    }

    public String getImagePath() {
        return mImagePath;
    }
    public int getDefImageResId() {
        return mDefImageResId;
    }
    public boolean isScaleUp() { return isScaleUp; }
    public boolean isImageLoaded() { return isImageLoaded; }
}
