/*
 * Robolectric tests that drive the Hijri calendar screens through real clicks, list taps and menu
 * items. Every test starts from the settings written in phone(). at stores a day correction that
 * puts the app's date on a chosen Hijri day. The helpers take the intent each click starts and
 * compare its class, title and text with the asset files the screen should pass on. ar produces
 * the Arabic-Indic digits the screens show.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Hijri calendar screens: the day's deeds, the date correction, occasions, month and weekday deeds. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/** A phone where the app has run: language, colours and country are set. */
	static void settings() throws Exception {
		// Written before every test by phone(); the screens read them from the app's private
		// files.
		Screens.write("Lang", "ar");
		Screens.write("txtC", "#000000");
		Screens.write("bkgC", "#c8dcc8");
		Screens.write("Country", "Notknown");
	}

	/** Sets the user's day correction so that every screen shows the Hijri date 1447/m/d today. */
	static int at(int m, int d) throws Exception {
		// Joda's IslamicChronology gives the Gregorian day of 1447/m/d; noon keeps the instant
		// away from midnight changes.
		LocalDate day = new LocalDate(new DateTime(1447, m, d, 12, 0, IslamicChronology.getInstance()).getMillis());
		// The stored correction is one more than the number of days from today to that day. Tests
		// that move it, like correctionMovesTheDateOnEveryScreen, compare against this return
		// value.
		int correction = Days.daysBetween(LocalDate.now(), day).getDays() + 1;
		Screens.write("Hijry__Correct", correction + "");
		return correction;
	}

	static String ar(String s) {
		// Shifts each ASCII digit to the matching Arabic-Indic digit from U+0660 and keeps every
		// other character.
		for (char c = '0'; c <= '9'; c++) s = s.replace(c, (char) ('\u0660' + c - '0'));
		return s;
	}

	/** The date as Hijri_AM shows it. */
	static String shown(int d, String month) {
		// The trailing space is part of the shown text and is compared too.
		return ar(d + " / " + month + " / 1447 هـ ");
	}

	static String asset(String path) throws Exception {
		return new String(Screens.app().getAssets().open(path).readAllBytes(), StandardCharsets.UTF_8);
	}

	static String lng(int n) throws Exception {
		return Screens.lng("ar", n);
	}

	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The next intent that the click started, or null if Robolectric's queue is empty.
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent tapRow(Activity a, int list, int row) {
		ListView l = a.findViewById(list);
		shadowOf(l).performItemClick(row);
		return shadowOf(a).getNextStartedActivity();
	}

	static void opens(Intent i, Class<?> screen, String title, String text) {
		assertEquals(screen.getName(), i.getComponent().getClassName());
		assertEquals(title, i.getStringExtra("Title"));
		// ShowText receives its text in "Text", and every other screen in "txtInd".
		assertEquals(text, i.getStringExtra(screen == ShowText.class ? "Text" : "txtInd"));
	}

	/** "1" for each of the views shown, "0" for each hidden. */
	static String shownIds(Activity a, int... ids) {
		String s = "";
		// One character per id, in the order given, so "11111011" means only the sixth view is
		// hidden.
		for (int id : ids) s += a.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
		return s;
	}

	static void back(Activity a) {
		// Only a key-down event is sent.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static Hijri_AM day(int m, int d) throws Exception {
		at(m, d);
		// setup() runs create, start and resume, so the day screen reads the correction just
		// written.
		return Robolectric.buildActivity(Hijri_AM.class).setup().get();
	}

	@Before
	public void phone() throws Exception {
		// Runs before each test, so every screen reads the same language, colours and country.
		settings();
	}

	@Test
	public void homeDailyButtonOpensTheDaysDeeds() throws Exception {
		at(9, 13);
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		home.findViewById(R.id.MainButton3).performClick();
		Hijri_AM day = Screens.next(home);
		assertEquals(shown(13, "رمضان"), ((TextView) day.findViewById(R.id.hijri_amTextView)).getText().toString());
		assertEquals(shown(13, "رمضان"), day.getActionBar().getTitle().toString());
		// On 13 Ramadan, only toNextMonth is hidden.
		assertEquals("11111011", shownIds(day, R.id.toDay, R.id.to_night, R.id.tomoro, R.id.toThisMonth,
				R.id.doaa_daily, R.id.toNextMonth, R.id.toMonasabat, R.id.toTaaqibat));
		// Each button passes a language line as its title and the matching aamal asset: month and
		// day in two digits each, an L prefix for the night, and the next day for tomorrow.
		opens(click(day, R.id.toDay), ShowText.class, lng(233), asset("aamal/0913"));
		opens(click(day, R.id.to_night), ShowText.class, lng(234), asset("aamal/L0913"));
		opens(click(day, R.id.tomoro), ShowText.class, lng(235), asset("aamal/0914"));
		opens(click(day, R.id.toThisMonth), ShowText.class, lng(229) + " رمضان", asset("aamal/09"));
		opens(click(day, R.id.doaa_daily), ShowText.class, lng(236) + " 13 " + lng(237), asset("doaa_dailyf/13"));
		while (shadowOf(day).getNextStartedActivity() != null) ; // the home screen's permission request
		// Back finishes the day screen without starting another screen.
		back(day);
		assertTrue(day.isFinishing());
		assertNull(shadowOf(day).getNextStartedActivity());
	}

	@Test
	public void buttonsWithoutATextAreHidden() throws Exception {
		Hijri_AM day = day(11, 5);
		// On day 5 of month 11, only toThisMonth is shown; the day, night, tomorrow and next-month
		// buttons have no text.
		assertEquals("00001", shownIds(day, R.id.toDay, R.id.to_night, R.id.tomoro, R.id.toNextMonth, R.id.toThisMonth));
	}

	@Test
	public void firstDayJoinsYom1AndText2ListSplitsIt() throws Exception {
		Intent i = click(day(9, 1), R.id.toDay);
		// Day 1 joins the day's text and Yom1 with "&&", which Text2List shows as two rows.
		opens(i, Text2List.class, lng(233), asset("aamal/0901") + "&&" + asset("aamal/Yom1"));
		Text2List list = Robolectric.buildActivity(Text2List.class, i).setup().get();
		assertEquals(2, ((ListView) list.findViewById(R.id.main)).getAdapter().getCount());
		String yom1 = asset("aamal/Yom1");
		// A row's title is the first line of its text.
		opens(tapRow(list, R.id.main, 1), ShowText.class, yom1.split("\n")[0], yom1);
	}

	@Test
	public void days29And30JoinLaila1AndOfferTheNextMonth() throws Exception {
		Hijri_AM day = day(9, 29);
		opens(click(day, R.id.to_night), Text2List.class, lng(234), asset("aamal/L0929") + "&&" + asset("aamal/Laila1"));
		// On day 29, tomorrow is taken as day 1 of the next month and opens Yom1 alone.
		opens(click(day, R.id.tomoro), ShowText.class, lng(235), asset("aamal/Yom1"));
		opens(click(day, R.id.toNextMonth), ShowText.class, lng(231) + " شوال", asset("aamal/10"));
		// Day 30 offers the next month too.
		assertEquals(View.VISIBLE, day(9, 30).findViewById(R.id.toNextMonth).getVisibility());
	}

	@Test
	public void taaqibatTitlesTheFirstSevenFromTheLanguageFile() throws Exception {
		Intent i = click(day(9, 13), R.id.toTaaqibat);
		opens(i, Text2List.class, lng(232), asset("dailyf/taaqibat") + "&&" + asset("aamal/TQ9"));
		assertEquals("1", i.getStringExtra("TAAQIBAT"));
		Text2List list = Robolectric.buildActivity(Text2List.class, i).setup().get();
		ListView rows = list.findViewById(R.id.main);
		// Nine rows, the last of which opens the month's TQ9 text.
		assertEquals(9, rows.getAdapter().getCount());
		for (int n = 0; n < 7; n++) assertEquals(lng(245 + n), rows.getAdapter().getItem(n));
		assertTrue(rows.getAdapter().getItem(7).toString().startsWith("سجدة الشكر"));
		opens(tapRow(list, R.id.main, 8), ShowText.class, rows.getAdapter().getItem(8).toString(), asset("aamal/TQ9"));
	}

	@Test
	public void weekdayDeedsListTodaysEntries() throws Exception {
		// names maps the weekday number, Sunday 1 to Saturday 7, to its language line; index 0 is
		// never used.
		int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		Hijri_AM day = day(9, 13);
		day.findViewById(R.id.toDaily).performClick();
		List3 list = Screens.next(day);
		int[] names = {0, 87, 88, 89, 90, 91, 85, 86};
		assertEquals(lng(92) + " " + lng(names[dow]), list.getActionBar().getTitle().toString());
		// The weekday asset separates its entries with "&&" on a line of its own.
		String[] entries = asset("dailyf/" + dow).split("\n&&\n");
		assertEquals(2, ((ListView) list.findViewById(R.id.main)).getAdapter().getCount());
		opens(tapRow(list, R.id.main, 1), ShowText.class, entries[1].split("\n")[0], entries[1]);
	}

	@Test
	public void correctionMovesTheDateOnEveryScreen() throws Exception {
		int c = at(9, 13);
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.Corr);
		CHijri corr = Screens.next(home);
		assertEquals(ar("13 / " + lng(57) + " / 1447 هـ "), ((TextView) corr.findViewById(R.id.chijri_h_date_now)).getText());
		// Plus twice and minus once make a net change of one day, so the stored correction becomes
		// c + 1 and the new date reads 14.
		corr.findViewById(R.id.chijri_plus).performClick();
		corr.findViewById(R.id.chijri_plus).performClick();
		corr.findViewById(R.id.chijri_minus).performClick();
		assertEquals((c + 1) + "", Screens.read("Hijry__Correct"));
		assertEquals(ar("14 / " + lng(57) + " / 1447 هـ "), ((TextView) corr.findViewById(R.id.chijri_h_date_new)).getText());
		// The sign is shown only for a positive value; ar leaves a minus sign as it is.
		assertEquals(ar("( " + (c + 1 > 0 ? "+" : "") + (c + 1) + " )"), ((TextView) corr.findViewById(R.id.CCHT)).getText());
		back(corr);
		// Going back from the correction screen starts the home screen again, and the day screen
		// opened from it shows the new correction.
		home = Screens.next(corr);
		home.findViewById(R.id.MainButton3).performClick();
		Hijri_AM day = Screens.next(home);
		assertEquals(shown(14, "رمضان"), ((TextView) day.findViewById(R.id.hijri_amTextView)).getText().toString());
	}

	@Test
	public void occasionsOfTodayTonightAndTheComingMonth() throws Exception {
		Hijri_AM day = day(9, 14);
		day.findViewById(R.id.toMonasabat).performClick();
		Monasabat occ = Screens.next(day);
		// The first opening shows an information dialog and records that in the "Monasabat" file.
		assertEquals(lng(242), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.newdetialsMessage)).getText());
		assertEquals("1", Screens.read("Monasabat"));
		Dialog info = ShadowDialog.getLatestDialog();
		Robolectric.buildActivity(Monasabat.class, occ.getIntent()).setup();
		// A second build of the screen finds the flag and opens no new dialog.
		assertSame("the info alert shows once", info, ShadowDialog.getLatestDialog());
		opens(click(occ, R.id.Monasaba), Text2List.class, lng(239), asset("monasabat/0914"));
		// The night button opens the following day's file, 0915.
		opens(click(occ, R.id.MonasabaLaila), ShowText.class, lng(240), asset("monasabat/0915"));
		// The next 30 days hold two occasions: 19 Ramadan (in 5 days) and 1 Shawwal.
		ListView rows = occ.findViewById(R.id.monasabatListView);
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		LocalDate in5 = LocalDate.now().plusDays(5);
		// The row starts with the Gregorian month and day five days from today, in Arabic-Indic
		// digits, then a line break.
		assertTrue(((TextView) row.findViewById(R.id.TxtViewM)).getText().toString()
				.startsWith(ar(in5.getMonthOfYear() + "/" + in5.getDayOfMonth() + "\n")));
		opens(tapRow(occ, R.id.monasabatListView, 0), ShowText.class, " ", ar(asset("monasabat/0919")));
		// Tapping the row also shows, in a toast, how many days away it is.
		assertEquals("5 يوم ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWindowWithoutOccasionsIsEmptyUntilShowAll() throws Exception {
		at(11, 1);
		Intent i = new Intent(Screens.app(), Monasabat.class).putExtra("M", "11").putExtra("D", "1");
		Monasabat occ = Robolectric.buildActivity(Monasabat.class, i).setup().get();
		ListView rows = occ.findViewById(R.id.monasabatListView);
		// With nothing in the window, no adapter is set at all.
		assertNull(rows.getAdapter());
		assertEquals(View.GONE, occ.findViewById(R.id.Monasaba).getVisibility());
		shadowOf(occ).clickMenuItem(R.id.ShowAll);
		assertEquals(7, rows.getAdapter().getCount());
		assertEquals(lng(243), occ.getActionBar().getTitle().toString());
	}

	@Test
	public void aDayWhoseMidnightIsSkippedKeepsItsDates() throws Exception {
		// Havana's clocks go from 00:00 to 01:00 on 8 March 2026, which is 19 Ramadan 1447.
		DateTimeZone zone = DateTimeZone.getDefault();
		// Joda's default zone and fixed clock apply to the whole JVM, so the finally block
		// restores both; otherwise later tests would run in that zone on that day.
		DateTimeZone.setDefault(DateTimeZone.forID("America/Havana"));
		DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 2, 24, 12, 0).getMillis());
		try {
			at(9, 19);
			Main home = Robolectric.buildActivity(Main.class).setup().get();
			// The home title is compared without its surrounding spaces.
			assertEquals(shown(19, "رمضان").trim(), home.getActionBar().getTitle().toString().trim());
			assertEquals(shown(19, "رمضان"), Robolectric.buildActivity(Hijri_AM.class).setup().get().getActionBar().getTitle().toString());
			shadowOf(home).clickMenuItem(R.id.Corr);
			CHijri corr = Screens.next(home);
			assertEquals(ar("19 / " + lng(57) + " / 1447 هـ "), ((TextView) corr.findViewById(R.id.chijri_h_date_now)).getText());
			// 1 Shawwal is listed in 12 days, on 8 March.
			Intent i = new Intent(Screens.app(), Monasabat.class).putExtra("M", "9").putExtra("D", "19");
			ListView rows = Robolectric.buildActivity(Monasabat.class, i).setup().get().findViewById(R.id.monasabatListView);
			View row = rows.getAdapter().getView(0, null, rows);
			assertTrue(((TextView) row.findViewById(R.id.TxtViewM)).getText().toString().startsWith(ar("3/8\n")));
		} finally {
			DateTimeUtils.setCurrentMillisSystem();
			DateTimeZone.setDefault(zone);
		}
	}

	@Test
	public void monthDeedsListTheMonthsDaysAndNights() throws Exception {
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		home.findViewById(R.id.MainButton2).performClick();
		ZSecondActivity items = Screens.next(home);
		// Row 7 of the second home list starts the month list, which is built from that started
		// intent.
		M_Aamal_List months = Robolectric.buildActivity(M_Aamal_List.class, tapRow(items, R.id.main, 7)).setup().get();
		opens(click(months, R.id.aama), ShowText.class, "أعمال عامة الشهور والنيروز و مطر نيسان", asset("aamal/aamma"));
		Intent i = click(months, R.id.ramadham);
		// The month number is passed as two digits, as the asset names use.
		assertEquals("09", i.getStringExtra("ShNum"));
		Aamal_Shahar month = Robolectric.buildActivity(Aamal_Shahar.class, i).setup().get();
		assertEquals("رمضان", month.getActionBar().getTitle().toString());
		ListView rows = month.findViewById(R.id.main);
		// Row 0 is the month's general deeds, row 1 is day 1 and row 9 is night 1.
		assertEquals(10, rows.getAdapter().getCount());
		opens(tapRow(month, R.id.main, 0), ShowText.class, "الأعمال العامة للشهر", asset("aamal/09"));
		// Here day 1 joins its texts with "<hr>" into one ShowText, not into the "&&" list that
		// the day screen uses.
		opens(tapRow(month, R.id.main, 1), ShowText.class, "يوم ( 1 ) ", asset("aamal/0901") + "<hr>" + asset("aamal/Yom1"));
		opens(tapRow(month, R.id.main, 9), ShowText.class, "ليلة ( 1 ) ", asset("aamal/Laila1"));
	}
}
