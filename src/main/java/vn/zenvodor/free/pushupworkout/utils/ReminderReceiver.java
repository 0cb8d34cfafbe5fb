/*
 * Reads which slot fired from the alarm intent's extra and returns when that slot's on flag is
 * off. Otherwise it posts a notification carrying the slot's stored text, which opens
 * MainTabActivity and clears itself when tapped. A slot that is off keeps its repeating alarm;
 * only the posting is skipped.
 */
package vn.zenvodor.free.pushupworkout.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import vn.zenvodor.free.pushupworkout.MainTabActivity;
import vn.zenvodor.free.pushupworkout.R;

/**
 * Started by a reminder slot's alarm: when that slot is on, posts a notification with its text
 * that opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without the extra counts as the every-day slot.
		boolean everyDay = intent.getBooleanExtra(MyNotificationManager.EXTRA_EVERY_DAY, true);
		SharedPrefrerenceFactory prefs = SharedPrefrerenceFactory.getInstant();
		if (everyDay ? !prefs.getEOn() : !prefs.getLOn()) {
			return;
		}

		PendingIntent openApp = PendingIntent.getActivity(context, 0,
				new Intent(context, MainTabActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_tab_workout)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(everyDay ? prefs.getEText() : prefs.getLText())
				.setContentIntent(openApp)
				.setAutoCancel(true);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each slot has its own id, 0 or 1, so a slot's new notification replaces its own earlier
		// one but never the other slot's.
		manager.notify(everyDay ? 0 : 1, builder.build());
	}
}
