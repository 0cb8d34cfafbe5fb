/*
 * Robolectric tests of the workout tab from level list to plan grid, day list and exercise detail,
 * plus the locked levels that point to a pro store page. Each test starts a fresh activity in
 * setUp and drops preferences in tearDown. Day and exercise states are seeded directly through
 * TestApp's database helpers. Results are then checked both on screen and by reading the database
 * back. List positions count from 0, while database levels count from 1: position 0 shows level
 * 1's days.
 */
package vn.zenvodor.free.pushupworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.zenvodor.free.pushupworkout.TestApp.barView;
import static vn.zenvodor.free.pushupworkout.TestApp.click;
import static vn.zenvodor.free.pushupworkout.TestApp.clickItem;
import static vn.zenvodor.free.pushupworkout.TestApp.db;
import static vn.zenvodor.free.pushupworkout.TestApp.markDaysDone;
import static vn.zenvodor.free.pushupworkout.TestApp.nextStarted;
import static vn.zenvodor.free.pushupworkout.TestApp.openDay;
import static vn.zenvodor.free.pushupworkout.TestApp.text;
import static vn.zenvodor.free.pushupworkout.TestApp.title;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import vn.zenvodor.free.pushupworkout.model.DayLevelModel;
import vn.zenvodor.free.pushupworkout.model.DayModel;

@RunWith(RobolectricTestRunner.class)
public class WorkoutFlowTest {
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
     * Position is the 0-based row in the level list; the plan it opens is database level position
     * + 1.
     */
    private void openLevel(int position) {
        clickItem(activity, R.id.listLevel, position);
    }

