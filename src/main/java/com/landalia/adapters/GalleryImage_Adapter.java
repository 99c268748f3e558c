/*
 * Pages through gallery items in a ViewPager, each page showing a zoomable PhotoView loaded by
 * Universal Image Loader plus the item's title. Each page's root view serves as its key:
 * instantiateItem adds and returns it, isViewFromObject matches by identity, and destroyItem
 * removes it again. No pager state is saved or restored.
 */
package com.landalia.adapters;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.landalia.R;
import com.landalia.models.galleryModel.ValueItem;
import com.landalia.student.School_Application;

import java.util.List;

public class GalleryImage_Adapter extends PagerAdapter {
    private List<ValueItem> value;
    private LayoutInflater inflater;
    private AppCompatActivity appCompatActivity;

    public GalleryImage_Adapter(AppCompatActivity appCompatActivity, List<ValueItem> value) {
        this.appCompatActivity = appCompatActivity;
        this.value = value;
        inflater = LayoutInflater.from(appCompatActivity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of gallery_image_item to be a FrameLayout, and any other root
        // type throws ClassCastException here.
        container.removeView((FrameLayout) object);
    }

    @Override
    public int getCount() {
        return value.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated without attaching, then added by hand below, so the same view can be returned
        // as the page key.
        View imageLayout = inflater.inflate(R.layout.gallery_image_item, view, false);
        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.imageView);
        TextView info = (TextView) imageLayout.findViewById(R.id.imageinfoTxt);
        // displayImage returns at once and fills the view when the image arrives, so the page can
        // appear before its picture does.
        ImageLoader.getInstance().displayImage(value.get(position).getImage(),imageView, School_Application.intitOptions());
        info.setText(value.get(position).getTitle());
        view.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable p, ClassLoader c) {
    }


}
