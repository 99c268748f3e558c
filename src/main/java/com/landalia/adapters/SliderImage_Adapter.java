/*
 * Supplies one page per image URL to a swipeable pager, loading each image with the app-wide
 * display options. Pages are created and removed on demand by the pager, and no page state is kept
 * across configuration changes.
 */
package com.landalia.adapters;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.student.School_Application;

import java.util.List;

public class SliderImage_Adapter extends PagerAdapter {
    private AppCompatActivity appCompatActivity;
    private LayoutInflater inflater;
    private List<String> value;

    public SliderImage_Adapter(AppCompatActivity appCompatActivity, List<String> value) {
        this.appCompatActivity = appCompatActivity;
        this.value = value;
        this.inflater = LayoutInflater.from(appCompatActivity);
    }

    public int getCount() {
        return this.value.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the view returned from instantiateItem.
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching, then added to the container by hand, because the
        // pager expects instantiateItem to do the adding.
        View view = this.inflater.inflate(R.layout.slider_image_item, container, false);
        ImageLoader.getInstance().displayImage(this.value.get(position), (ImageView) view.findViewById(R.id.imageView), School_Application.intitOptions());
        container.addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the slider item layout to be a FrameLayout; any other root
        // type throws ClassCastException here.
        container.removeView((FrameLayout) object);
    }

    public Parcelable saveState() {
        // Returning null tells the pager there is nothing to save, so restoreState below has
        // nothing to do.
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