    private static int drawableOf(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.dayLevelIcon)).getDrawable())
                .getCreatedFromResId();
    }

    /**
     * Day numbers start at 1, so the day's status sits at index day - 1 of the level's list.
     */
    private static int statusOf(int level, int day) {
        return db().getListDayLevel(level).get(day - 1).getStatus();
    }

    /**
     * Returns null when no day screen is attached; several tests use that to check a day did not
     * open.
     */
    private ListView dayList() {
        return (ListView) activity.findViewById(R.id.listDailyExercises);
    }

    @Test
    public void aLevelOpensItsPlanWithProgressAndTicks() {
        // With 5 of 30 days done the text shows 17% (5/30 = 16.67, rounded) and 25 days left,
        // while the progress bar holds 16 (the fraction cut off). Done days show a tick and hide
        // their number, and every other day shows the plain day icon.
        markDaysDone(1, 5);
        openLevel(0);

        assertEquals(activity.getResources().getStringArray(R.array.levels)[0], title(activity));
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(30, grid.getChildCount());
        assertEquals(6, grid.getNumColumns());
        assertEquals("Progress 17% | 25 days left", text(activity.getWindow().getDecorView(), R.id.progressTv));
        assertEquals(16, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        for (int i = 0; i < 30; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(i < 5 ? R.drawable.ic_tick : R.drawable.ic_day, drawableOf(cell));
            assertEquals(i < 5 ? View.INVISIBLE : View.VISIBLE,
                    cell.findViewById(R.id.dayLevelNoTv).getVisibility());
        }
        assertTrue(barView(activity, R.id.actionbar_title).isShown());
        assertTrue(barView(activity, R.id.left_icon).isShown());
        assertTrue(barView(activity, R.id.refreshBtn).isShown());
    }

    @Test
    public void aLockedLevelAsksAndYesOpensTheProStorePage() {
        // Positions 4 and 5 are locked. On this dialog the negative button is the one that starts
        // a VIEW intent for the pro app's market page, and no plan grid is opened.
        openLevel(4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=vn.zenvodor.pro.pushupworkout", intent.getDataString());
        assertNull(activity.findViewById(R.id.grid_view));
    }

    @Test
    public void noClosesTheLockedLevelsDialogAndFreeLevelsNeverAsk() {
        // The positive button just closes the dialog without starting anything. reset clears the
        // remembered dialog, so the null check proves that opening free position 3 shows no dialog
        // and goes straight to its plan.
        openLevel(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(!dialog.isShowing());
        assertNull(nextStarted());

        ShadowAlertDialog.reset();
        openLevel(3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getResources().getStringArray(R.array.levels)[3], title(activity));
    }

    @Test
    public void theProStorePageFallsBackToTheWeb() {
        // Intents now start only if something resolves them, and only a browser for https is
        // present. The market URI therefore has no taker, and the store page opens as an https web
        // address instead.
        TestApp.noMarketApp(true);
        openLevel(4);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("https://play.google.com/store/apps/details?id=vn.zenvodor.pro.pushupworkout",
                nextStarted().getDataString());
    }

    @Test
    public void withNoStoreAppAtAllTheProLevelShowsAToast() {
        // With nothing able to take either address, no activity starts and a toast mentioning the
        // market is shown.
        TestApp.noMarketApp(false);
        openLevel(4);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(nextStarted());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("market"));
    }

    @Test
    public void aDayOpensOnlyAfterEveryEarlierDay() {
        // Day 2 cannot open before day 1 is done, so an error dialog appears and no day list is
        // shown. Day 1 opens with its number padded to two digits in the title.
        openLevel(0);
        openDay(activity, 2);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(alert).getTitle().toString());
        assertEquals(activity.getString(R.string.error_can_next), shadowOf(alert).getMessage().toString());
        assertNull(dayList());

        openDay(activity, 1);
        assertEquals("Day 01 OF 30", title(activity));
        assertTrue(dayList() != null);
    }

    @Test
    public void resetMakesEveryDayOfTheLevelNotDoneAgain() {
        // Seeds done days in level 1, one exercise status in level 1, and a done day in level 2.
        // This shows that reset touches only the opened level. The first confirm dialog is
        // answered with the positive button and leaves day 3 done; the second is answered with the
        // negative button and clears the level.
        markDaysDone(1, 3);
        db().updateStatusDay(1, 1, 2, 1);
        markDaysDone(2, 1);
        openLevel(0);

        click(barView(activity, R.id.refreshBtn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, statusOf(1, 3));

        click(barView(activity, R.id.refreshBtn));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        for (DayLevelModel day : db().getListDayLevel(1)) {
            assertEquals(0, day.getStatus());
        }
        // After reset the first exercise of level 1, day 1 reads 0, the other level's day keeps
        // its status, and the grid and progress text go back to zero.
        assertEquals(0, db().getListDailyExercises(1, 1).get(0).getStatus());
        assertEquals(1, statusOf(2, 1));
        assertEquals("Progress 0% | 30 days left", text(activity.getWindow().getDecorView(), R.id.progressTv));
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(R.drawable.ic_day, drawableOf(grid.getChildAt(0)));
    }

    @Test
    public void aWorkoutDayListsItsExercisesWithStart() {
        openLevel(0);
        openDay(activity, 1);
        ListView list = dayList();
        List<DayModel> exercises = db().getListDailyExercises(1, 1);
        assertEquals(3, exercises.size());
        for (int i = 0; i < 3; i++) {
            DayModel ex = exercises.get(i);
            View row = list.getChildAt(i);
            assertEquals(ex.getCount_ex() + " " + ex.getEx().getName(), text(row, R.id.dailyExName));
            int icon = shadowOf(((ImageView) row.findViewById(R.id.dailyExIcon)).getDrawable()).getCreatedFromResId();
            assertEquals(activity.getResources().getIdentifier("ab_" + ex.getEx_id(), "drawable", activity.getPackageName()), icon);
        }
        assertEquals("5 Knee Push Ups", text(list.getChildAt(0), R.id.dailyExName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadMoreBtn).getVisibility());
    }

    @Test
    public void aRestDayShowsOneRowAndIsDone() {
        markDaysDone(1, 3);
        openLevel(0);
        openDay(activity, 4);
        assertEquals("Day 04 OF 30", title(activity));
        ListView list = dayList();
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Rest Day", text(list.getChildAt(0), R.id.dailyExName));
        // The load-more button sits inside the footer view, so the footer is reached through its
        // parent.
        View footer = (View) activity.findViewById(R.id.loadMoreBtn).getParent();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(1, statusOf(1, 4));
    }

    @Test
    public void exerciseDetailPagesThroughItsImages() {
        // Detail for the first exercise of level 3, day 1 has three pages shown as "n/3". Back is
        // hidden on the first page and next on the last.
        markDaysDone(3, 3);
        openLevel(2);
        openDay(activity, 1);
        clickItem(activity, R.id.listDailyExercises, 0);

        assertEquals("Push Ups", title(activity));
        View back = activity.findViewById(R.id.ed_back_btn);
        View next = activity.findViewById(R.id.ed_next_btn);
        View root = activity.getWindow().getDecorView();
        assertEquals(3, ((android.widget.ViewFlipper) activity.findViewById(R.id.ed_viewFlipper)).getChildCount());
        assertEquals("1/3", text(root, R.id.ed_page_tv));
        assertEquals(View.INVISIBLE, back.getVisibility());

        click(next);
        assertEquals("2/3", text(root, R.id.ed_page_tv));
        assertEquals(View.VISIBLE, back.getVisibility());
        click(next);
        assertEquals("3/3", text(root, R.id.ed_page_tv));
        assertEquals(View.INVISIBLE, next.getVisibility());
        click(back);
        assertEquals("2/3", text(root, R.id.ed_page_tv));

        // Swiping from x 400 to 50 moves one page on, from 2/3 to 3/3. Doing it again on the last
        // page stays at 3/3, and swiping from 50 to 400 goes back to 2/3.
        swipe(activity.findViewById(R.id.ed_viewFlipper), 400, 50);
        assertEquals("3/3", text(root, R.id.ed_page_tv));
        swipe(activity.findViewById(R.id.ed_viewFlipper), 400, 50);
        assertEquals("3/3", text(root, R.id.ed_page_tv));
        swipe(activity.findViewById(R.id.ed_viewFlipper), 50, 400);
        assertEquals("2/3", text(root, R.id.ed_page_tv));

        // Leaving the tab and coming back shows the detail from page 1 again with back hidden, and
        // next still turns the page.
        activity.setCurrentTab(MainTabActivity.TAB_INDEX_SETTING);
        TestApp.idle();
        activity.setCurrentTab(MainTabActivity.TAB_INDEX_WORKOUT);
        TestApp.idle();
        assertEquals("1/3", text(root, R.id.ed_page_tv));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ed_back_btn).getVisibility());
        click(activity.findViewById(R.id.ed_next_btn));
        assertEquals("2/3", text(root, R.id.ed_page_tv));
    }

    /**
     * Sends down, move and up events 10 ms apart along the same y of 100, moving halfway at the
     * middle event, then idles so any page change has run before the caller reads the page text.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        TestApp.idle();
    }

    private void tick(int row) {
        // Clicks the icon in the given row of the day list.
        click(dayList().getChildAt(row).findViewById(R.id.dailyExIcon));
    }

    @Test
    public void tickingEveryExerciseInOrderCompletesTheDay() {
        openLevel(0);
        openDay(activity, 1);

        tick(1);
        assertEquals(0, db().getListDailyExercises(1, 1).get(1).getStatus());
        assertNull(ShadowDialog.getLatestDialog());

        tick(0);
        tick(1);
        assertEquals(0, statusOf(1, 1));
        tick(2);
        for (DayModel ex : db().getListDailyExercises(1, 1)) {
            assertEquals(1, ex.getStatus());
        }
        assertEquals(1, statusOf(1, 1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialogShareButton));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" 1 "));
    }

    @Test
    public void saveOnTheCompletionDialogReturnsToThePlanWithTheDayTicked() {
        openLevel(0);
        openDay(activity, 1);
        tick(0);
        tick(1);
        tick(2);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogSaveButton));

        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(R.drawable.ic_tick, drawableOf(grid.getChildAt(0)));
        assertEquals("Progress 3% | 29 days left", text(activity.getWindow().getDecorView(), R.id.progressTv));
    }

    @Test
    public void backPopsOneScreenAndEachTabKeepsItsStack() {
        openLevel(0);
        openDay(activity, 1);
        assertEquals("Day 01 OF 30", title(activity));

        activity.setCurrentTab(MainTabActivity.TAB_INDEX_SETTING);
        TestApp.idle();
        assertTrue(activity.findViewById(R.id.eTimeTv) != null);
        activity.setCurrentTab(MainTabActivity.TAB_INDEX_WORKOUT);
        TestApp.idle();
        assertTrue(dayList() != null);

        click(barView(activity, R.id.menu_back));
        assertTrue(activity.findViewById(R.id.grid_view) != null);
        click(barView(activity, R.id.menu_back));
        assertTrue(activity.findViewById(R.id.listLevel) != null);
        assertEquals(View.INVISIBLE, barView(activity, R.id.left_icon).getVisibility());
    }
}
