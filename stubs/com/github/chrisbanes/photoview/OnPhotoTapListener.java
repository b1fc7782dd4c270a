// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView, served only from
// JitPack): a tap on the photo, x and y as fractions of the view's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
