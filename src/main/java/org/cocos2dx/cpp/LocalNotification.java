/*
 * Schedules and shows local notifications. createNotification registers a channel, packs the id,
 * text, channel and app title into a broadcast Intent aimed at this receiver, and sets a wakeup
 * alarm delay seconds ahead. When the alarm fires, onReceive rebuilds the notification from those
 * extras and posts it under the same id, which removeNotification can later cancel. The static
 * methods read CampDefenseActivity.instance, so that activity must exist when they are called.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.stereo7games.tl.R;

import java.util.Calendar;

public class LocalNotification extends BroadcastReceiver
{

  public static final String PREFS_NAME = "com.stereo7games.tl";
  public static final String APP_FOREGROUND = "com.stereo7games.tl.foreground";
  /**
   * Prepended to the caller's channel id both when the channel is created and in the "channel"
   * extra, so the posted notification lands on the channel that was registered.
   */
  static final String CHANNEL_ID_PREFIX = "com.stereo7games.tl.";

  private static void createChannel(String channelId)
  {
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      final String name =
          CampDefenseActivity.instance.getString(R.string.local_notifications_channel_name);
      final String description =
          CampDefenseActivity.instance.getString(
              R.string.local_notifications_channel_description);
      final int importance = NotificationManager.IMPORTANCE_HIGH;

      NotificationChannel channel = new NotificationChannel(
          CHANNEL_ID_PREFIX + channelId, name, importance);

      channel.setDescription(description);
      // Register the channel with the system; you can't change the importance
      // or other notification behaviors after this
      NotificationManager notificationManager =
          CampDefenseActivity.instance.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  public static void createNotification(String channelId, String text, int id,
                                        int delay)
  {
    createChannel(channelId);

    Intent notificationIntent =
        new Intent(CampDefenseActivity.instance, LocalNotification.class);

    notificationIntent.putExtra("notification_id", id);
    notificationIntent.putExtra("text", text);
    notificationIntent.putExtra("channel", CHANNEL_ID_PREFIX + channelId);
    notificationIntent.putExtra(
        "title", CampDefenseActivity.instance.getString(R.string.app_name));

    // The request code is the notification id, so scheduling again with the same id reuses this
    // PendingIntent with updated extras, and the new alarm replaces the earlier one instead of
    // adding a second.
    PendingIntent br = PendingIntent.getBroadcast(CampDefenseActivity.instance, id,
                                                  notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(System.currentTimeMillis());
    // The delay is in seconds from now; for example, delay 3600 fires one hour later, and a delay
    // of zero or less gives a time already reached, so the alarm fires at once.
    cal.add(Calendar.SECOND, delay);
    AlarmManager am =
        (AlarmManager)CampDefenseActivity.instance.getSystemService(
            Context.ALARM_SERVICE);
    if (am != null)
    {
      // set rather than setExact, so from API 19 on, the system may deliver the broadcast somewhat
      // later than the requested time.
      am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), br);
    }
  }

  /**
   * Removes only a notification already posted under this id; an alarm for the same id that has
   * not fired yet still posts later.
   */
  public static void removeNotification(int id)
  {
    NotificationManagerCompat notificationManager =
        NotificationManagerCompat.from(CampDefenseActivity.instance);
    notificationManager.cancel(id);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {

    // A missing id extra falls back to 0.
    int notificationId = intent.getIntExtra("notification_id", 0);
    String title = intent.getStringExtra("title");
    String text = intent.getStringExtra("text");
    String channel = intent.getStringExtra("channel");

    Intent i = new Intent(context, CampDefenseActivity.class);
    i.setAction(Intent.ACTION_MAIN);
    i.addCategory(Intent.CATEGORY_LAUNCHER);
    // Tapping opens the launcher activity, and CLEAR_TOP with SINGLE_TOP brings an existing
    // instance forward instead of stacking a new one.
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
               Intent.FLAG_ACTIVITY_SINGLE_TOP);

    // Request code 0 is shared by every notification, since all of them open the same activity.
    PendingIntent contentIntent =
        PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_baseline_add_circle_outline_24)
            .setContentTitle(title)
            .setContentText(text)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentIntent(contentIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true);

    NotificationManagerCompat notificationManager =
        NotificationManagerCompat.from(context);

    // notificationId is a unique int for each notification that you must define
    Notification notification = mBuilder.build();
    // Posting under the scheduled id replaces any earlier notification with that id and lets
    // removeNotification(id) cancel it.
    notificationManager.notify(notificationId, notification);
  }
}
