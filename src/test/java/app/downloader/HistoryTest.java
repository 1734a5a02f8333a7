/*
 * Puts rows straight into the history database and files into a temporary folder, then opens
 * MainActivity and uses the history list through its row views. It covers ordering, the empty
 * state, deleting with confirmation, the popup menu's copy, share and open actions, and playback.
 * add() writes an empty mp4 and a real 8x8 JPEG for each row, so file actions and thumbnail
 * loading have something to read. The helpers find a row's views by adapter position and press
 * buttons on the latest dialog.
 */
package app.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.likee.downloader.MainActivity;
import com.alvaza.likee.downloader.R;
import com.alvaza.likee.downloader.VideoActivity;
import com.utils.MyApplication;
import com.utils.StartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    String folder;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("videos") + File.separator;
        Constants.folder = folder;
    }

    void add(String postId) throws Exception {
        HistoryItem item = new HistoryItem();
        item.setPostId(postId);
        item.setUsername("user" + postId);
        item.setCaption("caption " + postId);
        item.setUrlShare("https://l.likee.video/v/" + postId);
        MyApplication.sharedDataManager.insert(item);
        // The video only needs to exist; opening and closing the stream creates an empty file.
        new FileOutputStream(folder + postId + ".mp4").close();
        try (FileOutputStream out = new FileOutputStream(folder + postId + ".jpg")) {
            // A real compressed JPEG, so the row's thumbnail can be decoded and the drawable check
            // can pass.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static View row(MainActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.listDownload);
        // Works only for laid-out rows; findViewHolderForAdapterPosition gives null for any other
        // position.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static Intent chosen(MainActivity activity) {
        // Sharing starts a chooser, so the intent chosen from is read from its EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs whatever the click posted to the main thread before the test
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tapMenu(MainActivity activity, int id) {
        row(activity, 0, R.id.menuButton).performClick();
        // The row menu opens as a popup window, and its content view holds the item ids.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void listShowsNewestFirstWithThumbnails() throws Exception {
        add("1");
        add("2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Newest first: "2", added last, is at position 0, and "1" is at position 1.
        assertEquals("user2", ((TextView) row(activity, 0, R.id.username)).getText().toString());
        assertEquals("caption 1", ((TextView) row(activity, 1, R.id.caption)).getText().toString());
        ImageView thumb = (ImageView) row(activity, 0, R.id.thumb);
        // The thumbnail loads asynchronously, hence the wait before the check.
        SiteServer.waitFor(() -> thumb.getDrawable() != null);
        assertNotNull(thumb.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void emptyHistoryOffersTheVideoAppOrItsStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.startedActivities(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        activity.findViewById(R.id.dowmloadNow2).performClick();
        // With neither app installed, dowmloadNow2 opens the store page for the lite package.
        assertEquals(Uri.parse("market://details?id=video.like.lite"), shadowOf(activity).getNextStartedActivity().getData());

        // getLaunchIntentForPackage looks for a CATEGORY_INFO activity first, so this entry gives
        // video.like a launch intent, and dowmloadNow then starts the app instead of its store
        // page.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage("video.like");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "video.like";
        info.activityInfo.name = "video.like.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, info);
        activity.findViewById(R.id.dowmloadNow).performClick();
        assertEquals("video.like", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void deleteAsksFirstThenRemovesRowAndFile() throws Exception {
        add("5");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(activity, 0, R.id.deleteButton).performClick();
        // Cancelling keeps the row in the database.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, MyApplication.sharedDataManager.getAll().size());

        row(activity, 0, R.id.deleteButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the row from the adapter and the database, deletes the mp4 and shows
        // the empty view again.
        assertEquals(0, HistoryFragment.adapter.getItemCount());
        assertTrue(MyApplication.sharedDataManager.getAll().isEmpty());
        assertFalse(new File(folder + "5.mp4").exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void popupMenuCopiesSharesAndOpens() throws Exception {
        add("7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.startedActivities(activity);
        tapMenu(activity, R.id.copyText);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the caption on the clipboard, not the link.
        assertEquals("caption 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapMenu(activity, R.id.share);
        Intent share = chosen(activity);
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(new File(folder + "7.mp4")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        tapMenu(activity, R.id.shareUrl);
        assertEquals("https://l.likee.video/v/7", chosen(activity).getStringExtra(Intent.EXTRA_TEXT));

        // Neither app installed: each open falls back to the other, then tells the user.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes any start with no matching activity throw
        // ActivityNotFoundException, so once both starts fail, openinig2 ends on the lite
        // not-installed toast.
        tapMenu(activity, R.id.openinig2);
        assertEquals(activity.getString(R.string.str_NotInstalledLikeelite), ShadowToast.getTextOfLatestToast());
        // Giving the lite package a VIEW handler for the share link lets openinig's fallback
        // succeed, so the started intent targets video.like.lite.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://l.likee.video/v/7")).setPackage("video.like.lite");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "video.like.lite";
        info.activityInfo.name = "video.like.lite.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, info);
        tapMenu(activity, R.id.openinig);
        assertEquals("video.like.lite", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void tappingThumbnailPlaysTheSavedVideo() throws Exception {
        add("9");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.startedActivities(activity);
        row(activity, 0, R.id.thumb).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The thumbnail tap passes the mp4's path as "mPath", and VideoActivity gives that same
        // path to its VideoView.
        assertEquals(folder + "9.mp4", play.getStringExtra("mPath"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertEquals(folder + "9.mp4", shadowOf((VideoView) video.findViewById(R.id.vdVw)).getVideoPath());
    }
}
