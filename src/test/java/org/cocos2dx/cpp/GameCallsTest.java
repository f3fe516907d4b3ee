/*
 * Each test builds a resumed activity, takes its NotificationManager and empties the Firebase and
 * Facebook event lists. It then calls one static entry point and inspects what Android or the SDK
 * classes recorded. A notification is checked in two stages: first scheduled as an alarm, then
 * posted once that alarm fires.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.*;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.stereo7games.tl.R;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/// The static calls that the game's C++ side makes: notifications, analytics and mail.
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	private CampDefenseActivity activity;
	private NotificationManager notifications;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(CampDefenseActivity.class).setup().get();
		notifications = activity.getSystemService(NotificationManager.class);
		FirebaseAnalytics.events.clear();
		AppEventsLogger.events.clear();
	}

	@Test
	public void notificationIsScheduledThenPosted() throws Exception {
		// Id 7 is used twice, and notification 7 must end up with the text Come back, so the later
		// call with a repeated id is expected to replace the first. Id 8 is separate and set two
		// hours out.
		LocalNotification.createNotification("daily", "Old", 7, 3600);
		LocalNotification.createNotification("daily", "Come back", 7, 3600);
		LocalNotification.createNotification("daily", "Win", 8, 7200);
		NotificationChannel channel = notifications.getNotificationChannel("com.stereo7games.tl.daily");
		assertEquals(activity.getString(R.string.local_notifications_channel_description), channel.getDescription());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The expected trigger is now plus 3600 seconds, that is 3,600,000 ms, with a tolerance of
		// one minute for the time that passes between scheduling and this check.
		assertEquals(ShadowSystem.currentTimeMillis() + 3600_000, alarm.getTriggerAtMs(), 60_000);
		// Sending the alarm's PendingIntent by hand and then idling the main looper delivers the
		// broadcast that posts the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(notifications).getNotification(7);
		assertEquals("com.stereo7games.tl.daily", notification.getChannelId());
		assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_baseline_add_circle_outline_24, notification.getSmallIcon().getResId());
		// Tapping the notification must reopen CampDefenseActivity.
		assertEquals(CampDefenseActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void removedNotificationIsGone() {
		// Calling onReceive directly posts notification 7 from the extras, so removal can be
		// tested without any alarm.
		new LocalNotification().onReceive(activity, new Intent().putExtra("notification_id", 7).putExtra("channel", "c"));
		assertNotNull(shadowOf(notifications).getNotification(7));
		LocalNotification.removeNotification(7);
		assertNull(shadowOf(notifications).getNotification(7));
	}

	@Test
	public void firebaseEventCarriesEachParam() {
		// The string level:3,result:win becomes a Bundle with one entry per pair. An empty
		// parameter string gives a null Bundle.
		FirebaseAnalyticsImpl.logEvent("level_end", "level:3,result:win");
		FirebaseAnalyticsImpl.logEvent("start", "");
		assertEquals("[[level_end, Bundle[{result=win, level=3}]], [start, null]]", FirebaseAnalytics.events.toString());
	}

	@Test
	public void facebookEventsCarryTheirParams() {
		FacebookWrapper.logEvent("level_up");
		// The float 2.5 becomes the summed value, with currency and content type product passed as
		// parameters.
		FacebookWrapper.logEventPurchase("USD", 2.5f);
		// The tutorial event carries no summed value and has success set to 1.
		FacebookWrapper.logCompleteTutorialEvent();
		assertEquals("[[level_up, null, null], [fb_mobile_purchase, 2.5, Bundle[{fb_content_type=product, fb_currency=USD}]], "
				+ "[fb_mobile_tutorial_completion, null, Bundle[{fb_content=tutorial, fb_success=1, fb_content_id=tutorial}]]]",
				AppEventsLogger.events.toString());
	}

	/**
	 * The started intent carries the mail intent in EXTRA_INTENT, and this returns that inner
	 * intent.
	 */
	private Intent sendMail() {
		SendMail.openGmailWithAttachment(activity, "a@b.c", "Report", "Hello", new File(activity.getFilesDir(), "shot.png"));
		return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/// One test for both cases: FileProvider keeps the files folder of the test that first used it.
	@Test
	public void mailGoesToGmailOnlyWhenInstalled() {
		Intent mail = sendMail();
		// While no Gmail package is installed, the mail intent names no target package.
		assertNull(mail.getPackage());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("a@b.c", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
		// The file is shared as a FileProvider content URI under the files root.
		// FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
		assertEquals(Uri.parse("content://com.stereo7games.tl.provider/files/shot.png"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNotEquals(0, mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Once a package named like Gmail is installed, the mail intent must target that package
		// directly.
		PackageInfo gmail = new PackageInfo();
		gmail.packageName = "com.google.android.gm";
		shadowOf(activity.getPackageManager()).installPackage(gmail);
		assertEquals("com.google.android.gm", sendMail().getPackage());
	}
}
