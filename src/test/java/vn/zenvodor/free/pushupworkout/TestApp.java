package vn.zenvodor.free.pushupworkout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import vn.zenvodor.free.pushupworkout.databasehelper.DatabaseHelper;

/**
 * Starts the app in Robolectric and drives it as a user would, for the tests.
 */
public class TestApp {

    /**
     * Starts MainTabActivity through MyApplication and opens the Workout tab. A real TabHost
     * selects its first tab when that tab is added; Robolectric's ShadowTabHost does not, so this
     * selects it as the device would. AsyncTasks run their background part at once.
     */
    public static MainTabActivity start() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.setCurrentTab(MainTabActivity.TAB_INDEX_WORKOUT);
        idle();
        return activity;
    }

    /**
     * One process runs one test after another, and MyApplication keeps its preferences in a
     * static field: each test drops them when it ends, so the next test's application opens its
     * own, as a new install would.
     */
    public static void forgetPreferences() throws Exception {
        Field field = MyApplication.class.getDeclaredField("mSharedPreferences");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs what is due on the main thread: fragment transactions and AsyncTask results. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as a user would, then lets the app react. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void clickItem(MainTabActivity activity, int listId, int position) {
        shadowOf((AdapterView<?>) activity.findViewById(listId)).performItemClick(position);
        idle();
    }

    /** Taps a day's cell in the open plan. */
    public static void openDay(MainTabActivity activity, int dayNo) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        click(grid.getChildAt(dayNo - 1).findViewById(R.id.dayLevelIcon));
    }

    public static View barView(MainTabActivity activity, int id) {
        return activity.getSupportActionBar().getCustomView().findViewById(id);
    }

    public static String title(MainTabActivity activity) {
        return ((TextView) barView(activity, R.id.actionbar_title)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    public static void markDaysDone(int level, int lastDay) {
        for (int day = 1; day <= lastDay; day++) {
            db().updateStatusDayLevel(day, level, 1);
        }
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * From now on an intent starts only when an app can take it: with webStore, a browser takes
     * https pages; no market app is there.
     */
    public static void noMarketApp(boolean webStore) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        if (webStore) {
            ComponentName browser = new ComponentName("browser", "browser.Browser");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("https");
            ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            pm.addActivityIfNotPresent(browser);
            pm.addIntentFilterForActivity(browser, filter);
        }
    }
}
