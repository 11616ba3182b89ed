/*
 * Calls Screens.launch and checks where it routes and what it stores and schedules. The Qawl
 * setting picks the route and the default locale picks the stored language. Each launch raises the
 * use count, while the daily alarm is scheduled only once. The default locale is captured per test
 * instance and restored after each test, so changes do not leak between tests.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The launch screen's rules: routing, the language setting, the launch count and the daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRulesTest {
	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	@Test
	public void routesToHomeWhenSayingsAreOff() throws Exception {
		// Qawl=0 routes to the home screen, and 1 routes to the saying screen.
		Screens.write("Qawl", "0");
		assertEquals(Main.class.getName(), Screens.launch().getComponent().getClassName());
		Screens.write("Qawl", "1");
		assertEquals(Qawl_Activity.class.getName(), Screens.launch().getComponent().getClassName());
	}

	@Test
	public void languageIsTheDeviceOneWhenArabicOrPersianElseArabic() {
		// Persian is kept, German falls back to Arabic, and Arabic is kept.
		Locale.setDefault(new Locale("fa"));
		Screens.launch();
		assertEquals("fa", Screens.read("Lang"));
		Locale.setDefault(Locale.GERMAN);
		Screens.launch();
		assertEquals("ar", Screens.read("Lang"));
		Locale.setDefault(new Locale("ar"));
		Screens.launch();
		assertEquals("ar", Screens.read("Lang"));
	}

	@Test
	public void eachLaunchIsCountedAndTheDailyAlarmIsSetOnce() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE));
		Screens.launch();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Two launches from an empty store count up to 2.
		Screens.launch();
		assertEquals("2", Screens.read("usedCounter"));
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
		assertEquals(1, set.size());
		assertSame("not set again on the second launch", alarm, set.get(0));
		// The single alarm repeats daily, fires at 04:00 local time and targets
		// Notification_reciever.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(4, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertNotNull(shadowOf(alarm.operation).getSavedIntent().getComponent());
		assertEquals(Notification_reciever.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
