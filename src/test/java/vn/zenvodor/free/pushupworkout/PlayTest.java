/*
 * Robolectric tests for playing a day. Most start level 1, day 1 through the plan screens and
 * advance the main looper's clock to drive the countdowns. They check the get-ready and exercise
 * timings, pause and resume, the limits of next and previous, and that each sound's player is
 * released. They also check the complete screen's share, rate, upgrade and back-to-plan buttons.
 * PlayFragment's private player is read by reflection, and tearDown calls
 * TestApp.forgetPreferences after each test.
 */
package vn.zenvodor.free.pushupworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.zenvodor.free.pushupworkout.TestApp.barView;
import static vn.zenvodor.free.pushupworkout.TestApp.click;
import static vn.zenvodor.free.pushupworkout.TestApp.clickItem;
import static vn.zenvodor.free.pushupworkout.TestApp.db;
import static vn.zenvodor.free.pushupworkout.TestApp.nextStarted;
import static vn.zenvodor.free.pushupworkout.TestApp.openDay;
import static vn.zenvodor.free.pushupworkout.TestApp.text;
import static vn.zenvodor.free.pushupworkout.TestApp.title;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import vn.zenvodor.free.pushupworkout.customview.DonutProgress;
import vn.zenvodor.free.pushupworkout.tab.PlayFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private MainTabActivity activity;

    @Before
    public void setUp() {
        activity = TestApp.start();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.forgetPreferences();
    }

    /** Level 1, day 1: 5 Knee Push Ups, 3 Diamond Push Ups, 16 sec Plank. */
    private void startDayOne() {
        // Row 0 of the level list is level 1; openDay then opens day 1, and loadMoreBtn starts the
        // play screen.
        clickItem(activity, R.id.listLevel, 0);
        openDay(activity, 1);
        click(activity.findViewById(R.id.loadMoreBtn));
    }

    private void seconds(int seconds) {
        // Advancing the main looper by this span runs each task posted within it, so timers fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String ring() {
        return ((DonutProgress) activity.findViewById(R.id.donut_progress)).getText();
    }

    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private int playIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.play_play_bt)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playingADayCountsDownEachExerciseAndCompletesTheDay() {
        startDayOne();
        // While a day plays, the tabs are hidden and the screen is kept on.
        assertEquals(View.GONE, activity.findViewById(android.R.id.tabs).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("GET READY", shown(R.id.play_nextexcerciseTv));
        // Day one opens with a 10 second get-ready that ticks once a second.
        assertEquals("10", ring());
        seconds(1);
        assertEquals("9", ring());
        seconds(9);
        assertEquals("5 Knee Push Ups", shown(R.id.play_exerciseNameTv));
        // Reps tick every two seconds: 5 at 0 and 1 s, 4 at 2 s, 3 at 4 s. So the 5 reps take 10
        // s, the 4 + 6 seconds before the next get-ready.
        assertEquals("5", ring());
        assertEquals("", shown(R.id.play_nextexcerciseTv));
        seconds(1);
        assertEquals("5", ring());
        seconds(1);
        assertEquals("4", ring());
        seconds(2);
        assertEquals("3", ring());
        // The next exercise's name already shows while the current one is still counting.
        assertEquals("NEXT: Diamond Push Ups", shown(R.id.play_nextexcerciseTv));
        seconds(6);
        assertEquals("GET READY", shown(R.id.play_nextexcerciseTv));
        // The get-ready after the first exercise lasts 20 s on level 1.
        assertEquals("20", ring());
        seconds(20);
        assertEquals("3 Diamond Push Ups", shown(R.id.play_exerciseNameTv));
        // 3 reps at two seconds each take 6 s; another 20 s get-ready then leads to the plank.
        seconds(6 + 20);
        assertEquals("16 sec Plank", shown(R.id.play_exerciseNameTv));
        // A timed exercise counts down one second per tick: 16 becomes 15 after a second.
        assertEquals("16", ring());
        seconds(1);
        assertEquals("15", ring());
        // The day stays at status 0 until the plank ends; after its last 15 s it is 1, and the
        // complete screen shows.
        assertEquals(0, db().getListDayLevel(1).get(0).getStatus());
        seconds(15);
        assertEquals("GREAT!", title(activity));
        assertEquals(1, db().getListDayLevel(1).get(0).getStatus());
    }

    @Test
    public void getReadyLastsThirtySecondsAfterTheFirstExerciseOnLevelFive() {
        // Builds PlayFragment directly with day_no and level arguments to reach level 5 without
        // the plan screens.
        PlayFragment fragment = new PlayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("day_no", 1);
        bundle.putInt("level", 5);
        fragment.setArguments(bundle);
        activity.pushFragments("tab_workout", fragment, false, true);
        TestApp.idle();
        assertEquals("10", ring());
        click(activity.findViewById(R.id.play_forward_bt));
        // Skipping the opening 10 s get-ready lands on the one before the second exercise, which
        // lasts 30 s here against 20 s on level 1.
        assertEquals("30", ring());
    }

    @Test
    public void pauseStopsTheCountAndPlayResumesIt() {
        // Each sound is given a length of 100 ms, so a started player can reach its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        startDayOne();
        assertEquals(R.drawable.ic_play_selected, playIcon());
        // Play during the get-ready jumps to the first exercise and turns the icon to pause.
        click(activity.findViewById(R.id.play_play_bt));
        assertEquals("5 Knee Push Ups", shown(R.id.play_exerciseNameTv));
        assertEquals("5", ring());
        assertEquals(R.drawable.ic_pause_selected, playIcon());

        click(activity.findViewById(R.id.play_play_bt));
        assertEquals(R.drawable.ic_play_selected, playIcon());
        // While paused, ten seconds pass with no tick.
        seconds(10);
        assertEquals("5", ring());

        click(activity.findViewById(R.id.play_play_bt));
        assertEquals(R.drawable.ic_pause_selected, playIcon());
        // Resuming ticks at once from 5 to 4; the usual two seconds then bring 3.
        assertEquals("4", ring());
        seconds(2);
        assertEquals("3", ring());
    }

    @Test
    public void eachSoundsPlayerIsReleasedWhenItEnds() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        startDayOne();
        // mediaPlayer is private, so reflection takes the get-ready sound's player from the
        // fragment in tab_content.
        Field field = PlayFragment.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer getReady = (MediaPlayer) field.get(activity.getSupportFragmentManager()
                .findFragmentById(R.id.tab_content));
        seconds(1);
        // One second outlasts the 100 ms sound, so the player has ended and been released, state
        // END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(getReady).getState());
    }

    @Test
    public void nextAndPreviousJumpAndStopAtTheEnds() {
        startDayOne();
        View previous = activity.findViewById(R.id.play_previous_bt);
        View next = activity.findViewById(R.id.play_forward_bt);
        // On the first exercise previous is disabled; on the last, next is.
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());

        click(next);
        assertEquals("3 Diamond Push Ups", shown(R.id.play_exerciseNameTv));
        // Next from the opening get-ready shows the second exercise with a 20 s ring.
        assertEquals("20", ring());
        click(next);
        assertEquals("16 sec Plank", shown(R.id.play_exerciseNameTv));
        assertFalse(next.isEnabled());
        assertTrue(previous.isEnabled());

        click(previous);
        assertEquals("3 Diamond Push Ups", shown(R.id.play_exerciseNameTv));
        assertTrue(next.isEnabled());
    }

    private void finishDayOne() {
        startDayOne();
        // 100 s covers the whole day: 10 + 10 + 20 + 6 + 20 + 16 = 82 s.
        seconds(100);
        assertEquals("GREAT!", title(activity));
    }

    @Test
    public void theCompleteScreenSharesRatesAndUpgrades() {
        finishDayOne();
        click(activity.findViewById(R.id.complete_share_btn));
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must contain " 1 " and this free package's store link.
        assertTrue(text.contains(" 1 "));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=vn.zenvodor.free.pushupworkout"));

        click(activity.findViewById(R.id.complete_like_btn));
        // Rate opens this app's market page, and upgrade opens the pro package's.
        assertEquals("market://details?id=vn.zenvodor.free.pushupworkout", nextStarted().getDataString());
        click(activity.findViewById(R.id.complete_upgrade_btn));
        assertEquals("market://details?id=vn.zenvodor.pro.pushupworkout", nextStarted().getDataString());
    }

    @Test
    public void withoutAMarketAppRateOpensTheWebPage() {
        finishDayOne();
        // After noMarketApp(true) the market: address is expected to fail, so the web page opens.
        TestApp.noMarketApp(true);
        click(activity.findViewById(R.id.complete_like_btn));
        assertEquals("https://play.google.com/store/apps/details?id=vn.zenvodor.free.pushupworkout",
                nextStarted().getDataString());
    }

    @Test
    public void backToPlanShowsThePlanWithTheDayTickedAsTheTopOfTheStack() {
        finishDayOne();
        click(activity.findViewById(R.id.complete_main_btn));
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // Back to plan shows day 1's cell ticked and the tabs again; back from there reaches the
        // level list, so the plan sat above it on the stack.
        assertEquals(R.drawable.ic_tick, shadowOf(((ImageView) grid.getChildAt(0)
                .findViewById(R.id.dayLevelIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.tabs).getVisibility());

        click(barView(activity, R.id.menu_back));
        assertTrue(activity.findViewById(R.id.listLevel) != null);
    }
}
