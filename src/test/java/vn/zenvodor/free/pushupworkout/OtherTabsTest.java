/*
 * Robolectric tests that drive the main activity through the Exercises and More tabs, the
 * interstitial view counter and the hand-off of a video id. Each test gets a started
 * MainTabActivity from TestApp.start and acts through TestApp's click helpers. It then checks the
 * next started intent, the views, the latest dialog or toast, or a flag. tearDown calls
 * TestApp.forgetPreferences after each test, and the private view counter is read by reflection.
 */
package vn.zenvodor.free.pushupworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.zenvodor.free.pushupworkout.TestApp.barView;
import static vn.zenvodor.free.pushupworkout.TestApp.click;
import static vn.zenvodor.free.pushupworkout.TestApp.clickItem;
import static vn.zenvodor.free.pushupworkout.TestApp.nextStarted;
import static vn.zenvodor.free.pushupworkout.TestApp.text;
import static vn.zenvodor.free.pushupworkout.TestApp.title;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import vn.zenvodor.free.pushupworkout.model.ExerciseModel;

@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest {
    private MainTabActivity activity;

    @Before
    public void setUp() {
        activity = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.forgetPreferences();
    }

    /**
     * Idling after the switch lets the tab's fragment inflate, so the list can be found.
     */
    private ListView openTab(int tab, int listId) {
        activity.setCurrentTab(tab);
        TestApp.idle();
        return (ListView) activity.findViewById(listId);
    }

    /**
     * Returns the resource id the row's icon drawable was created from, so icons are compared by
     * id.
     */
    private static int iconOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theExercisesTabListsEveryExerciseAndOpensItsDetail() {
        ListView list = openTab(MainTabActivity.TAB_INDEX_EXERCISE, R.id.listExercises);
        List<ExerciseModel> exercises = TestApp.db().getExercises();
        // The database holds six exercises, and the list shows one row for each, in the same
        // order.
        assertEquals(6, exercises.size());
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(exercises.get(i).getFull_name(), text(list.getChildAt(i), R.id.exerciseName));
            // Icons are looked up by name, so an exercise with ex_id 3 needs a drawable named
            // ab_3.
            assertEquals(activity.getResources().getIdentifier("ab_" + exercises.get(i).getEx_id(),
                    "drawable", activity.getPackageName()), iconOf(list.getChildAt(i), R.id.exerciseIcon));
        }

        // Row 1 is Knee Push Ups: its detail starts on page 1 of 2, and the full-screen ad flag is
        // set while the detail is open and cleared by the back button.
        clickItem(activity, R.id.listExercises, 1);
        assertEquals("Knee Push Ups", title(activity));
        assertEquals("1/2", text(activity.getWindow().getDecorView(), R.id.ed_page_tv));
        assertTrue(MyApplication.shoulShowFullAdd);

        click(barView(activity, R.id.menu_back));
        assertTrue(activity.findViewById(R.id.listExercises) != null);
        assertFalse(MyApplication.shoulShowFullAdd);
    }

    /**
     * Returns the next intent started after the click, or null when the row starts none.
     */
    private Intent clickMore(int position) {
        clickItem(activity, R.id.listMore, position);
        return nextStarted();
    }

    @Test
    public void theMoreTabListsSixRowsAndEachDoesItsAction() {
        ListView list = openTab(MainTabActivity.TAB_INDEX_MORE, R.id.listMore);
        String[] names = activity.getResources().getStringArray(R.array.mores);
        int[] icons = {R.drawable.ic_inf, R.drawable.ic_email, R.drawable.ic_more,
                R.drawable.ic_rating, R.drawable.ic_share, R.drawable.ic_upgrade};
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.moreName));
            assertEquals(icons[i], iconOf(list.getChildAt(i), R.id.moreIcon));
        }

        // About only shows an alert, so no intent is started.
        assertNull(clickMore(0));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        assertEquals(activity.getString(R.string.about_content), shadowOf(about).getMessage().toString());

        // Feedback and share are wrapped in choosers, so the intent to check is the chooser's
        // EXTRA_INTENT.
        Intent email = clickMore(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), email.getDataString());

        assertEquals("market://search?q=pub:" + activity.getString(R.string.publisher_name),
                clickMore(2).getDataString());
        assertEquals("market://details?id=vn.zenvodor.free.pushupworkout", clickMore(3).getDataString());
        Intent share = clickMore(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=vn.zenvodor.free.pushupworkout"));
        // Upgrade swaps "free" for "pro" in the package name.
        assertEquals("market://details?id=vn.zenvodor.pro.pushupworkout", clickMore(5).getDataString());
    }

    @Test
    public void moreAppsFallsBackToThePublishersWebPage() {
        openTab(MainTabActivity.TAB_INDEX_MORE, R.id.listMore);
        // After noMarketApp(true) the market: address is expected to fail, so openStore falls back
        // to the web page.
        TestApp.noMarketApp(true);
        assertEquals("https://play.google.com/store/apps/developer?id="
                + activity.getString(R.string.publisher_name), clickMore(2).getDataString());
    }

    @Test
    public void withNoStoreAppAtAllAMoreRowShowsAToast() {
        openTab(MainTabActivity.TAB_INDEX_MORE, R.id.listMore);
        // After noMarketApp(false) both addresses are expected to fail: nothing starts, and the
        // toast mentions the market.
        TestApp.noMarketApp(false);
        assertNull(clickMore(3));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("market"));
    }

    private int viewsCounted() throws Exception {
        // numberViewed is private, so reflection reads it.
        Field field = MainTabActivity.class.getDeclaredField("numberViewed");
        field.setAccessible(true);
        return field.getInt(activity);
    }

    @Test
    public void withNoAdReadyTheInterstitialScheduleHoldsItsCountBack() throws Exception {
        // At start the myAd view is visible and bannerView is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myAd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerView).getVisibility());
        activity.showInterstitialAd();
        // The first call counts one view. Five more calls leave it at 1, and the immediate show
        // starts nothing.
        assertEquals(1, viewsCounted());
        for (int i = 0; i < 5; i++) {
            activity.showInterstitialAd();
            assertEquals(1, viewsCounted());
        }
        activity.showInterstitialAdImmediately();
        assertNull(nextStarted());
    }

    @Test
    public void anExerciseVideoOpensItsWatchPage() {
        // playYoutubeVideo only starts YoutubeActivity with the id as "video_id"; building that
        // activity then opens the watch page and finishes it.
        activity.getWorkoutFragment().playYoutubeVideo("abc");
        Intent intent = nextStarted();
        assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("abc", intent.getStringExtra("video_id"));

        YoutubeActivity youtube = Robolectric.buildActivity(YoutubeActivity.class, intent).create().get();
        Intent watch = nextStarted();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc", watch.getDataString());
        assertTrue(youtube.isFinishing());
    }
}
