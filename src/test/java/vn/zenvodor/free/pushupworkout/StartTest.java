/*
 * Robolectric tests of what the app shows right after it starts and of how its action bar layouts
 * are wired. TestApp.start opens MainTabActivity on the workout tab. The tests then read the tab
 * indicators, the level list rows and the action bar's custom view. Icons are compared by the
 * drawable resource each image was created from. Preferences are dropped after every test, as in
 * the other suites.
 */
package vn.zenvodor.free.pushupworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.zenvodor.free.pushupworkout.customview.BaseFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        TestApp.forgetPreferences();
    }

    /**
     * Asks Robolectric's shadow which resource id the ImageView's drawable was built from. This
     * only gives a useful id when the drawable came from a resource.
     */
    private static int iconOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsOnTheWorkoutTabWithSixLevels() {
        MainTabActivity activity = TestApp.start();

        assertTrue(activity.getApplication() instanceof MyApplication);
        // Child 2 of the action bar flipper is the layout holding actionbar_title3, which carries
        // the workout title.
        assertEquals(2, ((ViewFlipper) TestApp.barView(activity, R.id.flipperActionbar)).getDisplayedChild());
        TextView title = (TextView) TestApp.barView(activity, R.id.actionbar_title3);
        assertEquals(activity.getString(R.string.title_workout), title.getText().toString());
        assertTrue(title.isShown());

        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        String[] tags = {MainTabActivity.TAB_WORKOUT, MainTabActivity.TAB_EXERCISE,
                MainTabActivity.TAB_SETTING, MainTabActivity.TAB_MORE};
        int[] titles = {R.string.workout, R.string.exercises, R.string.settings, R.string.more};
        int[] icons = {R.drawable.ic_tab_workout, R.drawable.ic_tab_exercise,
                R.drawable.ic_tab_settings, R.drawable.ic_tab_info};
        for (int i = 0; i < 4; i++) {
            // Each indicator is fetched through the tab spec registered under that tag, so tags,
            // titles and icons are checked in the same order by index.
            View indicator = shadowOf(shadowOf(tabHost).getSpecByTag(tags[i])).getIndicatorAsView();
            assertEquals(activity.getString(titles[i]),
                    ((TextView) indicator.findViewById(R.id.title_tab)).getText().toString());
            assertEquals(icons[i], iconOf(indicator, R.id.icon_tab));
        }

        ListView levels = (ListView) activity.findViewById(R.id.listLevel);
        String[] names = activity.getResources().getStringArray(R.array.levels);
        int[] stars = {R.drawable.star_1, R.drawable.star_2, R.drawable.star_3};
        assertEquals(6, levels.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            View row = levels.getAdapter().getView(i, null, levels);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.levelName)).getText().toString());
            // Levels share a star icon two at a time: i / 2 maps rows 0 and 1 to star_1, rows 2
            // and 3 to star_2, and rows 4 and 5 to star_3.
            assertEquals(stars[i / 2], iconOf(row, R.id.levelIcon));
        }
        // The app's own ad view is shown while the banner view stays gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myAd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerView).getVisibility());
    }

    @Test
    public void theActionBarsOtherLayoutsTakeTheirIconAndActions() {
        MainTabActivity activity = TestApp.start();
        // The left icon of the third layout takes the given drawable.
        activity.setActionBarIconLeft(R.drawable.ic_back);
        assertEquals(R.drawable.ic_back, iconOf(activity.getSupportActionBar().getCustomView(), R.id.actionbar_left3));

        boolean[] clicked = new boolean[2];
        // With a drawable passed last, clicking button2_missing reaches the listener given second.
        // With null as the first listener and null drawable, clicking button2_all reaches the
        // listener given second. Each click is checked only by its own flag.
        activity.setActionBarType2Action(v -> clicked[0] = true, v -> clicked[1] = true, null, R.drawable.btn_refresh);
        TestApp.click(TestApp.barView(activity, R.id.actionbar_button2_missing));
        assertTrue(clicked[1]);
        activity.setActionBarType2Action(null, v -> clicked[0] = true, null, null);
        TestApp.click(TestApp.barView(activity, R.id.actionbar_button2_all));
        assertTrue(clicked[0]);
    }

    @Test
    public void aFragmentRunsInAPlainBaseActivity() {
        // A bare BaseActivity with no tabs can host a BaseFragment. commitNow adds it
        // synchronously, so it is already resumed when looked up. The fragment leaves the action
        // bar flipper on child 1.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(new BaseFragment(), "plain").commitNow();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("plain").isResumed());
        assertEquals(1, ((ViewFlipper) host.getSupportActionBar().getCustomView()
                .findViewById(R.id.flipperActionbar)).getDisplayedChild());
    }

    @Test
    public void eachTabShowsItsFirstScreen() {
        MainTabActivity activity = TestApp.start();
        int[] firstViews = {R.id.listLevel, R.id.listExercises, R.id.eTimeTv, R.id.listMore};
        // firstViews is indexed by tab index. Going from the last tab down to the first means
        // every switch leaves another tab, and the workout tab is checked after leaving it rather
        // than as opened by start.
        for (int tab : new int[] {3, 2, 1, 0}) {
            activity.setCurrentTab(tab);
            TestApp.idle();
            assertTrue(activity.findViewById(firstViews[tab]) != null);
        }
    }
}
