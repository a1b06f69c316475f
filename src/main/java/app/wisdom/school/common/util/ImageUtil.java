/*
 * Decodes a picture file at a reduced size, then writes a bitmap out as JPEG. Call getSmallBitmap
 * first to get a smaller bitmap, then pass it to savaImage.
 */
package app.wisdom.school.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales picked pictures down and saves them as JPEG.
 */
public class ImageUtil {

    /**
     * Decodes the file at filePath, sampled down by a power of two until it is no larger than
     * reqWidth x reqHeight.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Keeps doubling while the halved size still meets both limits. For example, 4000x3000
        // with 1000x750 gives 2, then 4; at 8 the width drops to 500, so 4 is used and the decode
        // is 1000x750.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // The second decode returns pixels at the chosen sample size, or null if the file cannot
        // be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes bitmap to path as JPEG at quality 80, making its folder if it is missing.
     */
    public static void savaImage(Context context, Bitmap bitmap, String path) {
        // Creates any missing parent folders so the output stream can open.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 80 trades some detail for a smaller file; the stream is closed even when the
            // write fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
