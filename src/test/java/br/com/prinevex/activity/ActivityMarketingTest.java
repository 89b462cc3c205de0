/*
 * Checks the marketing screen that the history button opens once the client has logged out. The
 * screen has a three-page pager with an image on each page, a circle indicator that tracks the
 * current page, and a button that opens the portal in a browser. The indicator is drawn into a
 * bitmap and sampled at each circle's centre to find the current page.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.R;
import br.com.prinevex.activity.marketing.CirclePageIndicator;

/** The indicator is checked by the colour it paints, so real graphics are needed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityMarketingTest extends AppTestBase {

    @Test
    public void loggedOutVehicleActionShowsMarketingPagesAndOpensUrl() {
        // after logging out, the vehicle actions are still at hand
        ActivityTabs tabs = loginClienteSettled();
        // The same menu item that offered the login now logs out; idling applies the change before
        // the actions panel is checked.
        shadowOf(tabs).clickMenuItem(R.id.menuMapSouCliente);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.viewActionsVehicle).getVisibility());
        click(tabs, R.id.buttonHistory);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ActivityMarketing.class.getName(), intent.getComponent().getClassName());

        ActivityMarketing marketing = Robolectric.buildActivity(ActivityMarketing.class, intent).setup().get();
        ViewPager pager = marketing.findViewById(R.id.viewPagerMarketing);
        CirclePageIndicator indicator = marketing.findViewById(R.id.indicatorMarketing);
        assertEquals(3, pager.getAdapter().getCount());
        // The first page's image must be created from marketing_page_1.
        assertEquals(R.drawable.marketing_page_1, shadowOf(((ImageView) pager.getChildAt(0)
                .findViewById(R.id.imageViewMarketingPage)).getDrawable()).getCreatedFromResId());
        assertEquals(0, filledCircle(indicator));
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, filledCircle(indicator));

        // The button is driven by a touch event rather than a click.
        FragmentMapTest.touch(marketing.findViewById(R.id.viewButtonMarketing));
        Intent browser = shadowOf(marketing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.fleet-portal.example/", browser.getDataString());
    }

    /** Which of the indicator's three circles is filled: the pixel at each centre. */
    private static int filledCircle(CirclePageIndicator indicator) {
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // Distance between circle centres: 16 dp converted to pixels by the display density.
        float step = 4 * 4 * indicator.getResources().getDisplayMetrics().density;
        int filled = -1;
        for (int i = 0; i < 3; i++) {
            // Centres sit at the middle and one step to either side; i of 0, 1 and 2 gives offsets
            // of minus one step, zero and plus one step.
            int x = Math.round(indicator.getWidth() / 2f + (i - 1) * step);
            if (bitmap.getPixel(x, indicator.getHeight() / 2) == indicator.getContext().getColor(R.color.pp_blue))
                filled = filled == -1 ? i : -2;
        }
        return filled;
    }
}
