/*
 * Sets up process-wide state once when the app starts. It opens the "sharedPref" preferences into
 * a static field that any screen reads through getSharedPreferences(). It installs a StrictMode VM
 * policy, puts itself in front of the previous default crash handler and passes every crash on to
 * it, and initialises the ImageLoader singleton. The static fields homeWorkListItem and playBtn
 * are mutable state shared between screens; for example, the attendance screen clears
 * homeWorkListItem before each request. The two option builders give screens ready-made image
 * display settings.
 */
package com.landalia.student;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.landalia.R;
import com.landalia.models.homeworkModel.ValueItem;

import java.util.List;

public class School_Application extends Application implements Thread.UncaughtExceptionHandler {
    private static School_Application mInstance;
    private static SharedPreferences sharedPreferences;
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
    public static List<ValueItem> homeWorkListItem;
    public static String playBtn = "";
    @Override
    public void onCreate() {
        super.onCreate();
        initSharedPreferences();
        mInstance = this;
        // An empty builder yields a VM policy that detects nothing, and it replaces whatever VM
        // policy was in force.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // This must run before setDefaultUncaughtExceptionHandler(this). Otherwise the saved
        // handler would be this object, and forwarding would call itself.
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Uses the library's default configuration. It must finish before any screen asks
        // ImageLoader to display an image.
        ImageLoader.getInstance().init(getintiImageLoaderConfig(mInstance));
    }

    private void initSharedPreferences() {
        try {
            sharedPreferences = getApplicationContext().getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    /**
     * Returns the static instance opened in onCreate. It is null before onCreate, or if opening
     * failed, because the catch only prints the stack trace.
     */
    public synchronized static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static ImageLoaderConfiguration getintiImageLoaderConfig(Context context) {
        return new ImageLoaderConfiguration.Builder(context).build();
    }

    /**
     * Options for general images: caches on disk and in memory, scales exactly, shows the
     * schl_name drawable for an empty URI or a failed load, and applies EXIF orientation.
     */
    public static DisplayImageOptions intitOptions() {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.schl_name)
                .showImageForEmptyUri(R.drawable.schl_name).considerExifParams(true)
                .build();
    }
    /**
     * Options for profile pictures: the same scaling and EXIF handling with a user_profile
     * placeholder. No cache flags are set, so the library's defaults apply and these images are
     * not cached.
     */
    public static DisplayImageOptions intitProfileOptions() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.user_profile)
                .showImageForEmptyUri(R.drawable.user_profile).considerExifParams(true)
                .build();
    }
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        mDefaultExceptionHandler.uncaughtException(thread, throwable);
    }
}
