/*
 * Builds one text tab per adapter page when setViewPager is called, so text size, caps and even
 * spacing must be set before that call; a tap moves the pager, each page change re-marks the
 * selected tab, and dispatchDraw paints a 6-pixel bar in the indicator colour under the selected
 * tab.
 */
package com.gustavofao.materialtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the tab library's tab strip (not served): one tab per page title of the
 * ViewPager's adapter. A tap selects its page, and the selected tab follows the pager and is
 * underlined in the indicator colour.
 */
public class SlidingTabLayout extends LinearLayout {
    private int textSize = 14;
    private boolean allCaps = true;
    private boolean distributeEvenly;
    private int indicatorColor = Color.BLACK;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setTabType(TabType tabType) {
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColor = colors[0];
        invalidate();
    }

    /**
     * The strip sits right under the action bar, so the bar drops its shadow.
     */
    public void setActionBar(ActionBar actionBar) {
        if (actionBar != null) actionBar.setElevation(0);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(textSize);
            tab.setAllCaps(allCaps);
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(distributeEvenly ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, distributeEvenly ? 1 : 0));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (tab.isSelected()) {
                canvas.save();
                canvas.clipRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight());
                canvas.drawColor(indicatorColor);
                canvas.restore();
            }
        }
    }
}
