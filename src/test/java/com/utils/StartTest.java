/*
 * Robolectric tests of the launch flow: the splash waits three seconds, then starts MainActivity
 * and finishes. The main screen starts with its toolbar title, a History tab, an empty download
 * list and a house banner. The intro opens only on the first launch. startedActivities is shared
 * with the other tests to drain a host's started-activity queue, so it also clears intents that
 * later checks would otherwise see.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.likee.downloader.MainActivity;
import com.alvaza.likee.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import intro.IntroActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms nothing has started; 200 ms more gives 3100 ms, past the three-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.app_name), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        LinearLayout tabs = main.findViewById(R.id.tab_host);
        assertEquals("History", ((TextView) tabs.getChildAt(0)).getText().toString());
        RecyclerView list = main.findViewById(R.id.listDownload);
        assertEquals(0, list.getAdapter().getItemCount());
        LinearLayout adLayout = main.findViewById(R.id.AdLayout);
        // With no ad settings, the last child of the ad layout is the house banner.
        assertTrue(adLayout.getChildAt(adLayout.getChildCount() - 1) instanceof FallbackBannerView);
        assertTrue(startedActivities(main).contains(IntroActivity.class.getName()));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second launch in the same test finds the state saved by the first, so the intro is
        // not opened again.
        assertFalse(startedActivities(second).contains(IntroActivity.class.getName()));
    }

    /** Takes every activity started so far (the host keeps one list), as class names or actions. */
    public static List<String> startedActivities(ContextWrapper context) {
        List<String> names = new ArrayList<>();
        // Pops until the queue is empty; an intent with no component, such as a permission
        // request, is recorded by its action instead.
        for (Intent i; (i = ((ShadowContextWrapper) Shadow.extract(context)).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }
}
