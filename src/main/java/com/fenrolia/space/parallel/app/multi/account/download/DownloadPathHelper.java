package com.fenrolia.space.parallel.app.multi.account.download;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.base.LocaleInfo;

import java.io.File;

public final class DownloadPathHelper {
    /**
     * The APK of a url lands under LocaleInfo.StoragePaths.apkDir on external storage, named by
     * the url's last path segment.
     */
    public static String getLocalPath(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // A url with no last segment, such as one ending in "/", gets the hex of its hash code
        // plus ".apk". A hash of -1 gives "ffffffff.apk". Two urls with the same last segment map
        // to the same file.
        if (TextUtils.isEmpty(name)) {
            name = Integer.toHexString(url.hashCode()) + ".apk";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), LocaleInfo.StoragePaths.apkDir);
        return new File(dir, name).getPath();
    }
}
