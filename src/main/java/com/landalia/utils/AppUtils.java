package com.landalia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: dialogs, messages, network check, dates, downloads.
 */
public class AppUtils {

    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showMessageSnackBar(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Lower-case hex MD5 of the text, 32 characters, as the login endpoints expect for passwords.
     */
    public static String getMD5EncryptedString(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Queues the file at url with the system download manager, saved under Downloads with the
     * url's file name.
     */
    public static void FileDownload(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(activity, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses the server's "yyyy-MM-dd" date; text after the date (such as a time) is ignored.
     */
    public static Date getAttendaceDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
    }

    public static Date getWorkDate(String date) throws ParseException {
        return getAttendaceDate(date);
    }

    /**
     * The server's "yyyy-MM-dd" date as "dd MMM yyyy", e.g. "05 Jan 2027". Text that is not such
     * a date is shown unchanged.
     */
    public static String getEventDate(String date) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(getAttendaceDate(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Shows the image at url on its own full-screen dialog; back closes it.
     */
    public static void mShowFullImage(AppCompatActivity appCompatActivity, String url) {
        Dialog dialog = new Dialog(appCompatActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(appCompatActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.setContentView(imageView);
        ImageLoader.getInstance().displayImage(url, imageView);
        dialog.show();
    }
}
