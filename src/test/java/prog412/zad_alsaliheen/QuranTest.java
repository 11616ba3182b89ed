/*
 * Exercises the Quran section end to end: every test starts from the home screen's Quran button,
 * moves on with Screens.next or tap, and reads results back from the app's private files or the
 * external bookmark copy. QuranScreensTest uses the static helpers too. list and tap idle the main
 * looper so posted work and delayed launches run before views or intents are read. The bookmark
 * tests pin the ConDB layout their asserts show: name#spPos#row entries joined by #spItem# and
 * closed by !!?.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Quran section: its home, juz list, items, search, stories, bookmarks and the viewers. */
@RunWith(RobolectricTestRunner.class)
public class QuranTest {

	@Before
	public void setUp() throws Exception {
		// Arabic is chosen so labels match Screens.lng("ar", n); the storage grant lets a bookmark
		// save write the external copy that external() reads.
		Screens.write("Lang", "ar");
		Screens.write("txtC", "#000000");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** The Quran home, from the home screen's Quran button. */
	static QuraanMain quran() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.MainButton1).performClick();
		// Screens.next builds whichever activity the click started, so no launch intent has to be
		// named here.
		return Screens.next(main);
	}

	/** Clicks a button of the Quran home (by id, or by its text for the three unlabelled ones). */
	static <T extends Activity> T open(Object button) throws Exception {
		QuraanMain q = quran();
		view(q, button).performClick();
		return Screens.next(q);
	}

	static View view(Activity a, Object button) {
		// An Integer is a view id; anything else is cast to String and searched by exact text over
		// the whole window, giving null when nothing matches.
		return button instanceof Integer ? a.findViewById((Integer) button) : byText(a.getWindow().getDecorView(), (String) button);
	}

	static View byText(View v, String text) {
		// Depth-first: the first TextView, buttons included, whose text equals the target wins, so
		// a later duplicate is never returned.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	static String lng(int n) throws Exception {
		return Screens.lng("ar", n);
	}

	static ListView list(Activity a, int id) {
		// Idling first runs posted work, so an adapter set after start is in place before the list
		// is read.
		ShadowLooper.idleMainLooper();
		return (ListView) a.findViewById(id);
	}

	/** Taps row p of a list and returns the intent it started (after any delayed launch). */
	static Intent tap(Activity a, int id, int p) {
		shadowOf(list(a, id)).performItemClick(p);
		ShadowLooper.idleMainLooper();
		// getNextStartedActivity removes the intent from the shadow's queue, so each tap hands
		// back its own launch; the second idle lets a launch posted after the click fire first.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The first aya row a viewer (QShow, QAjzaaShow) shows. */
	static int row(Activity show) {
		// Read after idling, the first visible position is what the tests compare with the
		// intent's position extra.
		return list(show, R.id.show_ListView).getFirstVisiblePosition();
	}

	static <T extends Activity> T build(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * A null name leaves the dialog's field as the dialog filled it; the bookmark test re-saves
	 * the opened Juz entry this way.
	 */
	static void saveMark(Activity show, String name) {
		ShadowLooper.idleMainLooper();
		shadowOf(show).clickMenuItem(R.id.aSave);
		Dialog d = ShadowDialog.getLatestDialog();
		if (name != null) ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(name);
		d.findViewById(R.id.add_khatmaSave).performClick();
	}

	static String external() throws Exception {
		// The copy sits at the storage root and is read whole as UTF-8; a missing file throws and
		// fails the test.
		return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), ".ZadCDB2.db").toPath()), "UTF-8");
	}

	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		// Each item's toString followed by '|': two rows give "Ali|Juz|" and an empty list gives
		// "".
		for (int i = 0; i < l.getCount(); i++) sb.append(l.getAdapter().getItem(i)).append('|');
		return sb.toString();
	}

	@Test
	public void homeShowsTimeSinceLastVisitLabelsAndBackStoresTime() throws Exception {
		// QLastTime holds epoch seconds; 300 s back is five minutes, so the title must start with
		// lng(28) and contain ٥ and lng(34).
		Screens.write("QLastTime", (System.currentTimeMillis() / 1000 - 300) + "");
		QuraanMain q = quran();
		String title = q.getActionBar().getTitle().toString();
		assertTrue(title, title.startsWith(lng(28)) && title.contains("٥") && title.contains(lng(34).trim()));
		for (int n = 0; n < 6; n++) assertEquals(lng(71 + n), ((Button) q.findViewById(R.id.qmainmainButton1 + n)).getText().toString());
		// An old value is written first, so the later check proves Back stored the current time,
		// within 5 s.
		Screens.write("QLastTime", "1");
		q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(q.isFinishing());
		assertTrue(Long.parseLong(Screens.read("QLastTime")) > System.currentTimeMillis() / 1000 - 5);
	}

	@Test
	public void everyHomeButtonOpensItsScreen() throws Exception {
		Object[] buttons = {R.id.qmainmainButton1, R.id.qmainmainButton2, R.id.qmainmainButton3, R.id.qmainmainButton4,
				R.id.qmainmainButton5, R.id.qmainmainButton6, "اذهب إلى آية", "فهرس السور", "آية من القرآن"};
		String[] screens = {"QNextList", "QSecondActivity", "QSearcher", "QStorys", "mySettings", "bookMark", "Go_To", "SoraList", "RandomAaya"};
		QuraanMain q = quran();
		// The buttons and screens arrays run in parallel; taking each intent right after its click
		// keeps one button's launch from being read as the next one's.
		for (int i = 0; i < buttons.length; i++) {
			view(q, buttons[i]).performClick();
			Intent next = shadowOf(q).getNextStartedActivity();
			assertEquals("prog412.zad_alsaliheen." + screens[i], next.getComponent().getClassName());
			// Only the juz button is checked for extras: the Arabic juz file key and lng(112) as
			// title.
			if (i == 0) assertEquals("lang/f_part_ar|" + lng(112), next.getStringExtra("Text") + "|" + next.getStringExtra("Title"));
		}
	}

	@Test
	public void juzRowOpensTheJuzViewerAtItsFirstAya() throws Exception {
		QNextList juz = open(R.id.qmainmainButton1);
		assertEquals(lng(112), juz.getActionBar().getTitle().toString());
		assertEquals(30, list(juz, R.id.main).getCount());
		assertEquals("الجزء 30: عم", list(juz, R.id.main).getAdapter().getItem(29));
		// fPos is set to an unrelated row, and the tapped second juz must still open at its own
		// start, 148.
		Screens.write("fPos", "17");
		Intent i = tap(juz, R.id.main, 1);
		assertEquals(QAjzaaShow.class.getName(), i.getComponent().getClassName());
		assertEquals("148", i.getStringExtra("position"));
		assertEquals(148, row(build(QAjzaaShow.class, i)));
	}

	@Test
	public void itemsRowsOpenSuraListJuzTextsAndARandomAya() throws Exception {
		QSecondActivity items = open(R.id.qmainmainButton2);
		assertEquals(SoraList.class.getName(), tap(items, R.id.main, 0).getComponent().getClassName());
		Intent juz = tap(items, R.id.main, 1);
		assertEquals(NextList.class.getName(), juz.getComponent().getClassName());
		assertEquals("f_part|عرض الجزء", juz.getStringExtra("Text") + "|" + juz.getStringExtra("Title"));
		assertEquals(RandomAaya.class.getName(), tap(items, R.id.main, 2).getComponent().getClassName());
	}

	@Test
	public void searchFindsOneAndTwoWordsAndOpensTheViewerAtTheAya() throws Exception {
		QSearcher s = open(R.id.qmainmainButton3);
		EditText box = s.findViewById(R.id.txtSearch);
		box.setText("نور");
		// The search action and the search button, found by its text, both search; the toast holds
		// a count between lng(168) and lng(169).
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(lng(168) + 687 + lng(169), ShadowToast.getTextOfLatestToast());
		assertEquals(624, list(s, R.id.search_ListView).getCount());
		// Two words with a double space between them still narrow the result to 63.
		box.setText("نور  علم");
		byText(s.getWindow().getDecorView(), "بحث").performClick();
		assertEquals(lng(168) + 63 + lng(169), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, s.findViewById(R.id.searchLayoutHelp).getVisibility());
		Intent i = tap(s, R.id.search_ListView, 0);
		assertEquals("10|نَور عَلم 4", i.getStringExtra("position") + "|" + i.getStringExtra("Text"));
		assertEquals(10, row(build(QShow.class, i)));
	}

	@Test
	public void shortQueryWarnsAndNoResultOffersTheHelp() throws Exception {
		QSearcher s = open(R.id.qmainmainButton3);
		EditText box = s.findViewById(R.id.txtSearch);
		// Two letters are refused with lng(167); three letters with no hit report 0 and leave the
		// help view clickable.
		box.setText("نو");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(lng(167), ShadowToast.getTextOfLatestToast());
		box.setText("قمر");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(lng(168) + 0 + lng(169), ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.searchLayoutHelp).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(lng(171), ((TextView) help.findViewById(R.id.newdetialsTitle)).getText().toString());
		assertTrue(((TextView) help.findViewById(R.id.newdetialsMessage)).getText().toString().startsWith("طريقة البحث"));
	}

	@Test
	public void storyRowsOpenTheirLists() throws Exception {
		QStorys st = open(R.id.qmainmainButton4);
		// The three story rows map in order to these NextList keys, each titled with the row's own
		// text.
		String[] keys = {"islam", "anbiyaa", "qisas_aamma"};
		for (int r = 0; r < 3; r++) {
			Intent i = tap(st, R.id.main, r);
			assertEquals(NextList.class.getName(), i.getComponent().getClassName());
			assertEquals(keys[r] + "|" + list(st, R.id.main).getAdapter().getItem(r), i.getStringExtra("Text") + "|" + i.getStringExtra("Title"));
		}
	}

	@Test
	public void bookmarksFromBothViewersReopenEachAtItsRow() throws Exception {
		// Al-Baqara from the sura list, its first aya under its name; the second juz from the juz list.
		QShow show = build(QShow.class, tap(open("فهرس السور"), R.id.main, 1));
		assertEquals(7, row(show));
		assertTrue(list(show, R.id.show_ListView).getAdapter().getItem(7).toString()
				.startsWith(new String(show.getAssets().open("f_sora").readAllBytes(), "UTF-8").split("\n")[1] + "&"));
		saveMark(show, "Ali");
		QAjzaaShow juz = build(QAjzaaShow.class, tap(open(R.id.qmainmainButton1), R.id.main, 1));
		saveMark(juz, "Juz");
		// Entries from the juz viewer carry GZGZ after the name; the bookmarks list shows just the
		// name and opens such an entry in QAjzaaShow.
		assertEquals("Ali#spPos#7#spItem#JuzGZGZ#spPos#148!!?", Screens.read("ConDB"));
		// After every save the external copy equals ConDB.
		assertEquals(Screens.read("ConDB"), external());

		bookMark marks = open(R.id.qmainmainButton6);
		// The toast ends with the number of bookmarks.
		assertEquals(lng(174) + 2, ShadowToast.getTextOfLatestToast());
		assertEquals("Ali|Juz|", rows(list(marks, R.id.myfaflist)));
		Intent i = tap(marks, R.id.myfaflist, 1);
		assertEquals(QAjzaaShow.class.getName(), i.getComponent().getClassName());
		juz = build(QAjzaaShow.class, i);
		assertEquals(148, row(juz));
		list(juz, R.id.show_ListView).setSelection(200);
		// Saving with the dialog's own name moves the Juz entry from 148 to 200 in place instead
		// of adding a third entry.
		saveMark(juz, null);
		assertEquals("Ali#spPos#7#spItem#JuzGZGZ#spPos#200!!?", Screens.read("ConDB"));

		marks = open(R.id.qmainmainButton6);
		i = tap(marks, R.id.myfaflist, 0);
		assertEquals(QShow.class.getName(), i.getComponent().getClassName());
		show = build(QShow.class, i);
		assertEquals(7, row(show));

		Screens.write("ConDB", ""); // the app's data cleared: the external copy is kept on saving
		saveMark(show, "New");
		// With ConDB empty, the save builds on the external copy, so Ali and Juz are kept and New
		// is appended.
		assertEquals("Ali#spPos#7#spItem#JuzGZGZ#spPos#200#spItem#New#spPos#7!!?", external());
	}

	/** Long-presses row p of the bookmarks and picks option n of the dialog. */
	static void press(bookMark marks, int p, int n) {
		ListView l = list(marks, R.id.myfaflist);
		// The listener is called directly with a null view; only the position picks the entry.
		l.getOnItemLongClickListener().onItemLongClick(l, null, p, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n);
	}

	/** Renames row p and returns the bookmarks screen the rename restarts. */
	static bookMark rename(bookMark marks, int p, String name) {
		press(marks, p, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(name);
		d.findViewById(R.id.add_khatmaSave).performClick();
		// A rename restarts the bookmarks screen, so the returned activity is built from that
		// restart's intent.
		return build(bookMark.class, shadowOf(marks).getNextStartedActivity());
	}

	@Test
	public void renameAndDeleteABookmark() throws Exception {
		// The last entry has a name and no position.
		Screens.write("ConDB", "A#spPos#5#spItem#B#spPos#9#spItem#D!!?");
		bookMark marks = rename(open(R.id.qmainmainButton6), 0, "C");
		assertEquals("C#spPos#5#spItem#B#spPos#9#spItem#D!!?", Screens.read("ConDB"));
		marks = rename(marks, 2, "E"); // an entry with no position keeps none
		assertEquals("C#spPos#5#spItem#B#spPos#9#spItem#E!!?", Screens.read("ConDB"));

		// Option 2 deletes row 0 only after the confirmation's positive button; the idle lets the
		// removal run.
		press(marks, 0, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("B#spPos#9#spItem#E!!?", Screens.read("ConDB"));
	}

	@Test
	public void exclamationMarkInANameLosesNoBookmark() throws Exception {
		bookMark marks = open(R.id.qmainmainButton6);
		// With no ConDB written, the list starts hidden.
		assertEquals(View.GONE, marks.findViewById(R.id.myfaflist).getVisibility());
		QShow show = build(QShow.class, new Intent().putExtra("position", "5"));
		saveMark(show, "a!b");
		saveMark(show, "c");
		// The '!' in the first name neither merges nor drops entries.
		assertEquals("a!b|c|", rows(list(open(R.id.qmainmainButton6), R.id.myfaflist)));
	}

	@Test
	public void viewerKeepsItsRowInFPosOnlyWhileItLives() throws Exception {
		Screens.write("fPos", "40");
		// The controller is kept so pause and resume can be driven by hand.
		org.robolectric.android.controller.ActivityController<QShow> c =
				Robolectric.buildActivity(QShow.class, new Intent().putExtra("position", "7")).setup();
		// A stored fPos wins over the intent's position 7 while the viewer starts.
		assertEquals(40, row(c.get()));
		c.pause();
		assertEquals("40", Screens.read("fPos"));
		c.resume().get().finish();
		// Pausing a live viewer keeps fPos, but pausing after finish() empties it, so the next
		// viewer falls back to the intent's 7.
		c.pause();
		assertEquals("", Screens.read("fPos"));
		assertEquals(7, row(build(QShow.class, new Intent().putExtra("position", "7"))));
	}

	@Test
	public void aayaIndexCountsFromTheFirstAyaAndMeetsTheJuzStarts() {
		MyFunctions my = new MyFunctions();
		// AayaIndex takes a one-based sura and a zero-based aya: index 5 of sura 114 is 6235.
		assertEquals(7, my.AayaIndex(2, 0));
		assertEquals(6235, my.AayaIndex(114, 5));
		// For each juz, the sura and aya pair from jeziaToSora must give the same index as
		// jezeeGetPoss; juz 2, for example, gives 148.
		for (int j = 1; j <= 30; j++) {
			int[] start = new QSecondActivity().jeziaToSora(j);
			assertEquals(new QNextList().jezeeGetPoss(j), my.AayaIndex(start[0], start[1]));
		}
	}
}
