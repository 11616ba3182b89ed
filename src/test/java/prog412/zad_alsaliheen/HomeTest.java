/*
 * Drives the home activity Main under Robolectric, storing settings through Screens before each
 * build and reading them back afterwards. setUp stores Arabic, marks the first-run alert as seen
 * and sets a Hijri day correction that avoids the fasting alert, so each test starts from a quiet
 * home screen and overrides one setting before calling open(). hijri and shiftTo compute the
 * correction that puts the app on a chosen Hijri date, and title and digits rebuild the exact
 * action-bar text Main should show for it. Dialogs counted by shown accumulate over a whole test,
 * so their counts are cumulative.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import java.net.ServerSocket;
import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: what it shows as it opens, its buttons, its menu and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	int calm; // a day correction that lands on 10/3, a date with no fasting alert

	/** Main's network requests go to a closed loopback port, so they fail at once and reach no one. */
	static void offline(String scheme) throws Exception {
		// Binding port 0 gets a free port from the OS. Closing the socket at the end of the try
		// leaves nothing listening there, so any connection through this proxy is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", "" + free.getLocalPort());
		}
	}

	@Before
	public void setUp() throws Exception {
		// Computed once, so the stored correction and the expected titles in the tests use the
		// same value.
		calm = shiftTo(3, 10);
		Screens.write("Lang", "ar"); // the launcher writes it
		Screens.write("RMN", "1");
		Screens.write("Hijry__Correct", "" + calm);
	}

	static Main open() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static String ar(int n) throws Exception {
		return Screens.lng("ar", n);
	}

	static DateTime hijri(int shift) {
		// Shift 1 is today and shift 0 is yesterday. The calendar fields are rebuilt at local
		// midnight so the time of day cannot move the result, and that same instant is then read
		// in the Islamic chronology.
		DateTime d = new DateTime().plusDays(shift - 1);
		return new DateTime(d.getYear(), d.getMonthOfYear(), d.getDayOfMonth(), 0, 0, 0)
				.withChronology(IslamicChronology.getInstance());
	}

	static int shiftTo(int month, int day) {
		int k = 0;
		while (hijri(k).getMonthOfYear() != month || hijri(k).getDayOfMonth() != day) k++;
		return k;
	}

	/** The title Main shows when the day is moved by shift (Hijry__Correct + auto_cor). */
	static String title(int shift, String lang) throws Exception {
		DateTime h = hijri(shift);
		// Month names are language entries 48 + month, so month 1 is entry 49. The day and year
		// are rewritten in the language's digits.
		return digits(h.getDayOfMonth(), lang) + " / " + Screens.lng(lang, 48 + h.getMonthOfYear()) + " / "
				+ digits(h.getYear(), lang) + " هـ";
	}

	static String digits(Object n, String lang) {
		// Each ASCII digit i is replaced by the character at index i of the set chosen for the
		// language. The Persian set differs from the Arabic one in some positions.
		String t = "" + n, digits = lang.equals("fa") ? "٠١٢٣۴۵۶٧٨٩" : "٠١٢٣٤٥٦٧٨٩";
		for (int i = 0; i < 10; i++) t = t.replace((char) ('0' + i), digits.charAt(i));
		return t;
	}

	/** How many of the dialogs shown so far hold text. */
	static int shown(String text) {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (Screens.texts(d.getWindow().getDecorView(), new StringBuilder()).indexOf(text) >= 0) n++;
		return n;
	}

	@Test
	public void opensFromTheLaunchWithHijriDateVisitTimeDefaultsAndPermissionRequest() throws Exception {
		Screens.write("Qawl", "0");
		long now = System.currentTimeMillis() / 1000;
		// Puts the last visit 120 seconds in the past, so the visit-time subtitle has a known
		// value.
		Screens.write("LastTime", "" + (now - 120));
		Main main = Robolectric.buildActivity(Main.class, Screens.launch()).setup().get();
		assertEquals(title(calm, "ar"), main.getActionBar().getTitle().toString().trim());
		String sub = main.getActionBar().getSubtitle().toString();
		assertTrue(sub, sub.contains(digits(ar(28), "ar")) && sub.contains(digits(ar(33), "ar"))); // "2 minutes"
		// Opening records the visit, so the stored time moves to at least the moment taken before
		// the build.
		assertTrue(Long.parseLong(Screens.read("LastTime")) >= now);
		// On an otherwise empty store, Main writes its default font size and colours.
		assertEquals("26", Screens.read("FontSize"));
		assertEquals("#c8dcc8", Screens.read("bkgC"));
		assertEquals("#000000", Screens.read("txtC"));
		// Storage is not granted at first, so Main asks for it on opening.
		assertArrayEquals(new String[] {STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);

		shadowOf(main.getApplication()).grantPermissions(STORAGE);
		// Once storage is granted, a fresh Main makes no request at all.
		assertNull(shadowOf(open()).getLastRequestedPermission());
	}

	@Test
	public void titleTakesPersianDigitsAndMonthNamesInPersian() throws Exception {
		Screens.write("Lang", "fa");
		assertEquals(title(calm, "fa"), open().getActionBar().getTitle().toString().trim());
	}

	@Test
	public void firstRunAlertShowsOnce() throws Exception {
		Screens.write("RMN", "");
		open();
		assertEquals(1, shown(ar(99)));
		assertEquals("1", Screens.read("RMN"));
		// The flag written by the first open stops the second open from showing the alert again,
		// so the cumulative count stays 1.
		open();
		assertEquals(1, shown(ar(99)));
	}

	@Test
	public void whatsNewShowsOncePerNewVersion() throws Exception {
		String newD = new String(Screens.app().getAssets().open("newD").readAllBytes(), "UTF-8");
		open(); // a first install only notes the version
		// With no stored version, the first open writes the current one and shows no notes.
		assertEquals("1.14", Screens.read("Version"));
		// Storing an older version makes the next open treat the app as updated.
		Screens.write("Version", "1.13");
		open();
		assertEquals(1, shown("الجديد في هذا الإصدار 1.14"));
		assertEquals(1, shown(newD.trim()));
		assertEquals("1.14", Screens.read("Version"));
		open();
		// The stored version is current again, so the third open adds no new notes dialog.
		assertEquals(1, shown(newD.trim()));
	}

	@Test
	public void fastingAlertShowsOnItsDatesOnly() throws Exception {
		// Each pair is month/day. The on dates sit around the start and end of month 9 and on the
		// first of month 10; the off dates are their near neighbours.
		int[][] on = {{8, 29}, {9, 1}, {9, 29}, {9, 30}, {10, 1}}, off = {{8, 28}, {9, 2}, {10, 2}};
		int n = 0;
		for (int[] date : on) {
			Screens.write("Hijry__Correct", "" + shiftTo(date[0], date[1]));
			open();
			// Shown dialogs accumulate over the test, so each on date must raise the count by
			// exactly one.
			assertEquals(date[0] + "/" + date[1], ++n, shown(ar(99)));
		}
		for (int[] date : off) {
			Screens.write("Hijry__Correct", "" + shiftTo(date[0], date[1]));
			open();
			// Off dates must leave the count where the on dates left it.
			assertEquals(date[0] + "/" + date[1], n, shown(ar(99)));
		}
	}

	@Test
	public void dayOfWeekNoticeDefaultsToOnAndKeepsTheUsersChoice() throws Exception {
		open();
		// Main writes 1 when DayW is unset. An explicit 0 is then kept rather than reset.
		assertEquals("1", Screens.read("DayW"));
		Screens.write("DayW", "0");
		open();
		assertEquals("0", Screens.read("DayW"));
	}

	@Test
	public void sectionButtonsOpenTheirScreens() throws Exception {
		// Granted first, so the favourites button (index 3) starts MainFav instead of asking for
		// storage.
		shadowOf(Screens.app()).grantPermissions(STORAGE);
		Main main = open();
		// ids, screens and the label entries 61 + i are index-aligned: button i must show entry 61
		// + i and start screens[i].
		int[] ids = {R.id.MainButton1, R.id.MainButton2, R.id.MainButton3, R.id.MainButton4, R.id.MainButton5,
				R.id.MainButton6, R.id.MainButton7};
		Class<?>[] screens = {QuraanMain.class, ZSecondActivity.class, Hijri_AM.class, MainFav.class, mySettings.class,
				Qawl_Activity.class, ShowText.class};
		for (int i = 0; i < 7; i++) {
			Button button = main.findViewById(ids[i]);
			assertEquals(ar(61 + i), button.getText().toString());
			button.performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i == 2) {
				// With setUp's correction the date is day 10 of month 3, passed as plain numbers.
				// The H extra carries the same text as the action-bar title.
				assertEquals("3", started.getStringExtra("M"));
				assertEquals("10", started.getStringExtra("D"));
				assertEquals(title(calm, "ar"), started.getStringExtra("H").trim());
				assertEquals("1", started.getStringExtra("Main"));
			}
			// Opening the settings screen also finishes Main.
			if (i == 4) assertTrue(main.isFinishing());
			if (i == 6) {
				// The about screen gets entry 70 as its title and the Arabic about asset as its
				// body.
				assertEquals(ar(70), started.getStringExtra("Title"));
				assertEquals(new String(Screens.app().getAssets().open("lang/about_ar").readAllBytes(), "UTF-8"),
						started.getStringExtra("Text"));
			}
		}
	}

	@Test
	public void favouritesAskForStorageWhenItIsNotGranted() {
		Main main = open();
		// Kept to show that the click makes a new request, rather than leaving the one made on
		// opening.
		Object asked = shadowOf(main).getLastRequestedPermission();
		main.findViewById(R.id.MainButton4).performClick();
		assertNull(shadowOf(main).getNextStartedActivity().getComponent()); // the request, not MainFav
		assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
		assertEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void rateAndOtherAppsShowByUseAndOpenTheStore() throws Exception {
		// At 20 uses, neither the rate button nor the other-apps button is shown.
		Screens.write("usedCounter", "20");
		Main main = open();
		assertEquals(View.GONE, main.findViewById(R.id.mainButtonRate).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mainWeProg).getVisibility());

		// At 51 uses, the rate button shows while other apps stays hidden.
		Screens.write("usedCounter", "51");
		main = open();
		Button rate = main.findViewById(R.id.mainButtonRate);
		assertEquals(View.GONE, main.findViewById(R.id.mainWeProg).getVisibility());
		assertEquals(ar(68), rate.getText().toString());
		rate.performClick();
		// Clicking rate stores Rate=1, hides the button and opens the store page for the app's
		// package.
		assertEquals("1", Screens.read("Rate"));
		assertEquals(View.GONE, rate.getVisibility());
		assertEquals("market://details?id=prog412.zad_alsaliheen",
				shadowOf(main).getNextStartedActivity().getDataString());

		// With Rate set, the next open hides rate and offers other apps instead. Clicking it
		// stores WeProge=1, hides it and opens a store search.
		main = open();
		Button other = main.findViewById(R.id.mainWeProg);
		assertEquals(View.GONE, main.findViewById(R.id.mainButtonRate).getVisibility());
		assertEquals(ar(69), other.getText().toString());
		other.performClick();
		assertEquals("1", Screens.read("WeProge"));
		assertEquals(View.GONE, other.getVisibility());
		assertEquals("market://search?q=pub:ExampleDeveloper", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuCorrOpensTheDayCorrection() throws Exception {
		Main main = open();
		MenuItem corr = shadowOf(main).getOptionsMenu().findItem(R.id.Corr);
		assertEquals(ar(48), corr.getTitle().toString());
		Spanned title = (Spanned) corr.getTitle();
		// The menu title carries a span coloured opaque black (ARGB 0xff000000).
		assertEquals(0xff000000, title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		shadowOf(main).clickMenuItem(R.id.Corr);
		assertEquals(CHijri.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening the day correction also finishes Main.
		assertTrue(main.isFinishing());
	}

	@Test
	public void backNotesTheVisitShowsTheToastAndCloses() throws Exception {
		Main main = open();
		// An old value is written after opening, so only Back can bring it close to now again. The
		// 5-second margin allows for the test's own running time.
		Screens.write("LastTime", "5");
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Long.parseLong(Screens.read("LastTime")) >= System.currentTimeMillis() / 1000 - 5);
		assertEquals("اللهم اجعل هذا البلد آمنا", ShadowToast.getTextOfLatestToast());
		// The toast's view must use the toast_bkg drawable as its background.
		assertEquals(R.drawable.toast_bkg,
				shadowOf(ShadowToast.getLatestToast().getView().getBackground()).getCreatedFromResId());
		assertTrue(main.isFinishing());
	}
}
