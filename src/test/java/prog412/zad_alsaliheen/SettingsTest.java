/*
 * Drives the settings screen from the home screen's settings button and checks, after each
 * control, the private file it writes, the preview HTML and what other screens then show. open()
 * builds a fresh home, taps its button and keeps the new screen in s, which every helper reads, so
 * each test calls open() first. Controls with no id are found by their android:onClick handler
 * name. The notice tests send the receiver's broadcast directly and count what it posts.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, opened from the home screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The screen from the latest open(); reopening replaces it.
	 */
	private mySettings s;

	@Before
	public void lang() throws Exception {
		Screens.write("Lang", "ar"); // as the launcher writes it
		Screens.write("Country", "Notknown"); // a used phone: Main asks no server for it
	}

	/** Home screen, then its settings button (MainButton5, toSettings). */
	private mySettings open() throws Exception {
		Activity home = Robolectric.buildActivity(Main.class).setup().get();
		home.findViewById(R.id.MainButton5).performClick();
		// Opening settings finishes the home screen.
		assertTrue(home.isFinishing());
		return s = Screens.next(home);
	}

	private void click(int id) {
		// performClick is true only when a click listener is attached.
		assertTrue(s.findViewById(id).performClick());
	}

	/** The view whose android:onClick names the handler (Zi and Zo have no id). */
	private static View byHandler(View v, String handler) {
		Object l = shadowOf(v).getOnClickListener();
		// DeclaredOnClickListener is the platform class that android:onClick installs; its
		// mMethodName field, read by reflection, holds the handler name.
		if (l != null && l.getClass().getSimpleName().equals("DeclaredOnClickListener")
				&& handler.equals(ReflectionHelpers.getField(l, "mMethodName"))) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byHandler(((ViewGroup) v).getChildAt(i), handler);
				if (found != null) return found;
			}
		return null;
	}

	private void clickHandler(String handler) {
		// The search starts at the root layout mbkg; when no view matches, null makes performClick
		// throw.
		assertTrue(byHandler(s.findViewById(R.id.mbkg), handler).performClick());
	}

	/** A user's drag of the bar to progress p. */
	private void drag(int id, int p) {
		SeekBar bar = (SeekBar) s.findViewById(id);
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		// The tracking callbacks surround setProgress as a finger drag would; on the size bar
		// progress 38 writes 40, the bar being the size minus 2.
		bar.setProgress(p);
		l.onStopTrackingTouch(bar);
	}

	private String preview() {
		// Only the last HTML passed to loadDataWithBaseURL is kept.
		return shadowOf((WebView) s.findViewById(R.id.settingsWebShow)).getLastLoadDataWithBaseURL().data;
	}

	private String text(int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((CheckBox) s.findViewById(id)).isChecked();
	}

	@Test
	public void opensWithLabelsStoredValuesAndPreview() throws Exception {
		Screens.write("FontSize", "30");
		Screens.write("fnt", "2");
		Screens.write("Qawl", "0");
		open();
		assertEquals(Screens.lng("ar", 65), s.getActionBar().getTitle().toString());
		String shown = Screens.texts(s.getWindow().getDecorView(), new StringBuilder()).toString();
		for (int n : new int[] {66, 277, 278, 279, 280, 281, 282, 283, 284, 285, 286, 287, 288, 289, 290,
				291, 292, 293, 294, 295})
			assertTrue(n + ": " + shown, shown.contains(Screens.lng("ar", n)));
		// FontSize 30 shows as progress 28, since the bar starts at size 2.
		assertEquals(28, ((SeekBar) s.findViewById(R.id.seekFontSize)).getProgress());
		assertEquals(Screens.lng("ar", 269), text(R.id.CurrentFont));
		assertEquals(40, ((SeekBar) s.findViewById(R.id.settingsBRS)).getProgress()); // Main's default
		// The label shows five times the bar index: 40 gives 200, padded to three digits.
		assertEquals("200", text(R.id.settingsBRT));
		assertTrue(checked(R.id.settingsAct));
		assertFalse(checked(R.id.settingsQawl));
		assertTrue(checked(R.id.settingsNotify)); // never set: on
		String html = preview();
		assertTrue(html, html.contains("\u0635\u064e\u0644\u0651\u0650")); // the sample text
		// The default background 40,44,40 times five is 200,220,200.
		assertTrue(html, html.contains("background-color : #c8dcc8") && html.contains("color : #000000"));
		// The @size placeholder must be replaced by 30.
		assertTrue(html, html.contains("30") && html.contains("DTNASKH1.TTF") && !html.contains("@size"));
	}

	@Test
	public void textSizeButtonsAndBarWriteFontSize() throws Exception {
		open(); // Main's default size 26
		clickHandler("Zi");
		// Zi adds 1 and toasts the new size, and Zo subtracts 1, so 26 goes to 27 and then to 25.
		assertEquals("27", Screens.read("FontSize"));
		assertEquals("27", ShadowToast.getTextOfLatestToast());
		clickHandler("Zo");
		clickHandler("Zo");
		assertEquals("25", Screens.read("FontSize"));
		drag(R.id.seekFontSize, 38);
		assertEquals("40", Screens.read("FontSize"));
		assertTrue(preview().contains("40"));
	}

	@Test
	public void fontChooserListsTheTenFontsAndWritesFnt() throws Exception {
		open();
		click(R.id.CurrentFont);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		CharSequence[] items = dialog.getItems();
		assertEquals(10, items.length);
		for (int i = 0; i < 10; i++) assertEquals(Screens.lng("ar", 267 + i), items[i].toString());
		dialog.clickOnItem(9);
		assertEquals("9", Screens.read("fnt"));
		assertEquals(Screens.lng("ar", 276), text(R.id.CurrentFont));
		assertTrue(preview().contains("trado.ttf"));
	}

	@Test
	public void swatchesPickRandomColours() throws Exception {
		open();
		click(R.id.settingsFC);
		String txt = Screens.read("txtC");
		click(R.id.settingsBC);
		String bkg = Screens.read("bkgC");
		// Only lowercase six-digit hex passes.
		assertTrue(txt + " " + bkg, txt.matches("#[0-9a-f]{6}") && bkg.matches("#[0-9a-f]{6}"));
		assertTrue(preview().contains("color : " + txt) && preview().contains("background-color : " + bkg));
	}

	@Test
	public void coloursFromTheBarsAreWrittenWithTheirIndexes() throws Exception {
		open(); // Main's defaults: text 0,0,0 and background 40,44,40
		drag(R.id.settingsFRS, 51);
		drag(R.id.settingsBBS, 10);
		assertEquals("51", Screens.read("frc"));
		// Indexes are stored as they are and times five for the colour: red 51 gives 255, so
		// #ff0000.
		assertEquals("#ff0000", Screens.read("txtC"));
		assertEquals("10", Screens.read("bbc"));
		// Blue 10 gives 50, so the background becomes 200,220,50 and the label pads it to 050.
		assertEquals("#c8dc32", Screens.read("bkgC"));
		assertEquals("255", text(R.id.settingsFRT));
		assertEquals("050", text(R.id.settingsBBT));
		assertEquals(Color.RED, ((ColorDrawable) s.findViewById(R.id.settingsFC).getBackground()).getColor());
		assertTrue(preview().contains("color : #ff0000"));
	}

	@Test
	public void alignmentSpacingAndOrientation() throws Exception {
		open(); // Main's defaults: center, spacing 16
		click(R.id.settings_rightText);
		assertEquals("right", Screens.read("alg"));
		click(R.id.settings_centerText);
		assertEquals("center", Screens.read("alg"));
		click(R.id.settings_setText);
		assertEquals("justify", Screens.read("alg"));
		assertTrue(preview().contains("justify"));
		click(R.id.settings_spa);
		// Spacing moves by 1 from 16: one spa gives 17, then two con give 15.
		assertEquals("17", Screens.read("spk"));
		click(R.id.settings_con);
		click(R.id.settings_con);
		assertEquals("15", Screens.read("spk"));
		click(R.id.settings_hor);
		assertEquals("Land", Screens.read("rotS"));
		// Each orientation choice is stored and applied to this screen at once.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.getRequestedOrientation());
		click(R.id.settings_ver);
		assertEquals("Porta", Screens.read("rotS"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.getRequestedOrientation());
	}

	@Test
	public void sixSwitchesWriteOneOrZero() throws Exception {
		open(); // Main's defaults: Act 1, Con 1, DayW 1; NB, Qawl, Notify never set
		int[] boxes = {R.id.settingsAct, R.id.settingsNB, R.id.settingsCon, R.id.settingsQawl,
				R.id.settingsNotify, R.id.settingsDayW};
		String[] files = {"Act", "NB", "Con", "Qawl", "Notify", "DayW"};
		// Unset switches count as on, except NB, so one click turns NB on and the rest off.
		String[] after = {"0", "1", "0", "0", "0", "0"};
		for (int i = 0; i < 6; i++) {
			click(boxes[i]);
			assertEquals(files[i], after[i], Screens.read(files[i]));
		}
		// With Act at 0 the bar slides away; a second of looper time lets it finish before
		// isShowing is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the bar's slide
		assertFalse(s.getActionBar().isShowing());
		click(R.id.settingsAct);
		assertEquals("1", Screens.read("Act"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(s.getActionBar().isShowing());
	}

	@Test
	public void backOpensMainInTheNewColoursAndTheReaderFollows() throws Exception {
		open();
		// Red 51 turns the background 200,220,200 into 255,220,200, that is #ffdcc8.
		drag(R.id.settingsBRS, 51);
		clickHandler("Zi");
		clickHandler("textRight");
		// Back is consumed and starts Main, which shows the saved background.
		assertTrue(s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(s.isFinishing());
		Activity home = Screens.next(s);
		assertTrue(home instanceof Main);
		assertEquals(Color.parseColor("#ffdcc8"),
				((ColorDrawable) home.findViewById(R.id.mbkg).getBackground()).getColor());
		home.findViewById(R.id.MainButton7).performClick(); // About, in the reader
		Activity reader = Screens.next(home);
		String html = shadowOf((WebView) reader.findViewById(R.id.WebShow)).getLastLoadDataWithBaseURL().data;
		// The reader follows the size 27 from Zi and the right alignment from textRight.
		assertTrue(html, html.contains("font-size: 27px") && html.contains("text-align: right")
				&& html.contains("background-color : #ffdcc8"));
	}

	@Test
	public void sizeStaysBetween2And80() throws Exception {
		Screens.write("FontSize", "80");
		open();
		// At 80, Zi leaves the size and still toasts 80.
		clickHandler("Zi");
		assertEquals("80", Screens.read("FontSize"));
		assertEquals("80", ShadowToast.getTextOfLatestToast());
		Screens.write("FontSize", "2");
		open();
		// At size 2 the bar sits at 0 and Zo changes nothing.
		assertEquals(0, ((SeekBar) s.findViewById(R.id.seekFontSize)).getProgress());
		clickHandler("Zo");
		assertEquals("2", Screens.read("FontSize"));
	}

	@Test
	public void spacingStaysBetween2And30() throws Exception {
		Screens.write("spk", "30");
		open();
		// spa at 30 and con at 2 change nothing.
		click(R.id.settings_spa);
		assertEquals("30", Screens.read("spk"));
		Screens.write("spk", "2");
		open();
		click(R.id.settings_con);
		assertEquals("2", Screens.read("spk"));
	}

	@Test
	public void sayingsSwitchRoutesTheNextLaunch() throws Exception {
		open();
		click(R.id.settingsQawl); // on (never set) -> off
		// launch() reports the router's target: Main when Qawl is off, Qawl_Activity when it is
		// on.
		assertEquals(Main.class.getName(), Screens.launch().getComponent().getClassName());
		open();
		click(R.id.settingsQawl);
		assertEquals(Qawl_Activity.class.getName(), Screens.launch().getComponent().getClassName());
	}

	/** The alarm's broadcast to the receiver; the notices it posts. */
	private static List<Notification> notices() {
		Context app = Screens.app();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll drops earlier notices, so only this broadcast's are returned.
		nm.cancelAll();
		app.sendBroadcast(new Intent(app, Notification_reciever.class));
		ShadowLooper.idleMainLooper();
		return shadowOf(nm).getAllNotifications();
	}

	private static String title(List<Notification> posted) {
		// Exactly one notice must be posted before its title is read.
		assertEquals(1, posted.size());
		return posted.get(0).extras.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void noticeSwitchesAreSeenByTheReceiver() throws Exception {
		CalendarTest.at(9, 13); // a day with deeds
		open();
		assertEquals(Screens.lng("ar", 83), title(notices())); // deeds notice, on when never set
		click(R.id.settingsNotify); // deeds notice off; the weekday notice is on by default
		assertEquals(Screens.lng("ar", 84), title(notices()));
		click(R.id.settingsDayW); // weekday notice off too
		// With both switches off the receiver posts nothing.
		assertEquals(0, notices().size());
	}
}
