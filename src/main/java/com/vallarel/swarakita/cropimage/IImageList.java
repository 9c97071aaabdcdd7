/*
 * Parcelable list of IImage entries that is opened with a ContentResolver, looked up by position
 * or Uri, can drop entries, and reports its bucket IDs as a string-to-string map.
 */
package com.vallarel.swarakita.cropimage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

public interface IImageList extends Parcelable {

    void open(ContentResolver cr);

    void close();

    int getCount();

    boolean isEmpty();

    IImage getImageAt(int position);

    IImage getImageForUri(Uri uri);

    void checkThumbnail(int position) throws IOException;

    int getImageIndex(IImage image);

    boolean removeImageAt(int i);

    boolean removeImage(IImage image);

    void deactivate();

    HashMap<String, String> getBucketIds();
}
