/*
 * Wraps the app's SharedPreferences with a getter and a saver for each value of the two reminder
 * slots, plus a first-start flag. Every call fetches the preferences from MyApplication anew. Each
 * save uses apply, which writes to disk in the background but is seen at once by later reads.
 * Until initForFirstTime has run, the getters return "" and false, so the receiver posts nothing.
 */
package vn.zenvodor.free.pushupworkout.utils;

import android.content.SharedPreferences;

import vn.zenvodor.free.pushupworkout.MyApplication;

/**
 * Stores the two reminder slots, every day (E) and lazy (L): each has a text, a time "HH:mm" and
 * an on flag. The values live in MyApplication.getAppPreferences().
 */
public class SharedPrefrerenceFactory {
	private static final String KEY_FIRST_TIME_DONE = "FirstTimeDone";
	private static final String KEY_E_TEXT = "EText";
	private static final String KEY_L_TEXT = "LText";
	private static final String KEY_E_TIME = "ETime";
	private static final String KEY_L_TIME = "LTime";
	private static final String KEY_E_ON = "EOn";
	private static final String KEY_L_ON = "LOn";

	private static SharedPrefrerenceFactory instant;

	public static synchronized SharedPrefrerenceFactory getInstant() {
		if (instant == null) {
			instant = new SharedPrefrerenceFactory();
		}
		return instant;
	}

	private SharedPreferences prefs() {
		return MyApplication.getAppPreferences();
	}

	/**
	 * On the first start only: writes the default texts, times and on flags, and sets both slots'
	 * alarms for those times.
	 */
	public void initForFirstTime() {
		// The flag goes out in the same apply as the defaults, so a later call returns here and
		// keeps the user's edits and alarms.
		if (prefs().getBoolean(KEY_FIRST_TIME_DONE, false)) {
			return;
		}
		prefs().edit()
				.putString(KEY_E_TEXT, "It's time for your push-up workout!")
				.putString(KEY_L_TEXT, "You haven't done today's push-ups yet. Let's go!")
				.putString(KEY_E_TIME, "08:00")
				.putString(KEY_L_TIME, "20:00")
				.putBoolean(KEY_E_ON, true)
				.putBoolean(KEY_L_ON, true)
				.putBoolean(KEY_FIRST_TIME_DONE, true)
				.apply();
		// These hours match the "08:00" and "20:00" just stored; with fromTomorrow false, each
		// first alarm falls today if that time is still ahead, else tomorrow.
		MyNotificationManager.getInstant().updateEveryDayNotification(8, 0, false);
		MyNotificationManager.getInstant().updateLazyNotification(20, 0, false);
	}

	public String getEText() {
		return prefs().getString(KEY_E_TEXT, "");
	}

	public void saveEText(String text) {
		prefs().edit().putString(KEY_E_TEXT, text).apply();
	}

	public String getLText() {
		return prefs().getString(KEY_L_TEXT, "");
	}

	public void saveLText(String text) {
		prefs().edit().putString(KEY_L_TEXT, text).apply();
	}

	public String getETime() {
		return prefs().getString(KEY_E_TIME, "");
	}

	public void saveETime(String time) {
		prefs().edit().putString(KEY_E_TIME, time).apply();
	}

	public String getLTime() {
		return prefs().getString(KEY_L_TIME, "");
	}

	public void saveLTime(String time) {
		prefs().edit().putString(KEY_L_TIME, time).apply();
	}

	public boolean getEOn() {
		// Off by default, so a slot whose flag was never written counts as off.
		return prefs().getBoolean(KEY_E_ON, false);
	}

	public void saveEOn(boolean on) {
		prefs().edit().putBoolean(KEY_E_ON, on).apply();
	}

	public boolean getLOn() {
		return prefs().getBoolean(KEY_L_ON, false);
	}

	public void saveLOn(boolean on) {
		prefs().edit().putBoolean(KEY_L_ON, on).apply();
	}
}
