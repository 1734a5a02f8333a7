package intro;

import android.app.Activity;
import android.content.Intent;

import com.rubengees.introduction.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the intro with the given pages.
 */
public class IntroBuilder {
    private final Activity activity;
    private ArrayList<d_2> pages = new ArrayList<>();

    public IntroBuilder(Activity activity) {
        this.activity = activity;
    }

    public IntroBuilder setPages(List<d_2> pages) {
        this.pages = new ArrayList<>(pages);
        return this;
    }

    public void start() {
        activity.startActivity(new Intent(activity, IntroActivity.class).putExtra("pages", pages));
    }
}
