package app.downloader;

import android.os.Environment;

import java.io.File;

/**
 * Values shared by the download code. folder ends with a separator, so file names are simply
 * appended to it. settingsUrl is a placeholder, like AdManager's defaults, for the address of the
 * start-up settings JSON that StartupTask reads.
 */
public class Constants {
    public static String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + File.separator + "VideoDownloader" + File.separator;
    public static String likeePackage = "video.like";
    public static String likeeLitePackage = "video.like.lite";
    public static String userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
    public static String settingsUrl = "YOUR_SETTINGS_URL";
}
