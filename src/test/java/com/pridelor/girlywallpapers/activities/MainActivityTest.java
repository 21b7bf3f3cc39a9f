/*
 * Drives the launcher screen: its six-page pager, swiping out and back, and the exit dialog that
 * back shows. The dialog is looked up by its fragment tag after onBackPressed. Its buttons decide
 * whether the activity finishes, opens the store or starts a mail intent.
 */
package com.pridelor.girlywallpapers.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.RatingBar;

import com.pridelor.girlywallpapers.AppTestBase;
import com.pridelor.girlywallpapers.R;
import com.pridelor.girlywallpapers.fragments.FragmentRecent;
import com.pridelor.girlywallpapers.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithSixPagesRecentFirstAndSwipesThroughThem() throws Exception {
        ViewPager pager = (ViewPager) startMain().findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof FragmentRecent);
        showPage(0, 10);
        // Count 0 lets this pass on the favourites page, which has nothing saved at the start of a
        // test.
        showPage(5, 0);
        // Going back to page 0 steps through every page again, one swipe at a time.
        showPage(0, 10);
    }

    private DialogFragment pressBack(MainActivity activity) throws Exception {
        activity.onBackPressed();
        Host.waitFor(100);
        // Null when back showed no dialog, which the check on the second activity relies on.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FragmentDailogueExit");
    }

    @Test
    public void backAsksForRatingUntilNoThanks() throws Exception {
        MainActivity activity = startMain();
        DialogFragment dialog = pressBack(activity);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(activity.isFinishing());

        dialog.getView().findViewById(R.id.tv_no_thanks).performClick();
        // No thanks finishes the activity and is remembered. A new MainActivity in the same test
        // then finishes on its first back press without any dialog.
        assertTrue(activity.isFinishing());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(pressBack(next));
        assertTrue(next.isFinishing());
    }

    @Test
    public void fiveStarsOpenTheStoreFewerTheFeedbackMail() throws Exception {
        MainActivity activity = startMain();
        DialogFragment dialog = pressBack(activity);
        RatingBar ratingBar = (RatingBar) dialog.getView().findViewById(R.id.ratingBar);

        ratingBar.setRating(5);
        // Five stars opens this package's store details page.
        dialog.getView().findViewById(R.id.cv_button).performClick();
        Intent store = nextStarted(activity);
        assertEquals("market://details?id=com.pridelor.girlywallpapers", store.getDataString());

        ratingBar.setRating(3);
        // Tapping the same dialog view again with a rating of 3 starts ACTION_SENDTO with a mailto
        // address instead of the store.
        dialog.getView().findViewById(R.id.cv_button).performClick();
        Intent mail = nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }
}
