/*
 * Shrinks and re-encodes a picture file. resizeFile first decodes only the image bounds to choose
 * a power-of-two sample size, then decodes at that size. It then scales to the exact limit and,
 * for camera shots, applies rotation's EXIF angle before writing a JPEG at quality 90. The source
 * is fully decoded before the output stream opens, so src and dst may be the same file.
 */
package com.calrodex.yubuscandal.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizeUtils {

    /**
     * Writes src to dst as a JPEG whose longer side is at most max. A camera shot is also turned
     * upright as its EXIF orientation says.
     */
    public static void resizeFile(File src, File dst, int max, boolean isCamera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        int sample = 1;
        // Halves while the halved longer side still reaches max. For example, a 4000x3000 image
        // with max 1280: 4000/2 = 2000 ≥ 1280 gives sample 2, and 4000/4 = 1000 < 1280 stops
        // there.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        // If the file cannot be decoded, dst is left untouched.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // The min with 1 means images are only ever shrunk. Continuing the example, the 2000-pixel
        // decode scales by 1280/2000 = 0.64.
        float scale = Math.min(1f, (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        if (isCamera) {
            matrix.postRotate(rotation(src));
        }
        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(dst)) {
            resized.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int rotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and other orientations fall through to 0, so no rotation is applied for
            // them.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
