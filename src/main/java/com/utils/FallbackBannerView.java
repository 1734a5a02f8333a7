package com.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvaza.likee.downloader.R;

/**
 * The house banner, shown where no network banner is: a word on a solid colour. A tap opens the
 * publisher's apps.
 */
public class FallbackBannerView extends FrameLayout {

    public FallbackBannerView(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText(R.string.more_apps);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (50 * getResources().getDisplayMetrics().density)));
        setBackgroundResource(R.color.colorPrimary);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PromoHelper.openMoreApps(getContext());
            }
        });
    }
}
