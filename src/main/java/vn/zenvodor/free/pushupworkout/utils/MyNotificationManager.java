package vn.zenvodor.free.pushupworkout.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import vn.zenvodor.free.pushupworkout.MyApplication;

/**
 * Sets the daily repeating alarm of each reminder slot. The alarm starts ReminderReceiver, which
 * posts the slot's notification.
 */
public class MyNotificationManager {
	public static final String EXTRA_EVERY_DAY = "every_day";

	private static MyNotificationManager instant;

	public static synchronized MyNotificationManager getInstant() {
		if (instant == null) {
			instant = new MyNotificationManager();
		}
		return instant;
	}

	public void updateEveryDayNotification(int hour, int minute, boolean fromTomorrow) {
		setDailyAlarm(true, hour, minute, fromTomorrow);
	}

	public void updateLazyNotification(int hour, int minute, boolean fromTomorrow) {
		setDailyAlarm(false, hour, minute, fromTomorrow);
	}

	/**
	 * A day is done, so there is no need to remind the lazy user today: the lazy alarm starts
	 * again tomorrow at its stored time.
	 */
	public void updateForDailyExerciseComplete() {
		String[] time = SharedPrefrerenceFactory.getInstant().getLTime().split(":");
		updateLazyNotification(Integer.parseInt(time[0]), Integer.parseInt(time[1]), true);
	}

	/**
	 * The first alarm is at the next hour:minute from now, or tomorrow's when fromTomorrow is set.
	 * Setting a slot again replaces its alarm.
	 */
	private void setDailyAlarm(boolean everyDay, int hour, int minute, boolean fromTomorrow) {
		Context context = MyApplication.getAppContext();
		Calendar calendar = Calendar.getInstance();
		Calendar now = (Calendar) calendar.clone();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (fromTomorrow || !calendar.after(now)) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}

		Intent intent = new Intent(context, ReminderReceiver.class);
		intent.putExtra(EXTRA_EVERY_DAY, everyDay);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, everyDay ? 0 : 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}
}
