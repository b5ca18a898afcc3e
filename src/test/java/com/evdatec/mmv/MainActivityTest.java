/*
 * Robolectric tests of MainActivity: the Home occasion list built from the seeded database,
 * bottom-navigation tabs that each show one tagged fragment, the two-press Back exit, and the Help
 * tab's topic panels and answer screens. setUp builds a fresh activity and idles the main looper
 * so its first fragment transaction has run; select idles again after each tab change for the same
 * reason. Where a text comes from a view or a string resource, checks compare against that source
 * rather than a typed copy.
 */
package com.evdatec.mmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * setSelectedItemId fires the navigation listener as a user tap would; the idle lets the
     * resulting fragment transaction run before shown() is read.
     */
    private void select(int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
    }

    @Test
    public void homeListsOccasionsInIdOrder() {
        // Home must be the fragment shown right after start.
        assertTrue(shown() instanceof HomeFragment);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Expected titles and drawable names in DatabaseHandler's seed order; tags are only
        // checked to be non-empty.
        String[][] rows = {{"Wedding", "occ_wedding"}, {"Birthday", "occ_birthday"}, {"Conference", "occ_conference"}, {"Party", "occ_party"}};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter build a fresh row, so each position is checked
            // on its own, without recycling.
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) item.findViewById(R.id.title)).getText().toString());
            assertFalse(((TextView) item.findViewById(R.id.tag)).getText().toString().isEmpty());
            // Resolves the drawable name to a resource id and compares pixels with sameAs, since
            // the two drawable objects are always distinct instances.
            int drawable = activity.getResources().getIdentifier(rows[i][1], "drawable", activity.getPackageName());
            Bitmap expected = ((BitmapDrawable) activity.getResources().getDrawable(drawable)).getBitmap();
            Bitmap image = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.list_image)).getDrawable()).getBitmap();
            assertTrue(expected.sameAs(image));
        }
    }

    @Test
    public void recreatingKeepsOneHomeFragment() {
        // The restored Home fragment must be the only one after recreate(), so MainActivity must
        // not add Home again when state is restored.
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void tappingAnOccasionOpensTheForm() {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Position 2 with id 2 is the third row, Conference.
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame ties the visible fragment to the FormTag lookup, so the form must be added
        // under that tag.
        assertSame(activity.getSupportFragmentManager().findFragmentByTag("FormTag"), shown());
        assertTrue(shown() instanceof FormFragment);
    }

    @Test
    public void eachTabShowsItsFragmentAndKeepsTheShownOne() {
        // Each row holds the navigation item id, the tag MainActivity must give the fragment, and
        // its expected class; Home comes last, so the loop also checks returning to Home from
        // another tab.
        Object[][] tabs = {
                {R.id.navigation_bookings, "BookingTag", BookingsFragment.class},
                {R.id.navigation_help, "HelpTag", HelpFragment.class},
                {R.id.navigation_profile, "ProfileTag", ProfileFragment.class},
                {R.id.navigation_home, "HomeTag", HomeFragment.class},
        };
        for (Object[] tab : tabs) {
            select((Integer) tab[0]);
            Fragment fragment = shown();
            assertEquals(tab[2], fragment.getClass());
            assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag((String) tab[1]));
            // Selecting the current tab again must keep the same fragment instance rather than
            // create a new one.
            select((Integer) tab[0]);
            assertSame(fragment, shown());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first Back only shows the hint Toast and keeps the activity open.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Advancing the looper clock by exactly 2000 ms puts the next press outside the two-second
        // window, so it counts as a first press again and shows a second Toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // A press right after falls inside the window: it finishes the activity without a third
        // Toast, so the count stays at 2.
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpTopicsOpenTheirQuestionsAndGoBack() {
        select(R.id.navigation_help);
        // Each row holds a topic's clickable view and the panel it reveals.
        int[][] topics = {
                {R.id.help_booking, R.id.layoutVenue},
                {R.id.help_paying, R.id.layoutPay},
                {R.id.help_guid, R.id.layoutGuid},
        };
        // One back link shared by all topics; its text is expected to change to the chosen topic
        // each time.
        TextView helpBack = (TextView) activity.findViewById(R.id.helpBack);
        for (int[] topic : topics) {
            // Each round must start with the FAQ list visible and the topic panel hidden, which
            // also proves the previous round's back click restored the list.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFAQ).getVisibility());
            assertEquals(View.GONE, activity.findViewById(topic[1]).getVisibility());
            click(topic[0]);
            assertEquals(View.GONE, activity.findViewById(R.id.layoutFAQ).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(topic[1]).getVisibility());
            assertEquals(((TextView) activity.findViewById(topic[0])).getText().toString(), helpBack.getText().toString());
            click(R.id.helpBack);
            assertEquals(View.GONE, activity.findViewById(topic[1]).getVisibility());
            // Going back hides both the topic panel and the back link itself.
            assertEquals(View.GONE, helpBack.getVisibility());
        }
    }

    @Test
    public void eachQuestionOpensItsAnswer() {
        select(R.id.navigation_help);
        // Each row holds a question view and the string resource its answer screen must show.
        int[][] questions = {
                {R.id.help_book_venue, R.string.content_book_venue},
                {R.id.help_book_confirm, R.string.content_book_confirm},
                {R.id.help_book_mmv, R.string.content_book_mmv},
                {R.id.help_book_personal, R.string.content_book_personal},
                {R.id.help_pay_venue, R.string.content_pay_venue},
                {R.id.help_pay_refund, R.string.content_pay_refund},
                {R.id.help_guid_about, R.string.content_guid_about},
                {R.id.help_guid_guarantee, R.string.content_guid_guarantee},
        };
        for (int[] question : questions) {
            click(question[0]);
            // getNextStartedActivity pops the intent that MainActivity started, so every question
            // yields its own intent; Robolectric does not launch it, hence the explicit
            // buildActivity with that intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            HelpContentActivity content = Robolectric.buildActivity(HelpContentActivity.class, intent).setup().get();
            // The answer screen's title must equal the question's own label.
            assertEquals(((TextView) activity.findViewById(question[0])).getText().toString(),
                    ((TextView) content.findViewById(R.id.title)).getText().toString());
            assertEquals(activity.getString(question[1]), ((TextView) content.findViewById(R.id.text)).getText().toString());
        }
    }

    @Test
    public void bitmapFromAssetsDecodesTheNamedImage() throws IOException {
        HomeFragment home = (HomeFragment) shown();
        // the framework's own assets are part of every app's AssetManager
        Bitmap bitmap = home.getBitmapFromAssets("images/android-logo-mask.png");
        // Non-zero size shows the asset stream was actually decoded into a bitmap.
        assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
        try {
            home.getBitmapFromAssets("no-such-image.png");
            // Reached only if no exception was thrown: a missing asset must fail with IOException
            // rather than return a value.
            throw new AssertionError("a missing asset must fail");
        } catch (IOException expected) {
            assertNotNull(expected);
        }
    }
}
