/*
 * Two static helpers: one reads the device's ANDROID_ID secure setting, and the other pulls a
 * single still frame from a video path with MediaMetadataRetriever.
 */
package com.talteren.triumptech.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

public class Utils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // On API 14 and up, the overload that takes a headers map is used with an empty map,
            // which lets the path be a network URL as well as a file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // The time is in microseconds, so 1 means the very start. OPTION_CLOSEST picks the
            // frame nearest that instant rather than the nearest key frame, and the result can be
            // null.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception is printed, then rethrown as a bare Throwable whose message is
            // appended directly after the method text with no separator.
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + e.getMessage());

        }
        finally
        {
            // Released in finally on both paths to free native resources. The null check covers a
            // failure inside the constructor.
            if (mediaMetadataRetriever != null)
            {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

}
