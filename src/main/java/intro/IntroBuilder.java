/*
 * Copies the given pages into an ArrayList, which is Serializable. start() sends that list as the
 * "pages" extra that IntroActivity reads; without setPages the intro gets an empty list.
 */
package intro;

import android.app.Activity;
import android.content.Intent;

import com.rubengees.introduction.Slide;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the intro with the given pages.
 */
public class IntroBuilder {
    private final Activity activity;
    private ArrayList<Slide> pages = new ArrayList<>();

    public IntroBuilder(Activity activity) {
        this.activity = activity;
    }

    public IntroBuilder setPages(List<Slide> pages) {
        this.pages = new ArrayList<>(pages);
        return this;
    }

    public void start() {
        activity.startActivity(new Intent(activity, IntroActivity.class).putExtra("pages", pages));
    }
}
