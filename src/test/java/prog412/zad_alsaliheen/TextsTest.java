/*
 * Walks the reading side of the app under Robolectric: the twelve-row items list and the lists it
 * opens, the ShowText reader with its settings, resume question, help, favourites, copy,
 * auto-scroll and counter, the title and full-text searches, and the About button. Static helpers
 * build screens by tapping rows and handing the started Intent to Robolectric, while rows() reads
 * list entries straight from the adapter. reader() keeps the prayers list in a field so repeated
 * openings within one test tap the same list. Values written through Screens before a reader is
 * built decide how it looks and behaves.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The items list, the lists, the reader, title and full-text search, and About. */
@RunWith(RobolectricTestRunner.class)
public class TextsTest {

	@Before
	public void language() throws Exception {
		Screens.write("Lang", "ar"); // as the launcher writes it
	}

	static String lng(int n) throws Exception {
		return Screens.lng("ar", n);
	}

	static String asset(String name) throws Exception {
		// Reads an asset whole as UTF-8; extras and list rows are compared with these files, so
		// expected values follow the assets rather than copies kept in the test.
		return new String(Screens.app().getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The home screen's items button, then the items list. */
	static ZSecondActivity items() throws Exception {
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		home.findViewById(R.id.MainButton2).performClick();
		return Screens.next(home);
	}

	static Intent tap(Activity list, int row) {
		// Clicks through the shadow and returns the started Intent without building its activity,
		// so callers can check the target class and extras first.
		shadowOf((ListView) list.findViewById(R.id.main)).performItemClick(row);
		return shadowOf(list).getNextStartedActivity();
	}

	static List<String> rows(Activity list) {
		ListView view = list.findViewById(R.id.main);
		List<String> out = new ArrayList<>();
		// Entries come from the adapter rather than from child views, so rows that are not laid
		// out still count; the cast expects String items.
		for (int i = 0; i < view.getAdapter().getCount(); i++) out.add((String) view.getAdapter().getItem(i));
		return out;
	}

	/**
	 * Null until the first reader() call of a test; JUnit makes a new instance for every test
	 * method, so it never carries from one test to the next.
	 */
	Activity prayers;

	/** Item 0 (prayers), then the given row of that list, opened in the reader. */
	ShowText reader(int row) throws Exception {
		// Every later reader(row) taps this same list, which is how a test can open the reader
		// again and meet state stored by its earlier opening.
		if (prayers == null) prayers = open(items(), 0);
		return Robolectric.buildActivity(ShowText.class, tap(prayers, row)).setup().get();
	}

	/** Taps the row and builds the screen it starts. */
	static Activity open(Activity list, int row) throws Exception {
		shadowOf((ListView) list.findViewById(R.id.main)).performItemClick(row);
		return Screens.next(list);
	}

	static void key(Activity a, int code) {
		// Sends only the key-down half of a press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void itemsRowsOpenTheirScreens() throws Exception {
		ZSecondActivity items = items();
		List<String> labels = new ArrayList<>();
		// The twelve labels are string numbers 187 to 198, in row order.
		for (int n = 187; n <= 198; n++) labels.add(lng(n));
		assertEquals(labels, rows(items));
		String[] opens = {"doaalist", "salat", "Searcher", "SubSearcher", "zeyaralist", "monajatlist", "sahifalist",
				"M_Aamal_List", "hawaej_aldunia", "doaaquraan", "alhuda", "TasbeehList"};
		for (int row = 0; row < 12; row++) {
			Intent started = tap(items, row);
			String cls = started.getComponent().getClassName();
			// A capitalised entry names a class the row starts directly; a lower-case one names an
			// asset that NextList loads, passed as Text with the row's label as Title.
			if (Character.isUpperCase(opens[row].charAt(0))) {
				assertEquals("prog412.zad_alsaliheen." + opens[row], cls);
			} else {
				assertEquals(NextList.class.getName(), cls);
				assertEquals(opens[row], started.getStringExtra("Text"));
				assertEquals(labels.get(row), started.getStringExtra("Title"));
				Activity list = Robolectric.buildActivity(NextList.class, started).setup().get();
				// The list's rows are the asset's lines, split on newline.
				assertEquals(Arrays.asList(asset(opens[row]).split("\n")), rows(list));
				assertEquals(labels.get(row), list.getActionBar().getTitle().toString());
			}
		}
	}

	@Test
	public void listRowOpensTheTextInTheReader() throws Exception {
		Activity list = open(items(), 0);
		assertEquals(Arrays.asList(asset("doaalist").split("\n")), rows(list));
		Intent open = tap(list, 0);
		assertEquals(ShowText.class.getName(), open.getComponent().getClassName());
		// The row's whole text, the asset doaalistf/0, travels as the Text extra.
		assertEquals(asset("doaalistf/0"), open.getStringExtra("Text"));
		assertEquals("دعاء كميل", open.getStringExtra("Title"));
		ShowText reader = Robolectric.buildActivity(ShowText.class, open).setup().get();
		assertEquals("دعاء كميل", reader.getActionBar().getTitle().toString());
		assertTrue(reader.getActionBar().isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
		// With no settings stored, the reader shows its action bar, keeps portrait and sets the
		// fullscreen flag.
		assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The reader fills its WebView through loadDataWithBaseURL, and the last such call's data
		// is the page checked below.
		String html = shadowOf((WebView) reader.findViewById(R.id.WebShow)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h3>دعاء كميل</h3>") && html.contains("<hr>") && html.contains("font-size: 26px")
				&& html.contains("background-color : #c8dcc8") && html.contains("color : #000000")
				&& html.contains("text-align: center") && html.contains("fonts/Al-QuranAlKareem.ttf")
				&& html.contains("<span style=\"color:#008800;\">"));
		assertTrue(html, html.contains("<span style=\"color:#0000aa;\">يا رب</span>")); // the colour marker
	}

	@Test
	public void textWithPartsOpensText2List() throws Exception {
		// Row 2 of the prayers list has parts, so it starts Text2List with the text under txtInd
		// instead of ShowText under Text.
		Intent open = tap(open(items(), 0), 2);
		assertEquals(Text2List.class.getName(), open.getComponent().getClassName());
		assertEquals(asset("doaalistf/2"), open.getStringExtra("txtInd"));
		assertEquals("دعاء الافتتاح", open.getStringExtra("Title"));
		List<String> parts = rows(Robolectric.buildActivity(Text2List.class, open).setup().get());
		assertEquals(2, parts.size());
		assertFalse(parts.get(1), parts.get(1).contains("\u0651")); // the colour marker leaves no mark
	}

	@Test
	public void readerTitleShowsTheScrollPercentage() throws Exception {
		ShowText reader = reader(1);
		WebView web = reader.findViewById(R.id.WebShow);
		web.setScrollY(400); // where pageDown(true) lands on a page 400 px taller than the screen
		// Calling the page-finished callback by hand and giving the looper a second brings the
		// scroll back to 0, with no percentage in the title.
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(0, web.getScrollY());
		assertEquals("دعاء الصباح", reader.getActionBar().getTitle().toString());
		web.setScrollY(200);
		ReflectionHelpers.callInstanceMethod(web.getViewTreeObserver(), "dispatchOnScrollChanged"); // the draw pass
		// 200 px of a 400 px scroll range is half, so (50%) comes before the title; trim drops the
		// padding around it.
		assertEquals("(50%) دعاء الصباح", reader.getActionBar().getTitle().toString().trim());
	}

	@Test
	public void readerFollowsTheSettings() throws Exception {
		// Act 0, rotS Land and NB 1 give a hidden action bar, a landscape request and a window
		// without the fullscreen flag, as the assertions below show.
		Screens.write("Act", "0");
		Screens.write("rotS", "Land");
		Screens.write("NB", "1");
		ShowText reader = reader(1);
		assertFalse(reader.getActionBar().isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void resumeDialogYesNoAndNever() throws Exception {
		// With StartHelp at 2 the help dialog of the early openings stays away, so asked() only
		// meets the resume question.
		Screens.write("StartHelp", "2");
		ShowText first = reader(1);
		assertFalse(asked());
		// Leaving at scroll 300 stores the place, so the next opening asks whether to go back
		// there.
		first.findViewById(R.id.WebShow).setScrollY(300);
		key(first, KeyEvent.KEYCODE_BACK);
		assertTrue(first.isFinishing());

		ShowText yes = reader(1);
		assertTrue(asked());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(lng(217), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Yes scrolls to the stored 300 once the looper has run 300 ms.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(300, yes.findViewById(R.id.WebShow).getScrollY());

		ShowText no = reader(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// No leaves the page at the top.
		assertEquals(0, no.findViewById(R.id.WebShow).getScrollY());

		reader(1);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button stores Con as 0 and opens a dialog titled lng(221); after that the
		// question does not come back.
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("0", Screens.read("Con"));
		assertEquals(lng(221), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.newdetialsTitle)).getText().toString());
		reader(1);
		assertFalse(asked());
	}

	/** The resume question is showing. */
	static boolean asked() throws Exception {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The title check tells the resume question apart from any other AlertDialog the reader
		// showed last.
		return ask != null && ask.isShowing() && lng(216).equals(shadowOf(ask).getTitle().toString());
	}

	@Test
	public void startHelpOnTheFirstTwoOpeningsAndFromTheMenu() throws Exception {
		for (int opening = 1; opening <= 3; opening++) {
			// The latest dialog before each opening is kept so the third opening can be shown to
			// add none.
			Dialog before = ShadowDialog.getLatestDialog();
			ShowText reader = reader(1);
			Dialog help = ShadowDialog.getLatestDialog();
			if (opening == 3) {
				// On the third opening no help appears by itself, so the latest dialog is still
				// the earlier one until the ZHelp menu item opens it.
				assertSame(before, help);
				shadowOf(reader).clickMenuItem(R.id.ZHelp);
				help = ShadowDialog.getLatestDialog();
				assertNotSame(before, help);
			}
			assertTrue(help.isShowing());
			assertEquals(lng(214), ((TextView) help.findViewById(R.id.newdetialsTitle)).getText().toString());
			assertEquals(asset("lang/StartHelp_ar"), ((TextView) help.findViewById(R.id.newdetialsMessage)).getText().toString());
		}
	}

	@Test
	public void addToFavouritesFirstSecondAndAgain() throws Exception {
		// A stored section starts with its title followed by #&&&#; sections are joined by #MSB#,
		// and texts inside one by #StartNewText.
		String section = lng(226) + "#&&&#";
		ShowText morning = reader(1);
		shadowOf(morning).clickMenuItem(R.id.AddToFav);
		// With nothing stored the first add asks nothing, and the text goes into a new section
		// titled lng(226).
		assertEquals(lng(46), ShadowToast.getTextOfLatestToast());
		String first = Screens.read("ZMDB");
		assertTrue(first, first.startsWith(section) && first.contains("دعاء الصباح"));

		ShowText kumayl = reader(0);
		shadowOf(kumayl).clickMenuItem(R.id.AddToFav);
		AlertDialog sections = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(lng(27), shadowOf(sections).getTitle().toString());
		assertEquals(lng(226), shadowOf(sections).getItems()[0].toString());
		// From the second add on, the user picks a section; item 0 is the one just made.
		shadowOf(sections).clickOnItem(0);
		assertEquals(lng(46), ShadowToast.getTextOfLatestToast());
		String second = Screens.read("ZMDB");
		// The second text is appended to the same section after #StartNewText.
		assertTrue(second, second.startsWith(first + "#StartNewText") && second.contains("دعاء كميل"));

		shadowOf(kumayl).clickMenuItem(R.id.AddToFav);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Adding the same text again gives the lng(227) toast and leaves the store exactly as it
		// was.
		assertEquals(lng(227), ShadowToast.getTextOfLatestToast());
		assertEquals(second, Screens.read("ZMDB"));

		// A blank-titled section is left out of the choice, and the chosen C still gets the text.
		Screens.write("ZMDB", "A#&&&#x#MSB# #&&&#b#MSB#C#&&&# ");
		shadowOf(kumayl).clickMenuItem(R.id.AddToFav);
		// Of sections A, blank and C only A and C are offered, so item 1 is C, the third #MSB#
		// part.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(Screens.read("ZMDB").split("#MSB#")[2].contains("دعاء كميل"));
	}

	@Test
	public void copyPutsThePlainTextOnTheClipboard() throws Exception {
		ShowText reader = reader(0);
		shadowOf(reader).clickMenuItem(R.id.Copy);
		String copied = ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The copy is plain text: the @ts and {{ markers and the hr tag are gone, while the colour
		// marker leaves its colour code before the marked words.
		assertTrue(copied, copied.contains("دعاء كميل") && copied.contains("اغفر لي") && !copied.contains("@ts")
				&& !copied.contains("{{") && !copied.contains("<hr>") && copied.contains(" 0000aa يا رب"));
		assertEquals(lng(44), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoScrollSavesStepAndDelay() throws Exception {
		ShowText reader = reader(1);
		View panel = reader.findViewById(R.id.MoveControl);
		assertEquals(View.GONE, panel.getVisibility());
		shadowOf(reader).clickMenuItem(R.id.SetMoveSpeed);
		assertEquals(View.VISIBLE, panel.getVisibility());
		reader.findViewById(R.id.showButton2).performClick(); // faster, while still
		assertEquals(lng(225), ShadowToast.getTextOfLatestToast());
		// One press of the faster button while not playing raises StepZ to 1 and shows the
		// lng(225) toast.
		assertEquals("1", Screens.read("StepZ"));

		((ViewGroup) panel).getChildAt(0).performClick(); // play
		// Play hides the panel, and 100 ms of looper time is enough for the page to move down.
		assertEquals(View.GONE, panel.getVisibility());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		WebView web = reader.findViewById(R.id.WebShow);
		assertTrue(web.getScrollY() > 0);
		shadowOf(reader).clickMenuItem(R.id.SetMoveSpeed);
		reader.findViewById(R.id.showButton2).performClick();
		reader.findViewById(R.id.showButton3).performClick(); // longer delay
		// A second faster press makes the step 2 and one delay press stores 20; the panel labels
		// show each value after its prefix.
		assertEquals("2", Screens.read("StepZ"));
		assertEquals("20", Screens.read("STime"));
		assertEquals(lng(224) + "2", ((TextView) reader.findViewById(R.id.speedNum)).getText().toString());
		assertEquals(lng(223) + "20", ((TextView) reader.findViewById(R.id.stepNum)).getText().toString());
		((ViewGroup) panel).getChildAt(1).performClick(); // stop
		int stopped = web.getScrollY();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// After stop, more looper time leaves the scroll where it was.
		assertEquals(stopped, web.getScrollY());

		ShowText again = reader(1);
		// A new reader reads the stored step back, and the PlayStopText menu item starts scrolling
		// without opening the panel.
		assertEquals(lng(224) + "2", ((TextView) again.findViewById(R.id.speedNum)).getText().toString());
		shadowOf(again).clickMenuItem(R.id.PlayStopText);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(((WebView) again.findViewById(R.id.WebShow)).getScrollY() > 0);
	}

	@Test
	public void counterCountsAndClearsOnTheSecondPress() throws Exception {
		ShowText reader = reader(1);
		View panel = reader.findViewById(R.id.showTasbeeh);
		assertEquals(View.GONE, panel.getVisibility());
		// Volume up toggles the counter panel: this press shows it and the one at the end hides it
		// again.
		key(reader, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(View.VISIBLE, panel.getVisibility());
		Button counter = reader.findViewById(R.id.show_B_Counter);
		for (int i = 0; i < 3; i++) counter.performClick();
		assertEquals("3", counter.getText().toString());
		View clear = ((ViewGroup) panel).getChildAt(1);
		// Clearing takes two presses: the first only shows the lng(215) toast and keeps 3, the
		// second sets 0.
		clear.performClick();
		assertEquals(lng(215), ShadowToast.getTextOfLatestToast());
		assertEquals("3", counter.getText().toString());
		clear.performClick();
		assertEquals("0", counter.getText().toString());
		key(reader, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(View.GONE, panel.getVisibility());
	}

	/**
	 * Setting the text alone runs the title search; these tests never press a button.
	 */
	static void type(Activity search, String query) {
		((EditText) search.findViewById(R.id.searchEditText)).setText(query);
	}

	@Test
	public void titleSearchOneWordOpensTheText() throws Exception {
		Activity search = open(items(), 2);
		assertEquals(lng(166), ((EditText) search.findViewById(R.id.searchEditText)).getHint().toString());
		type(search, "زيارة");
		assertEquals(Arrays.asList("زيارة عاشوراء", "زيارة أمين الله"), rows(search));
		// Tapping a result opens that text's own asset, zeyaralistf/1, with the title as shown.
		Intent open = tap(search, 1);
		assertEquals(ShowText.class.getName(), open.getComponent().getClassName());
		assertEquals(asset("zeyaralistf/1"), open.getStringExtra("Text"));
		assertEquals("زيارة أمين الله", open.getStringExtra("Title"));
		type(search, "يوم");
		assertEquals(Arrays.asList("دعاء اليوم الأول من الشهر", "دعاء اليوم الثاني من الشهر", "أعمال كل يوم"), rows(search));
		// Matches come from different lists, so the third row's text is dailyf/0 and the second
		// row's doaa_dailyf/1.
		assertEquals(asset("dailyf/0"), tap(search, 2).getStringExtra("Text"));
		assertEquals(asset("doaa_dailyf/1"), tap(search, 1).getStringExtra("Text"));
	}

	@Test
	public void titleSearchSeveralWordsInAnyOrderAndEmptyQuery() throws Exception {
		Activity search = open(items(), 2);
		// Words match in any order, so the reversed query still finds the one title.
		type(search, "الشاكين مناجاة");
		assertEquals(Arrays.asList("مناجاة الشاكين"), rows(search));
		type(search, "دعاء الافتتاح");
		// A title with parts opens Text2List here as well, just as from the prayers list.
		Intent open = tap(search, 0);
		assertEquals(Text2List.class.getName(), open.getComponent().getClassName());
		assertEquals(asset("doaalistf/2"), open.getStringExtra("txtInd"));
		type(search, "");
		// An empty query shows the lng(183) toast and hides the list.
		assertEquals(lng(183), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.findViewById(R.id.main).getVisibility());
	}

	@Test
	public void fullTextSearchFindsWordsInsideTheTexts() throws Exception {
		Activity search = open(items(), 3);
		Button go = search.findViewById(R.id.subsearch_search);
		assertEquals(lng(200), go.getText().toString());
		// A two-letter query is refused with the lng(199) toast before any search runs.
		type(search, "ال");
		go.performClick();
		assertEquals(lng(199), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.findViewById(R.id.main).getVisibility());

		type(search, "الفجر");
		go.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The reply comes on another thread, so the test sleeps and drains the looper until the
		// progress dialog closes, at most 500 rounds of 10 ms.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(progress.isShowing());
		assertEquals(View.VISIBLE, search.findViewById(R.id.main).getVisibility());
		// Exactly one title matches, and tapping it opens doaalistf/1.
		assertEquals(Arrays.asList("دعاء الصباح"), rows(search));
		assertEquals(asset("doaalistf/1"), tap(search, 0).getStringExtra("Text"));
	}

	@Test
	public void aboutOpensTheAboutTextInTheReader() throws Exception {
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		home.findViewById(R.id.MainButton7).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowText.class.getName(), open.getComponent().getClassName());
		assertEquals(asset("lang/about_ar"), open.getStringExtra("Text"));
		assertEquals(lng(70), open.getStringExtra("Title"));
		ShowText reader = Robolectric.buildActivity(ShowText.class, open).setup().get();
		String html = shadowOf((WebView) reader.findViewById(R.id.WebShow)).getLastLoadDataWithBaseURL().data;
		// The reader's page holds the about text's first line.
		assertTrue(html, html.contains(asset("lang/about_ar").split("\n")[0]));
	}
}
