/*
 * Reads the Slide pages from the launching intent's "pages" extra and shows one inflated view per
 * page in a ViewPager. Every page change reaches NavButtonController.onPageSelected, whether it
 * comes from a swipe or from a button calling setCurrentItem. The controller is also called once
 * with 0 at start, so the buttons match the first page before any change. The extra must be
 * present, because pages.size() is called on it at once.
 */
package intro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.likee.downloader.R;
import com.rubengees.introduction.Slide;

import java.util.List;

import app.nav.NavButtonController;

/**
 * Shows the pages handed in by IntroBuilder, one at a time. The left button goes back, the next
 * button goes forward and closes the intro on the last page, and skip closes it at once;
 * NavButtonController keeps their images and visibility in step with the page.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity);
        // The cast is unchecked; IntroBuilder puts an ArrayList of Slide under this key.
        final List<Slide> pages = (List<Slide>) getIntent().getSerializableExtra("pages");
        final ViewPager pager = findViewById(R.id.introPager);
        AppCompatImageButton left = findViewById(R.id.introLeft);
        AppCompatImageButton next = findViewById(R.id.introNext);
        Button skip = findViewById(R.id.introSkip);

        final NavButtonController controller = new NavButtonController(left, next, skip, true, true, pages.size());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated view itself as the page's key, so comparing
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Slide page = pages.get(position);
                // Inflated without attaching, then added by hand below, because instantiateItem
                // has to put the view into the container itself.
                View view = getLayoutInflater().inflate(R.layout.intro_page, container, false);
                view.setBackgroundResource(page.colour);
                ((TextView) view.findViewById(R.id.introTitle)).setText(page.title);
                ((TextView) view.findViewById(R.id.introDescription)).setText(page.description);
                ((ImageView) view.findViewById(R.id.introImage)).setImageResource(page.image);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the view that instantiateItem added, so removing it undoes that step.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                controller.onPageSelected(position);
            }
        });
        // ViewPager reports no selection for the page it starts on, so the first button state is
        // set here.
        controller.onPageSelected(0);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first page this asks for position -1, which ViewPager clamps to 0.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 pages, positions 0 and 1 move forward and position 2 finishes the
                // activity.
                if (pager.getCurrentItem() < pages.size() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    finish();
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
