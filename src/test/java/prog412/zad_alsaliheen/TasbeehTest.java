/*
 * Drives the tasbeeh screens under Robolectric, reaching the list through the home screen and the
 * items list, then checking the counter, reset, add, edit, move and delete. Small helpers wrap
 * each gesture: list() builds the path in, open() and back() move between list and counter,
 * option() works the long-press menu, and press() clicks a dialog button and then drains the main
 * looper so its handler has run. Stored state goes through Screens.write and Screens.read under
 * TasbeehNameList, which holds names joined by #StartNewText, and TasbeehDB, which holds name and
 * count pairs. Tests that seed these keys must write them before list() builds the screens.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tasbeeh: the list, the counter, add and edit, reached from the items list's row 11. */
@RunWith(RobolectricTestRunner.class)
public class TasbeehTest {
	/**
	 * The two names the list shows when nothing is stored; the first test also finds them written
	 * to TasbeehNameList, joined by #StartNewText.
	 */
	static final String DEF1 = "اللهم صل على محمد وآل محمد", DEF2 = "الإستغفار";

	@Before
	public void lang() throws Exception {
		// The language is stored before any screen is built, so the texts compared through ar()
		// come from the same table the screens use.
		Screens.write("Lang", "ar");
		// The home screen's storage question, answered "Allow" (not part of these jobs).
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Home, its items button, then the items list's row 11. */
	private static TasbeehList list() throws Exception {
		// setup() takes Main through create, start and resume, so its buttons respond to clicks.
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		home.findViewById(R.id.MainButton2).performClick();
		ZSecondActivity items = Screens.next(home);
		ListView rows = (ListView) items.findViewById(R.id.main);
		// Row 11 is the twelfth and last entry of the items list, the one TextsTest expects to
		// start TasbeehList; position and id are both passed as 11.
		rows.performItemClick(rows.getChildAt(11), 11, 11);
		return Screens.next(items);
	}

	private static ListView view(TasbeehList l) {
		return (ListView) l.findViewById(R.id.tasbeehlistlistview);
	}

	/** Count and name of every row, as shown. */
	private static String rows(TasbeehList l) {
		// The expected strings show each row's texts in order, count before name, each followed by
		// a newline, so two fresh rows read as 0, A, 0, B.
		return Screens.texts(view(l), new StringBuilder()).toString();
	}

	private static Tasbeeh open(TasbeehList l, int pos) throws Exception {
		view(l).performItemClick(view(l).getChildAt(pos), pos, pos);
		return Screens.next(l);
	}

	private static TasbeehList back(Tasbeeh t) throws Exception {
		// Only the key-down event is sent; the counter answers by starting the list again, and
		// Screens.next builds a fresh list that rereads the stored counts.
		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return Screens.next(t);
	}

	/** Long press on row pos, then the option (0 edit, 1 move, 2 delete). */
	private static void option(TasbeehList l, int pos, int which) throws Exception {
		ListView v = view(l);
		// The long-click listener is called directly, and the dialog's three option labels are
		// asserted joined with no separator before one is chosen.
		v.getOnItemLongClickListener().onItemLongClick(v, v.getChildAt(pos), pos, pos);
		assertEquals(ar(179) + ar(180) + ar(181), String.join("", shadowOf(dialog()).getItems()));
		shadowOf(dialog()).clickOnItem(which);
		// Idling the main looper lets the chosen option's work run before the caller looks at the
		// next dialog or activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog dialog() {
		// Always the most recently created AlertDialog, so each call after a new dialog opens sees
		// that one.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String ar(int n) throws Exception {
		return Screens.lng("ar", n);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void itemsRowOpensTheTwoDefaultsAndATapOpensTheCounter() throws Exception {
		TasbeehList l = list();
		assertEquals(ar(213), l.getActionBar().getTitle().toString());
		assertEquals("0\n" + DEF1 + "\n0\n" + DEF2 + "\n", rows(l));
		assertEquals(DEF1 + "#StartNewText" + DEF2, Screens.read("TasbeehNameList"));
		// Position 1 is the second default, so its name arrives as the Text extra and is shown
		// with a count of 0.
		Tasbeeh t = open(l, 1);
		assertEquals(DEF2, t.getIntent().getStringExtra("Text"));
		assertEquals(DEF2, text(t, R.id.TasbeehText));
		assertEquals("0", text(t, R.id.Textcount));
	}

	@Test
	public void counterTapsAddOneAndBackKeepsTheCountForTheNextVisit() throws Exception {
		Tasbeeh t = open(list(), 0);
		// Each tap on the count view adds one, so three taps from 0 give 3.
		for (int i = 0; i < 3; i++) t.findViewById(R.id.Textcount).performClick();
		assertEquals("3", text(t, R.id.Textcount));
		TasbeehList l = back(t);
		// Back saved the 3 for the first row only; the second row still shows 0.
		assertEquals("3\n" + DEF1 + "\n0\n" + DEF2 + "\n", rows(l));
		assertEquals("3", text(open(l, 0), R.id.Textcount));
	}

	@Test
	public void resetAsksFirstAndItsZeroIsSavedOnBack() throws Exception {
		Screens.write("TasbeehNameList", "A#StartNewTextB");
		// A starts at 2 and B at 5, so a reset can be told apart from an untouched count.
		Screens.write("TasbeehDB", "A#spPos#2#spItem#B#spPos#5");
		Tasbeeh t = open(list(), 1);
		assertEquals("5", text(t, R.id.Textcount));
		shadowOf(t).clickMenuItem(R.id.rest);
		assertEquals(ar(201), shadowOf(dialog()).getTitle().toString());
		assertEquals(ar(202), shadowOf(dialog()).getMessage().toString());
		assertEquals(ar(119), dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The negative button only closes the question; the count stays 5.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("5", text(t, R.id.Textcount));
		shadowOf(t).clickMenuItem(R.id.rest);
		assertEquals(ar(118), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", text(t, R.id.Textcount));
		// After back, B's row shows 0 while A keeps its 2, so the reset reached storage.
		assertEquals("2\nA\n0\nB\n", rows(back(t)));
	}

	@Test
	public void backFromACounterOpenedWithoutANameKeepsTheStoredCounts() throws Exception {
		Screens.write("TasbeehNameList", "A#StartNewTextB");
		Screens.write("TasbeehDB", "A#spPos#2#spItem#B#spPos#5");
		// Built from a bare Intent with no Text extra; one tap and then back must leave both
		// stored counts as seeded, 2 and 5.
		Tasbeeh t = Robolectric.buildActivity(Tasbeeh.class, new Intent(list(), Tasbeeh.class)).setup().get();
		t.findViewById(R.id.Textcount).performClick();
		assertEquals("2\nA\n5\nB\n", rows(back(t)));
	}

	@Test
	public void listAddAndCounterMenusWorkBeforeATextColourIsSaved() throws Exception {
		// Built directly rather than through list(), with no text colour stored, to show each menu
		// still opens.
		TasbeehList l = Robolectric.buildActivity(TasbeehList.class).setup().get();
		shadowOf(l).clickMenuItem(R.id.add_tasbeeh);
		assertEquals(AddTasbeeh.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
		// The extras are set by hand as strings; with the name left empty, Add answers with the
		// dialog titled ar(203).
		Intent add = new Intent(Screens.app(), AddTasbeeh.class).putExtra("Pos", "0").putExtra("Type", "Add");
		AddTasbeeh a = Robolectric.buildActivity(AddTasbeeh.class, add).setup().get();
		shadowOf(a).clickMenuItem(R.id.Add_);
		assertEquals(ar(203), shadowOf(dialog()).getTitle().toString());
		Intent count = new Intent(Screens.app(), Tasbeeh.class).putExtra("Text", DEF2);
		Tasbeeh t = Robolectric.buildActivity(Tasbeeh.class, count).setup().get();
		shadowOf(t).clickMenuItem(R.id.rest);
		assertEquals(ar(201), shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void menuAddSavesANameWithItsStartCountAndReturnsToTheList() throws Exception {
		TasbeehList l = list();
		shadowOf(l).clickMenuItem(R.id.add_tasbeeh);
		AddTasbeeh a = Screens.next(l);
		assertEquals("Add", a.getIntent().getStringExtra("Type"));
		assertEquals(ar(210), ((EditText) a.findViewById(R.id.addTasbeehTEXT)).getHint().toString());
		assertEquals(ar(205), text(a, R.id.addtasbeehTextNumber));
		assertEquals("0", text(a, R.id.addTasbeehNumber));
		((EditText) a.findViewById(R.id.addTasbeehTEXT)).setText("X");
		((EditText) a.findViewById(R.id.addTasbeehNumber)).setText("4");
		// Name X with start count 4 is confirmed through the positive button; the add screen then
		// starts the list again and the new row is appended last as 4 and X.
		shadowOf(a).clickMenuItem(R.id.Add_);
		assertEquals(ar(206), shadowOf(dialog()).getMessage().toString());
		assertEquals(ar(209), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0\n" + DEF1 + "\n0\n" + DEF2 + "\n4\nX\n", rows(Screens.next(a)));
	}

	@Test
	public void addRefusesAnEmptyNameAndACountThatIsNoNumber() throws Exception {
		TasbeehList l = list();
		shadowOf(l).clickMenuItem(R.id.add_tasbeeh);
		AddTasbeeh a = Screens.next(l);
		// With the name still empty, Add shows one dialog; after that the name is X but the count
		// is blank, which shows another.
		shadowOf(a).clickMenuItem(R.id.Add_);
		assertEquals(ar(203), shadowOf(dialog()).getTitle().toString());
		assertEquals(ar(204), shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		((EditText) a.findViewById(R.id.addTasbeehTEXT)).setText("X");
		((EditText) a.findViewById(R.id.addTasbeehNumber)).setText("");
		shadowOf(a).clickMenuItem(R.id.Add_);
		assertEquals(ar(207), shadowOf(dialog()).getTitle().toString());
		assertEquals(ar(208), shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// The blank count is put back to 0, the screen stays open and the stored names are
		// unchanged.
		assertEquals("0", text(a, R.id.addTasbeehNumber));
		assertFalse(a.isFinishing());
		assertEquals(DEF1 + "#StartNewText" + DEF2, Screens.read("TasbeehNameList"));
	}

	@Test
	public void editShowsTheNameWithItsCountAndRenamesKeepingTheCount() throws Exception {
		Screens.write("TasbeehNameList", "A#StartNewTextB");
		// Only B has a stored count, so A shows 0 and B shows 9.
		Screens.write("TasbeehDB", "B#spPos#9");
		TasbeehList l = list();
		// Option 0 on row 1 opens the add screen in Edit mode, filled with B and its 9.
		option(l, 1, 0);
		AddTasbeeh a = Screens.next(l);
		assertEquals("Edit", a.getIntent().getStringExtra("Type"));
		assertEquals("B", text(a, R.id.addTasbeehTEXT));
		assertEquals("9", text(a, R.id.addTasbeehNumber));
		((EditText) a.findViewById(R.id.addTasbeehTEXT)).setText("C");
		shadowOf(a).clickMenuItem(R.id.Add_);
		press(AlertDialog.BUTTON_POSITIVE);
		// Renaming B to C carries the 9 over to the new name.
		assertEquals("0\nA\n9\nC\n", rows(Screens.next(a)));
	}

	@Test
	public void moveReordersAndDeleteAsksYesOrNo() throws Exception {
		Screens.write("TasbeehNameList", "A#StartNewTextB#StartNewTextC");
		TasbeehList l = list();
		// Option 1 on row 2, which is C, opens a second list titled ar(212); choosing its item 0
		// puts C first, as the rows then read C, A, B.
		option(l, 2, 1);
		assertEquals(ar(212), shadowOf(dialog()).getTitle().toString());
		shadowOf(dialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The move starts the list again, so the new instance must be built before its rows are
		// read.
		l = Screens.next(l);
		assertEquals("0\nC\n0\nA\n0\nB\n", rows(l));
		option(l, 0, 2);
		assertEquals(ar(177), shadowOf(dialog()).getTitle().toString());
		assertEquals(ar(178), shadowOf(dialog()).getMessage().toString());
		assertEquals(ar(118), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(ar(119), dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// No leaves the stored order C, A, B as it was.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("C#StartNewTextA#StartNewTextB", Screens.read("TasbeehNameList"));
		option(l, 0, 2);
		// Yes removes C, and the rebuilt list shows only A and B.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0\nA\n0\nB\n", rows(Screens.next(l)));
	}
}
