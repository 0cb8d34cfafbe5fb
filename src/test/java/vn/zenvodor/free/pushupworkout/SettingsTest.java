/*
 * Robolectric tests of the Settings tab and its two reminder slots. Each test opens the tab
 * through openSettings and works its rows, toggles, time picker and text editor. It then checks
 * three things: the shown text, the values kept by SharedPrefrerenceFactory, and the alarms held
 * by the shadow AlarmManager. The alarm helper tells the slots apart by the EXTRA_EVERY_DAY flag
 * in each alarm's intent. The next helper works out the trigger time a slot should have from the
 * current clock. Preferences are dropped after every test, so each one begins as a first start.
 */
package vn.zenvodor.free.pushupworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.zenvodor.free.pushupworkout.TestApp.barView;
import static vn.zenvodor.free.pushupworkout.TestApp.click;
import static vn.zenvodor.free.pushupworkout.TestApp.text;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import vn.zenvodor.free.pushupworkout.utils.MyNotificationManager;
import vn.zenvodor.free.pushupworkout.utils.SharedPrefrerenceFactory;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Replaced by every call to openSettings, so a test that calls it twice checks a freshly built
     * activity the second time.
     */
    private MainTabActivity activity;

    @After
    public void tearDown() throws Exception {
        // Without this the next test would reuse this test's saved times, texts and toggles
        // instead of seeing first-start defaults.
        TestApp.forgetPreferences();
    }

    private void openSettings() {
        activity = TestApp.start();
        // Idling after the tab switch lets the settings fragment's transaction run, so its views
        // can be found by id right after.
        activity.setCurrentTab(MainTabActivity.TAB_INDEX_SETTING);
        TestApp.idle();
    }

    private String shown(int id) {
        // Looks the id up from the window's decor view, so it finds views in whichever fragment is
        // attached at the moment.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static SharedPrefrerenceFactory prefs() {
        return SharedPrefrerenceFactory.getInstant();
    }

    /** The alarm of the every-day slot, or of the lazy one. */
    private static ScheduledAlarm alarm(boolean everyDay) {
        // Scans every alarm the shadow has recorded and picks the one whose intent flag matches.
        // The default of true means an alarm with no flag counts as the every-day slot. A second
        // match fails the test, and the method returns null when nothing matches.
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent()
                    .getBooleanExtra(MyNotificationManager.EXTRA_EVERY_DAY, true) == everyDay) {
                assertTrue("one alarm a slot", found == null);
                found = alarm;
            }
        }
        return found;
    }

    /**
     * Builds today's date at hour:minute with seconds and milliseconds zeroed, then moves it one
     * day on if fromTomorrow is set or if that time is not strictly after now. For example, at
     * 21:00, next(20, 0, false) gives tomorrow at 20:00, while next(23, 59, false) stays today.
     */
    private static long next(int hour, int minute, boolean fromTomorrow) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (fromTomorrow || !at.after(now)) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }
        return at.getTimeInMillis();
    }

    private void pickTime(int rowId, int hour, int minute) {
        click(activity.findViewById(rowId));
        // The row's click shows a TimePickerDialog; the latest shown dialog is taken to be that
        // picker, and pressing OK hands it the chosen time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theFirstStartWritesTheDefaultsOnceAndSetsBothAlarms() {
        openSettings();
        assertEquals(activity.getString(R.string.settings), TestApp.title(activity));
        assertTrue(barView(activity, R.id.actionbar_title).isShown());
        assertEquals("08:00", shown(R.id.eTimeTv));
        assertEquals("20:00", shown(R.id.lTimeTv));
        assertEquals(prefs().getEText(), shown(R.id.eTextTv));
        assertEquals(prefs().getLText(), shown(R.id.lTextTv));
        assertFalse(prefs().getEText().isEmpty() || prefs().getLText().isEmpty());
        assertTrue(((ToggleButton) activity.findViewById(R.id.eToggleButton)).isChecked());
        assertTrue(((ToggleButton) activity.findViewById(R.id.lToggleButton)).isChecked());
        assertEquals(next(8, 0, false), alarm(true).getTriggerAtMs());
        assertEquals(next(20, 0, false), alarm(false).getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(true).getIntervalMs());

        // A saved time survives a second initForFirstTime call, so defaults are written only while
        // nothing is stored yet.
        prefs().saveETime("09:30");
        prefs().initForFirstTime();
        assertEquals("09:30", prefs().getETime());
    }

    @Test
    public void aToggleIsSavedAtOnceAndStaysWhenTheActivityIsMadeAgain() {
        openSettings();
        click(activity.findViewById(R.id.lToggleButton));
        assertFalse(prefs().getLOn());
        assertTrue(prefs().getEOn());

        openSettings();
        assertFalse(((ToggleButton) activity.findViewById(R.id.lToggleButton)).isChecked());
        assertTrue(((ToggleButton) activity.findViewById(R.id.eToggleButton)).isChecked());
    }

    @Test
    public void aPickedTimeIsStoredPaddedForItsOwnSlotAndSetsItsAlarm() {
        openSettings();
        pickTime(R.id.eTimeRootView, 7, 5);
        assertEquals("07:05", shown(R.id.eTimeTv));
        assertEquals("07:05", prefs().getETime());
        assertEquals(next(7, 5, false), alarm(true).getTriggerAtMs());

        pickTime(R.id.lTimeRootView, 21, 30);
        assertEquals("21:30", prefs().getLTime());
        assertEquals("07:05", prefs().getETime());
        assertEquals(next(21, 30, false), alarm(false).getTriggerAtMs());
        assertEquals(next(7, 5, false), alarm(true).getTriggerAtMs());
    }

    @Test
    public void theTextRowEditsItsSlotsTextAndDoneSavesIt() {
        openSettings();
        String everyDayText = prefs().getEText();
        click(activity.findViewById(R.id.lTextRootView));
        EditText edit = (EditText) activity.findViewById(R.id.reminderText);
        assertEquals(prefs().getLText(), edit.getText().toString());
        assertTrue(barView(activity, R.id.right_icon).isShown());

        edit.setText("Push-ups now!");
        click(barView(activity, R.id.right_icon));
        assertEquals("Push-ups now!", shown(R.id.lTextTv));
        assertEquals("Push-ups now!", prefs().getLText());
        assertEquals(everyDayText, prefs().getEText());
        assertEquals(everyDayText, shown(R.id.eTextTv));
    }

    @Test
    public void aSlotsAlarmPostsItsTextOnlyWhileTheSlotIsOn() throws Exception {
        openSettings();
        click(activity.findViewById(R.id.lToggleButton));
        alarm(false).operation.send();
        TestApp.idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        alarm(true).operation.send();
        TestApp.idle();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(prefs().getEText(), posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PendingIntent open = posted.get(0).contentIntent;
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void finishingADayMovesTheLazyAlarmToTomorrow() {
        openSettings();
        pickTime(R.id.lTimeRootView, 23, 59);
        assertEquals(next(23, 59, false), alarm(false).getTriggerAtMs());

        activity.setCurrentTab(MainTabActivity.TAB_INDEX_WORKOUT);
        TestApp.idle();
        TestApp.markDaysDone(1, 3);
        TestApp.clickItem(activity, R.id.listLevel, 0);
        TestApp.openDay(activity, 4);
        assertEquals(next(23, 59, true), alarm(false).getTriggerAtMs());
        assertEquals(next(8, 0, false), alarm(true).getTriggerAtMs());
    }
}
