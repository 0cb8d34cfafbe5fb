package vn.zenvodor.free.pushupworkout;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in Robolectric and moves it on, for the tests.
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

    /** Runs what is due on the main thread: fragment transactions and AsyncTask results. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view as a user would, then lets the app react. */
    public static void click(View view) {
        view.performClick();
        idle();
    }
}
