/*
 * Drives the offer screens under Robolectric and checks three things: the slider menu, the
 * contents of the list and grid pages, and the double-press back exit. start builds an activity
 * through its full lifecycle and lets startup work finish. row renders one adapter position as
 * text. Each test starts its own screens, so nothing carries over between tests.
 */
package com.sydedex.chatuidemo.activity.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydedex.chatuidemo.R;
import com.sydedex.chatuidemo.TestSupport;
import com.sydedex.chatuidemo.widget.LeftSliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sydedex.chatuidemo.AppTestRunner;

@RunWith(AppTestRunner.class)
public class OfferTest {

    /**
     * setup() runs create, start and resume; settle then lets work posted during startup finish
     * before any view is read.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        TestSupport.settle();
        return activity;
    }

    /**
     * Builds a fresh row view with a null convertView, so the check sees what the adapter produces
     * for that position whether or not the list has laid it out.
     */
    private static String row(AdapterView<?> view, int position) {
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        return TestSupport.text(adapter.getView(position, null, view));
    }

    @Test
    public void sliderMenuOpensAndEachEntryStartsItsPage() {
        OfferGoods goods = start(OfferGoods.class);
        LeftSliderLayout slider = (LeftSliderLayout) goods.findViewById(R.id.main_slider_layout);
        // The open button toggles the slider: the first click opens it and the second closes it.
        goods.findViewById(R.id.openButton).performClick();
        assertTrue(slider.isOpen());
        goods.findViewById(R.id.openButton).performClick();
        assertFalse(slider.isOpen());

        Class<?>[] pages = {OfferGoods.class, OfferMoney.class, OfferSpecialDefficult.class, OfferSpecialOffer.class,
                OfferAlreadyjuanList.class, OfferAlreadyzhuList.class, OfferAngel.class, OfferGoodLine.class,
                OfferMoneyLine.class};
        ListView menu = (ListView) goods.findViewById(R.id.listTab);
        // The menu must hold exactly one entry per target page, nine in all, so that clicking
        // position i should start pages[i].
        assertEquals(pages.length, menu.getAdapter().getCount());
        assertEquals("捐款排行\n", row(menu, 8));
        for (int i = 0; i < pages.length; i++) {
            // getNextStartedActivity consumes the queued intent, so each pass of the loop checks
            // only the activity started by its own click.
            menu.performItemClick(null, i, i);
            assertEquals(pages[i].getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        }
        // Choosing menu entries also finishes the hosting OfferGoods screen.
        assertTrue(goods.isFinishing());
    }

    @Test
    public void listPagesShowTheirRows() {
        OfferGoods goods = start(OfferGoods.class);
        AdapterView<?> list = (AdapterView<?>) goods.findViewById(R.id.offer_list);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("女\n", row(list, 2));

        // Each row gives the screen class, its expected grid item count, the position to render
        // and the text that position must show.
        Object[][] grids = {{OfferSpecialDefficult.class, 8, 1, "8岁\n"}, {OfferAlreadyjuanList.class, 11, 1, "善款\n"},
                {OfferAngel.class, 11, 2, "小花\n"}, {OfferGoodLine.class, 11, 10, "小海\n"},
                {OfferMoneyLine.class, 11, 0, "小天\n"}};
        for (Object[] g : grids) {
            @SuppressWarnings("unchecked")
            Activity page = start((Class<Activity>) g[0]);
            AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.offer_gridview);
            // The class name is the failure message, so a wrong count names the page it came from.
            assertEquals(g[0].toString(), g[1], grid.getAdapter().getCount());
            assertEquals(g[3], row(grid, (Integer) g[2]));
        }
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() {
        OfferMoney money = start(OfferMoney.class);
        // The first back press only arms the exit and leaves the screen running; a second press
        // with no clock advanced in between finishes it.
        money.onBackPressed();
        assertFalse(money.isFinishing());
        money.onBackPressed();
        assertTrue(money.isFinishing());
    }
}
