/*
 * Callback interface that receives a downloaded bitmap, a tag and an image view.
 */
package com.jalrazo.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {
    public void onDownloadSucc(Bitmap bitmap, String BitTag, ImageView imageView);

}
