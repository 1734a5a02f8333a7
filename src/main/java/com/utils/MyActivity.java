/*
 * Activity driven by string extras. Type 1 forwards straight to PromoHelper.openPromo. Type 2
 * shows an alert screen built from the title, content, button labels and an image URL. The pn, pn_
 * and pn_check extras are passed unchanged to openPromo, and the activity finishes after any promo
 * is opened.
 */
package com.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaza.likee.downloader.R;
import com.bumptech.glide.Glide;

public class MyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String theType = getIntent().getStringExtra("type");
        String pn = getIntent().getStringExtra("pn");
        String pn_ = getIntent().getStringExtra("pn_");
        String pn_check = getIntent().getStringExtra("pn_check");


        // The type extra must be present. Type 1 never sets a layout, since the activity finishes
        // right after opening the promo.
        if(theType.equals("1")){

            PromoHelper.openPromo(MyActivity.this,pn,pn_,pn_check);
            MyActivity.this.finish();

        }else if(theType.equals("2")){

            try{
                String btnOK = getIntent().getStringExtra("btnOK");
                String btnCancel = getIntent().getStringExtra("btnCancel");
                String title = getIntent().getStringExtra("title");
                String pureContent = getIntent().getStringExtra("content");

                String image = getIntent().getStringExtra("imgUrl");

                setContentView(R.layout.alert_activity);

                // The slide-in animation is optional. A failure to find or animate the scroll view
                // is ignored so the alert still appears.
                try{
                    Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
                    ScrollView sv = findViewById(R.id.ScrollViewA);
                    sv.startAnimation(animation);
                }catch (Exception ee){}

                TextView titleView = findViewById(R.id.TextViewtitle);
                TextView contentView = findViewById(R.id.TextViewContent);
                Button btnOkay = findViewById(R.id.btnOK);
                Button cancelButton = findViewById(R.id.btnCancel);

                ImageView imageView = findViewById(R.id.ImageViewMain);


                titleView.setText(title);
                contentView.setText(pureContent);
                btnOkay.setText(btnOK);

                // An empty cancel label hides the cancel button, leaving OK and the image as the
                // only actions. If btnCancel is null the outer catch ends setup here, after the
                // title, content and OK label are already set.
                if(!btnCancel.equals("")) {
                    cancelButton.setText(btnCancel);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyActivity.this.finish();
                        }
                    });
                }else{
                    cancelButton.setVisibility(View.GONE);
                }

                // Glide loads the image from the URL into the view. Tapping the image does the
                // same as OK: it opens the promo and finishes.
                Glide.with(this).load(image).into(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PromoHelper.openPromo(MyActivity.this,pn,pn_,pn_check);
                        MyActivity.this.finish();

                    }
                });

                btnOkay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PromoHelper.openPromo(MyActivity.this,pn,pn_,pn_check);
                        MyActivity.this.finish();

                    }
                });


            }catch (Exception ee){}

        }

    }
}
