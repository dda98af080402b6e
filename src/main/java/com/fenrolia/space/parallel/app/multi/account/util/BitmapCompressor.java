/*
 * Re-encodes a bitmap as JPEG and decodes the result back into a new bitmap. Quality steps down
 * from 90 by 10 until the encoded bytes are at most about 100 KB or quality 0 has been tried.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class BitmapCompressor {
    public static Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        int quality = 90;
        // Integer division means up to 102399 bytes still counts as 100 KB. Quality runs 90, 80,
        // ..., 0, and the loop ends once it reaches -10.
        while (outputStream.toByteArray().length / 1024 > 100 && quality >= 0) {
            outputStream.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 10;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        return BitmapFactory.decodeStream(inputStream, null, null);
    }
}
