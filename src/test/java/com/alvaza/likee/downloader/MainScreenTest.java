/*
 * Robolectric tests of the main screen: the how-to intro pages and their arrows in left-to-right
 * and Farsi layouts, the menu's store, share and about actions, the storage-permission rationale,
 * and the Farsi start-up dialogs. Started activities share one queue per host, so the intro and
 * answerPermissionRequest helpers pop intents until they reach the one they need, discarding the
 * others. Each test therefore has to call these helpers in the same order the activity starts
 * things.
 */
package com.alvaza.likee.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.utils.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.downloader.HistoryTest;
import intro.IntroActivity;
import intro.NavIcons;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Pops queued intents until one targets IntroActivity; if none is queued, the null intent ends
     * the loop with a NullPointerException rather than an assertion failure.
     */
    static IntroActivity intro(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(IntroActivity.class.getName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        // The intro is built from the intent that main started, so any extras it carries reach the
        // intro.
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    static int icon(IntroActivity intro, int id) {
        // getCreatedFromResId gives the resource id the button's drawable was loaded from, which
        // the tests compare with the NavIcons constants.
        return shadowOf(((ImageButton) intro.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void introWalksThroughTheHowToPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntroActivity intro = intro(main);
        ViewPager pager = intro.findViewById(R.id.introPager);
        // Four pages; the first shows the share-video text and has no back arrow yet.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(main.getString(R.string.ClickShareVideo), ((TextView) intro.findViewById(R.id.introDescription)).getText().toString());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.introLeft).getVisibility());
        View bar = (View) intro.findViewById(R.id.introNext).getParent();
        // The description must end above the button bar that holds the next button, so the two do
        // not overlap.
        assertTrue(intro.findViewById(R.id.introDescription).getBottom() <= bar.getTop());
        // Each of pages 1 to 3: before the click the next button shows a right arrow, after it the
        // pager is on that page and the back arrow is visible.
        for (int page = 1; page < 4; page++) {
            assertEquals(NavIcons.rightArrowIcon, icon(intro, R.id.introNext));
            intro.findViewById(R.id.introNext).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(View.VISIBLE, intro.findViewById(R.id.introLeft).getVisibility());
        }
        // On the last page (index 3) next becomes the done icon and skip disappears.
        assertEquals(NavIcons.doneIcon, icon(intro, R.id.introNext));
        assertEquals(View.GONE, intro.findViewById(R.id.introSkip).getVisibility());
        // Running queued layout work after the visibility change lets the next button settle flush
        // with the bar's right edge.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bar.getWidth(), intro.findViewById(R.id.introNext).getRight());
        // Back from page 3 goes to 2; the pager is then put on 3 so that next acts as done and
        // finishes the intro.
        intro.findViewById(R.id.introLeft).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        intro.findViewById(R.id.introNext).performClick();
        assertTrue(intro.isFinishing());

        // The help menu starts the intro again, and skip on its first page finishes it.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_help));
        IntroActivity again = intro(main);
        again.findViewById(R.id.introSkip).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    @Config(qualifiers = "fa")
    public void introArrowsSwapRightToLeft() {
        // Under the Farsi qualifier the layout runs right to left, so next shows a left arrow and
        // back shows a right arrow.
        IntroActivity intro = intro(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(NavIcons.leftArrowIcon, icon(intro, R.id.introNext));
        intro.findViewById(R.id.introNext).performClick();
        assertEquals(NavIcons.rightArrowIcon, icon(intro, R.id.introLeft));
    }

    @Test
    public void menuOpensStorePagesSharesAndShowsAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the queue so the next started intent is the one from the rate item.
        StartTest.startedActivities(main);
        shadowOf(main).clickMenuItem(R.id.menu_rate);
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        // With activity checking on, only intents that resolve may start, so the test registers a
        // browser for the web search intent and expects that intent to be the one started.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample Studio"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main).clickMenuItem(R.id.menu_more);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
        // Checking is turned off again so later intents need no registered handler.
        shadowOf(main.getApplication()).checkActivities(false);

        shadowOf(main).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        // The shared text must end with this package's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));
        shadowOf(main).clickMenuItem(R.id.menu_about);
        // The about dialog's title is read from the appcompat alert title view.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Video Downloader version 1.0", title.getText().toString());
        assertEquals("hghf6V", ((Button) main.findViewById(R.id.btnOK)).getText().toString());
    }

    /**
     * Pops intents until the permission request, then answers it with the result extras
     * Robolectric reads, denying WRITE_EXTERNAL_STORAGE, so the activity receives a denial.
     */
    static void answerPermissionRequest(MainActivity main) {
        Intent request = shadowOf(main).getNextStartedActivity();
        while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            request = shadowOf(main).getNextStartedActivity();
        }
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void deniedStoragePermissionIsExplainedAndAskedAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dialogs shown at start-up are counted first, so only the new ones are checked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A result with request code 200 and empty arrays must not show any dialog.
        main.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // With the rationale flag set, each denial adds one explanation dialog; pressing its
        // positive button asks again, and the next denial shows a second one.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answerPermissionRequest(main);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        HistoryTest.press(DialogInterface.BUTTON_POSITIVE);
        answerPermissionRequest(main);
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @Config(qualifiers = "fa")
    public void farsiDialogsShowUntilTheyAreDone() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first Farsi launch shows two dialogs and the second adds one more; once the neutral
        // button is pressed on the latest dialog, a third launch shows none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        HistoryTest.press(DialogInterface.BUTTON_NEUTRAL);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }
}
