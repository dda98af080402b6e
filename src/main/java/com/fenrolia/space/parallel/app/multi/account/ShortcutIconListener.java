/*
 * Supplies the icon and label used when a virtual app's shortcut is created. The label gets a "+"
 * suffix. An icon with at least 1 MiB of pixel data is re-encoded as JPEG, decoded again at a
 * reduced sample size and passed through BitmapCompressor. Smaller icons are returned unchanged.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrolia.space.parallel.app.multi.account.util.BitmapCompressor;
import com.lody.virtual.client.core.VirtualCore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

final class ShortcutIconListener implements VirtualCore.OnEmitShortcutListener {
    final GridActionCallback owner;

    ShortcutIconListener(GridActionCallback owner){
        this.owner = owner;
    }

    @Override
    public Bitmap getIcon(Bitmap originIcon) {
        // 图标过大的压缩
        Bitmap shortcutBitmap = originIcon;
        // getByteCount is the in-memory pixel size. For example, a 512x512 ARGB_8888 bitmap is
        // 512*512*4 = 1,048,576 bytes, exactly the threshold.
        if (shortcutBitmap.getByteCount() >= 1024 * 1024) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            shortcutBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 100;
            // Integer division means JPEGs up to 1,049,599 bytes give 1024 and keep quality 100.
            // Only larger ones are re-encoded at 80.
            if (baos.toByteArray().length / 1024 > 1024) {
                baos.reset();
                quality = 80;
                shortcutBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }

            InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
            BitmapFactory.Options options = new BitmapFactory.Options();

            // This first decode reads only the dimensions and consumes the stream, so a fresh
            // stream over the same bytes is made for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            options.inJustDecodeBounds = false;
            int w = options.outWidth;
            int h = options.outHeight;
            // The sample size is the height divided by 126, truncated. A height of 1000 gives 7;
            // heights under 126 give 0, which is raised to 1.
            int size = (int) (h / 126.0F);
            options.inSampleSize = size <= 0 ? 1 : size;
            inputStream = new ByteArrayInputStream(baos.toByteArray());
            shortcutBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            shortcutBitmap = BitmapCompressor.compressBitmap(shortcutBitmap);
        }
        return shortcutBitmap;
    }

    @Override
    public String getName(String originName) {
        return originName + "+";
    }
}
