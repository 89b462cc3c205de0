/*
 * Shows a paged marketing screen with a circle page indicator and a custom button that opens the
 * marketing URL in a browser. The button's touch listener gives press feedback by colour and
 * launches the URL when the finger lifts.
 */
package br.com.prinevex.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.activity.marketing.CirclePageIndicator;
import br.com.prinevex.activity.marketing.FragmentMarketing;

public class ActivityMarketing extends AppCompatActivity {

    private TextView textMarketing;
    private RelativeLayout buttonMarketing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);

        ActionBar actionBar=getSupportActionBar();
        // Tints the action bar with the dark primary colour.
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_primary_dark)));

        buttonMarketing = findViewById(R.id.viewButtonMarketing);
        textMarketing = findViewById(R.id.textViewButtonMarketing);
        textMarketing.setTypeface(Utils.getFontBold(this));

        // Returning true consumes every touch event, so the button has no separate click handling.
        // The URL opens on ACTION_UP even if the finger has slid off the button.
        buttonMarketing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    buttonMarketing.setBackgroundColor(getResources().getColor(R.color.ps_red));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    buttonMarketing.setBackgroundColor(getResources().getColor(R.color.pp_black));
                    goToUrl(getString(R.string.marketing_url));
                }

                return true;
            }
        });


        ViewPager pager = findViewById(R.id.viewPagerMarketing);
        // FragmentMarketing serves as the pager's adapter, built with this activity.
        FragmentMarketing adapter = new FragmentMarketing(ActivityMarketing.this);
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = findViewById(R.id.indicatorMarketing);
        // The indicator is attached to the pager after its adapter is set, so it tracks the
        // pager's pages.
        indicator.setViewPager(pager);


    }

    /**
     * Opens the URL with an ACTION_VIEW intent. If no installed app can handle it, startActivity
     * throws ActivityNotFoundException.
     */
    private void goToUrl (String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling as well.
        finish();
    }
}
