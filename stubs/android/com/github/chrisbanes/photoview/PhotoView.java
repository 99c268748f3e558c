/*
 * Plain stand-in of com.github.chrisbanes.photoview's PhotoView, written for this app: an
 * ImageView that layouts can inflate (no zooming).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
