/*
 * Fires the daily alarm the launcher schedules and inspects the notices it posts on chosen Hijri
 * dates. launchOnce captures the alarm and applies CalendarTest's settings. fire moves to a date
 * through CalendarTest.at, clears earlier notices, sends the alarm's PendingIntent and drains the
 * main looper, so the receiver has run before the notices are read. Bodies are compared line by
 * line, and each line ends in a newline.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.util.Calendar;
import java.util.List;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily notice: the launcher's 04:00 alarm, the notice it posts, and the tap on it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	ShadowAlarmManager.ScheduledAlarm alarm;

	@Before
	public void launchOnce() throws Exception {
		// The alarm exists only after a launch, so it is read right after one.
		Screens.launch();
		alarm = shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		CalendarTest.settings();
	}

	/** Fires the launcher's alarm on Hijri date 1447/m/d and returns the notices posted. */
	List<Notification> fire(int m, int d) throws Exception {
		CalendarTest.at(m, d);
		NotificationManager nm = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first means the returned list holds only the notices from this firing.
		nm.cancelAll();
		alarm.operation.send();
		// The broadcast is delivered on the main looper, and idling runs it before the notices are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(nm).getAllNotifications();
	}

	static String body(Notification n) {
		// The body is the big-text extra, not the short content text.
		return n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
	}

	static String lng(int n) throws Exception {
		return Screens.lng("ar", n);
	}

	@Test
	public void dayWithDeedsPostsItsLinesAndTheTapOpensTheDay() throws Exception {
		Calendar four = Calendar.getInstance();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		four.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(4, four.get(Calendar.HOUR_OF_DAY));
		// 13 Ramadan: deeds of the day and the night, tomorrow's deeds and tomorrow's occasion.
		List<Notification> posted = fire(9, 13);
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("prog412.zad_alsaliheen.notify_id", n.getChannelId());
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		assertEquals(lng(83), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Entries 93, 94, 95 and 97 appear in that order, each followed by a newline.
		assertEquals(lng(93) + "\n" + lng(94) + "\n" + lng(95) + "\n" + lng(97) + "\n", body(n));

		// Sending the content intent starts its activity from the application context.
		n.contentIntent.send();
		Intent tap = shadowOf(Screens.app()).getNextStartedActivity();
		assertEquals(Hijri_AM.class.getName(), tap.getComponent().getClassName());
		Hijri_AM day = Robolectric.buildActivity(Hijri_AM.class, tap).setup().get();
		// The opened day shows 13 Ramadan in the format CalendarTest expects.
		assertEquals(CalendarTest.shown(13, "رمضان"), ((TextView) day.findViewById(R.id.hijri_amTextView)).getText().toString());
		// Opened from the notice (no "Main" extra), Back goes to the home screen.
		CalendarTest.back(day);
		assertEquals(Main.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
		assertTrue(body(fire(9, 14).get(0)).contains(lng(96))); // today's occasion
	}

	@Test
	public void firstOfMonthAndNights29And30HaveTheirLines() throws Exception {
		// Dhu al-Qa'da has no deed or occasion files: only the rule for the day adds lines.
		assertEquals(lng(93) + "\n", body(fire(11, 1).get(0)));
		assertEquals(lng(94) + "\n" + lng(95) + "\n", body(fire(11, 29).get(0)));
		assertEquals(lng(94) + "\n" + lng(95) + "\n", body(fire(11, 30).get(0)));
	}

	@Test
	public void aDayWhoseMidnightIsSkippedHasItsOwnLines() throws Exception {
		// Havana's clocks go from 00:00 to 01:00 on 8 March 2026, which is 19 Ramadan 1447.
		DateTimeZone zone = DateTimeZone.getDefault();
		DateTimeZone.setDefault(DateTimeZone.forID("America/Havana"));
		try {
			assertEquals(lng(94) + "\n" + lng(96) + "\n", body(fire(9, 19).get(0)));
		} finally {
			// Restored in finally, so the zone cannot leak into later tests.
			DateTimeZone.setDefault(zone);
		}
	}

	@Test
	public void withoutDeedsOrWithNotifyOffTheWeekdayNoticeComes() throws Exception {
		// Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so index 0
		// is unused. Sunday maps to entry 87 and Friday to entry 85.
		int[] names = {0, 87, 88, 89, 90, 91, 85, 86};
		String weekday = lng(92) + " " + lng(names[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)]);
		// Month 11 day 5 has no lines, so the notice falls back to title 84 and the weekday line.
		Notification n = fire(11, 5).get(0);
		assertEquals(lng(84), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(weekday, body(n));
		// With Notify off, even a day with lines gets the weekday notice. With DayW also off,
		// nothing is posted.
		Screens.write("Notify", "0");
		assertEquals(weekday, body(fire(9, 13).get(0)));
		Screens.write("DayW", "0");
		assertEquals(0, fire(9, 13).size());
	}
}
