package com.landalia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonUtils {

    /**
     * Longest side, in pixels, that a compressed copy may have.
     */
    private static final int MAX_SIZE = 1024;

    /**
     * Writes a smaller JPEG copy of the photo at path next to it, named "compressed_" plus the
     * original name, and returns the copy's path. The image is scaled down by powers of two until
     * its longest side is at most MAX_SIZE.
     */
    public static String compressImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        File source = new File(path);
        File compressed = new File(source.getParentFile(), "compressed_" + source.getName());
        FileOutputStream out = new FileOutputStream(compressed);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return compressed.getAbsolutePath();
    }
}
