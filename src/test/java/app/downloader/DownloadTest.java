/*
 * Runs MainActivity's download flow under Robolectric against a SiteServer that answers the share
 * link, the API, the video page and the files. The tests then check the saved files, history rows,
 * list, toasts and recorded requests. Each test points Constants.folder at a new temporary
 * directory and stops the server afterwards. Downloads finish on background tasks, so the tests
 * poll with SiteServer.waitFor before they assert.
 */
package app.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.alvaza.likee.downloader.MainActivity;
import com.alvaza.likee.downloader.R;
import com.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.decode.HttpException;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    SiteServer site;
    String folder;

    @Before
    public void setUp() throws Exception {
        site = new SiteServer();
        // Ends with a separator because DownloadHandler appends postId and the extension directly.
        folder = Files.createTempDirectory("videos") + File.separator;
        Constants.folder = folder;
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /** The site: a share link redirecting with (or without) a post id, the API, the page and the files. */
    void serve(String code, String postId, boolean withPostId) {
        // withPostId picks the path. A redirect with a postId query leads to the API POST. Without
        // one, the link leads to the video page, whose script holds the data.
        site.route("GET /v/" + code, 302, "", "Location", withPostId
                ? "https://likee.video/trending?postId=" + postId : "https://likee.video/@ann/video/" + postId);
        site.route("POST *", 200, "{\"data\":[{\"videoUrl\":\"https://v.like.video/" + postId + "_4.mp4\",\"image2\":\"https://img.like.video/"
                + postId + ".jpg\",\"nickName\":\"Ann\",\"uidAvatar\":\"a\",\"msgText\":\"Caption " + postId + "\",\"postId\":\"" + postId + "\"}]}");
        site.route("GET /@ann/video/" + postId, 200, "<html><script>window.data = {\"video_url\":\"httpss://v.like.video/" + postId
                + "_4.mp4\",\"image2\":\"https://img.like.video/" + postId + ".jpg\",\"nick_name\":\"Bo\",\"uid_avatar\":\"b\",\"msg_text\":\"Page\",\"post_id\":\""
                + postId + "\"};</script></html>");
        // The files are short marker texts, so the saved files can be compared as strings.
        site.route("GET /" + postId + ".mp4", 200, "VIDEO" + postId);
        site.route("GET /" + postId + ".jpg", 200, "JPEG" + postId);
    }

    static void copy(MainActivity activity, String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", text));
        // The clipboard is checked when the window gains focus, so the helper fires that event
        // after setting the clip.
        activity.onWindowFocusChanged(true);
    }

    void waitForRow(String postId) throws Exception {
        // The jpg is saved after the mp4, and the dialog closes only after the row is recorded.
        // Waiting for both means the row is already in the list.
        SiteServer.waitFor(() -> new File(folder + postId + ".jpg").exists() && !MainActivity.progressDialog.isShowing());
    }

    @Test
    public void sharedLinkIsSavedAndListedFirst() throws Exception {
        serve("abc", "777", true);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look https://l.likee.video/v/abc");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, share).setup();
        MainActivity activity = controller.get();
        waitForRow("777");

        // The API request must carry postIds=777, the id taken from the redirect's query.
        assertTrue(site.requests.stream().anyMatch(r -> r.startsWith("POST ") && r.endsWith(" postIds=777")));
        assertEquals("VIDEO777", new String(Files.readAllBytes(new File(folder + "777.mp4").toPath())));
        assertEquals("JPEG777", new String(Files.readAllBytes(new File(folder + "777.jpg").toPath())));
        assertEquals("777", MyApplication.sharedDataManager.getAll().get(0).postId);
        // urlShare holds only the link, cut out of the share text without the leading word.
        assertEquals("https://l.likee.video/v/abc", HistoryFragment.adapter.items.get(0).urlShare);
        assertEquals(View.GONE, HistoryFragment.noDataView.getVisibility());
        assertEquals(activity.getString(R.string.str_Downloaded), ShadowToast.getTextOfLatestToast());

        // Right after a share, one new clipboard text is skipped; the next one downloads.
        serve("def", "778", true);
        copy(activity, "https://l.likee.video/v/skipped");
        // Checked without waiting, since a skipped text starts no request at all.
        assertFalse(site.requests.toString().contains("/v/skipped"));
        copy(activity, "https://l.likee.video/v/def");
        waitForRow("778");
        // The newer download is at index 0 because DownloadHandler inserts each new row at
        // position 0.
        assertEquals("778", HistoryFragment.adapter.items.get(0).postId);
        assertEquals("777", HistoryFragment.adapter.items.get(1).postId);
        assertEquals(2, MyApplication.sharedDataManager.getAll().size());
    }

    @Test
    public void linkWithoutPostIdIsReadFromThePageScript() throws Exception {
        serve("ghi", "888", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.startDownload("https://l.likee.video/v/ghi", false);
        waitForRow("888");
        HistoryItem item = MyApplication.sharedDataManager.getAll().get(0);
        assertEquals("Bo", item.username);
        assertEquals("https://v.like.video/888.mp4", item.url);
        // No POST shows the API was never asked when the redirect had no postId.
        assertFalse(site.requests.toString().contains("POST"));
    }

    @Test
    public void rejectedAndFailedLinksAddNoRow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A link on another host is refused before any request is made.
        activity.startDownload("https://example.com/v/abc", false);
        assertEquals(activity.getString(R.string.not_support_url), ShadowToast.getTextOfLatestToast());

        HistoryItem saved = new HistoryItem();
        // A saved row with the same urlShare makes the next start for that link stop with
        // file_exist.
        saved.setUrlShare("https://l.likee.video/v/old");
        MyApplication.sharedDataManager.insert(saved);
        activity.startDownload("https://l.likee.video/v/old", false);
        assertEquals(activity.getString(R.string.file_exist), ShadowToast.getTextOfLatestToast());
        // Neither the refused link nor the already saved one reached the site.
        assertTrue(site.requests.isEmpty());

        // The API answers 404: the dialog closes and nothing is recorded.
        site.route("GET /v/api", 302, "", "Location", "https://likee.video/x?postId=1");
        site.route("POST *", 404, "");
        activity.startDownload("https://l.likee.video/v/api", false);
        SiteServer.waitFor(() -> !MainActivity.progressDialog.isShowing());
        assertFalse(MainActivity.progressDialog.isShowing());

        // The video answers 404: DownloadHandler meets an HttpException and tells the user.
        serve("file", "999", true);
        site.route("GET /999.mp4", 404, "");
        activity.startDownload("https://l.likee.video/v/file", false);
        SiteServer.waitFor(() -> !MainActivity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.str_DownloadFailed), ShadowToast.getTextOfLatestToast());
        // Only the row inserted by hand is there; the failed API call and the failed video added
        // none.
        assertEquals(1, MyApplication.sharedDataManager.getAll().size());
        HistoryItem item = new HistoryItem();
        item.setUrl("https://v.like.video/999.mp4");
        item.setPostId("999");
        // The constructor calls execute(), and get() blocks for doInBackground's result. Here that
        // is the HttpException save() throws for the 404, which is outside 200 to 299. The video
        // fails first, so the item's unset thumb is never fetched.
        assertTrue(new DownloadHandler(activity, item).get() instanceof HttpException);
    }

    @Test
    public void clipboardDownloadsOnlyNewTextWhileAutoIsOn() throws Exception {
        serve("clip", "555", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        copy(activity, "https://l.likee.video/v/clip");
        waitForRow("555");
        // The request count is kept so the next two events can be shown to start nothing.
        int requests = site.requests.size();
        // Refocusing with the same clipboard text must not download again.
        activity.onWindowFocusChanged(true);
        // With "auto" false, new clipboard text is ignored; commit() writes it at once, so the
        // next focus already sees it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("auto", false).commit();
        copy(activity, "https://l.likee.video/v/other");
        assertEquals(requests, site.requests.size());
        assertEquals(1, MyApplication.sharedDataManager.getAll().size());
    }
}
