/*
 * Robolectric tests of the favourites screens. Each test starts from a store string written to the
 * private "ZMDB" file, and some also from a copy on external storage. A store holds sections
 * joined by S; each section is a title, then T, then items joined by N, and an empty section holds
 * a single space. The helpers press through dialogs, alerts and menus as a user would, then check
 * the rewritten store, the toasts and the started intents. Search runs on a background thread, so
 * its tests wait for the list's adapter to change.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import org.junit.After;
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

/** Favourites: sections (MainFav), items (Myfav), add and edit (AddFav), search (myfav_find). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	/**
	 * S separates sections, T separates a section's title from its items, and N separates one item
	 * from the next.
	 */
	static final String S = "#MSB#", T = "#&&&#", N = "#StartNewText";

	@Before
	public void setUp() throws Exception {
		Screens.write("Lang", "ar");
		// Granted so that the screens can write their external-storage copy.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** The SD-card copy at the app's fixed path; the host has no /sdcard, so it is made here. */
	static final File SD = new File("/sdcard/.ZSSDB.db");

	static void sd(String store) throws Exception {
		SD.getParentFile().mkdirs();
		Files.write(SD.toPath(), store.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void dropSd() {
		// The parent directory is removed only when it is empty, so any other files in it stay.
		SD.delete();
		SD.getParentFile().delete();
	}

	static String ar(int n) throws Exception {
		return Screens.lng("ar", n);
	}

	/** The home screen's favourites button, with the given store. */
	static MainFav sections(String store) throws Exception {
		// The store is written before the home screen is built, so MainFav reads it when it is
		// created.
		Screens.write("ZMDB", store);
		Main home = Robolectric.buildActivity(Main.class).setup().get();
		home.findViewById(R.id.MainButton4).performClick();
		return Screens.next(home);
	}

	/** The section at row, opened by a tap on the sections list. */
	static Myfav items(String store, int row) throws Exception {
		MainFav fav = sections(store);
		shadowOf(list(fav)).performItemClick(row);
		return Screens.next(fav);
	}

	static ListView list(Activity a) {
		// The search screen keeps its results in a different list view.
		return (ListView) a.findViewById(a instanceof myfav_find ? R.id.searchListView : R.id.myfaflist);
	}

	static List<String> rows(ListView l) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) out.add((String) l.getAdapter().getItem(i));
		return out;
	}

	static void longPress(Activity a, int row) {
		ListView l = list(a);
		// Calls the long-click listener directly, with the row as both position and id.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(row), row, row);
	}

	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The confirm dialog's yes button; its click is handled through the main looper. */
	static void yes() {
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void choose(int item) {
		// Clicks an entry of the latest alert's item list, counted from 0.
		shadowOf(alert()).clickOnItem(item);
	}

	/** Types name into the add_section dialog and presses save; returns the dialog's label. */
	static String nameDialog(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(name);
		d.findViewById(R.id.add_khatmaSave).performClick();
		// The label is read after the click, so after a refused name the same dialog is the latest
		// one for the next call.
		return ((TextView) d.findViewById(R.id.textView1)).getText().toString();
	}

	/** The options menu item as the action bar shows it, then clicked. */
	static void menu(Activity a, int id, String title) {
		// The title is checked before the click, so a wrong label fails the test.
		assertEquals(title, shadowOf(a).getOptionsMenu().findItem(id).getTitle().toString());
		shadowOf(a).clickMenuItem(id);
	}

	static Intent started(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Fails unless the next started intent targets cls; an empty queue gives null, and the
		// check throws.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void sectionsListOpensSearchesAndDeletes() throws Exception {
		MainFav fav = sections("A" + T + "a1" + S + "B" + T + " ");
		assertEquals(ar(262) + " : 2", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("A", "B"), rows(list(fav)));
		shadowOf(list(fav)).performItemClick(1);
		// Index is the section's position from 0, passed as a string.
		assertEquals("1", started(fav, Myfav.class).getStringExtra("Index"));
		menu(fav, R.id.fav_find, ar(200));
		started(fav, myfav_find.class);

		longPress(fav, 0);
		// Long-press offers three choices, and the later tests use them as rename, move and
		// delete.
		assertArrayEquals(new CharSequence[] {ar(179), ar(180), ar(181)}, shadowOf(alert()).getItems());
		choose(2);
		assertEquals(ar(265), shadowOf(alert()).getMessage().toString());
		yes();
		// Deleting A removes it and its separator, leaving B as the whole store.
		assertEquals("B" + T + " ", Screens.read("ZMDB"));
		assertEquals(ar(258), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("B"), rows(list(Screens.next(fav))));
	}

	@Test
	public void firstSectionFromEmptyStoreAndTakenNamesRefused() throws Exception {
		MainFav fav = sections("");
		// With no sections, the list is hidden.
		assertEquals(View.GONE, list(fav).getVisibility());
		menu(fav, R.id.addFav, ar(182));
		assertEquals(ar(266), nameDialog(""));
		assertEquals(ar(183), ShadowToast.getTextOfLatestToast());
		nameDialog("A");
		// A new section starts with a single-space body.
		assertEquals("A" + T + " ", Screens.read("ZMDB"));
		fav = Screens.next(fav);
		assertEquals(Arrays.asList("A"), rows(list(fav)));

		shadowOf(fav).clickMenuItem(R.id.addFav);
		nameDialog("A");
		assertEquals(ar(184), ShadowToast.getTextOfLatestToast());
		nameDialog("B");
		fav = Screens.next(fav);
		assertEquals("A" + T + " " + S + "B" + T + " ", Screens.read("ZMDB"));

		// Rename: B to the taken A is refused, to C is saved with its body.
		longPress(fav, 1);
		choose(0);
		assertEquals("B", ((EditText) ShadowDialog.getLatestDialog()
				.findViewById(R.id.editTextDialogUserInput)).getText().toString());
		nameDialog("A");
		assertEquals(ar(144), ShadowToast.getTextOfLatestToast());
		nameDialog("C");
		assertEquals(ar(206), ShadowToast.getTextOfLatestToast());
		assertEquals("A" + T + " " + S + "C" + T + " ", Screens.read("ZMDB"));
		assertEquals(Arrays.asList("A", "C"), rows(list(Screens.next(fav))));
	}

	@Test
	public void sdCopyRestoresALostStore() throws Exception {
		sd("A" + T + "x" + S + "B" + T + "y");
		// With the private store empty, the sections come from the external copy.
		assertEquals(Arrays.asList("A", "B"), rows(list(sections(""))));
	}

	@Test
	public void laggingSdCopyIsNotJoinedToTheStore() throws Exception {
		sd("A" + T + "x" + N + "y" + N + "z");
		Myfav sec = items("A" + T + "x" + N + "y", 0);
		// When both exist, the private store is used: only its two items show, not the copy's
		// three.
		assertEquals(Arrays.asList("x", "y"), rows(list(sec)));
		shadowOf(sec).clickMenuItem(R.id.addFav);
		AddFav add = Screens.next(sec);
		((EditText) add.findViewById(R.id.addfavTEXT)).setText("new");
		shadowOf(add).clickMenuItem(R.id.Add_);
		// The new item is appended to the private store's text; the copy's extra item z is not
		// carried over.
		assertEquals("A" + T + "x" + N + "y" + N + "new", Screens.read("ZMDB"));
	}

	@Test
	public void sectionMovesToTheChosenPlace() throws Exception {
		MainFav fav = sections("A" + T + "a" + S + "B" + T + "b" + S + "C" + T + "c");
		longPress(fav, 0);
		choose(1);
		assertEquals(ar(212), shadowOf(alert()).getTitle().toString());
		choose(2);
		assertEquals("B" + T + "b" + S + "C" + T + "c" + S + "A" + T + "a", Screens.read("ZMDB"));
		fav = Screens.next(fav);
		longPress(fav, 2);
		choose(1);
		// Moving the last section to place 0 restores the first order.
		choose(0);
		assertEquals("A" + T + "a" + S + "B" + T + "b" + S + "C" + T + "c", Screens.read("ZMDB"));
	}

	@Test
	public void itemsListOpensEditsAddsAndSearches() throws Exception {
		Myfav sec = items("A" + T + "x" + S + "B" + T + "y" + N + "z", 1);
		assertEquals("B", sec.getActionBar().getTitle().toString());
		assertEquals(ar(254) + " : 2", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("y", "z"), rows(list(sec)));
		shadowOf(list(sec)).performItemClick(1);
		// Tapping an item shows its full text.
		assertEquals("z", started(sec, ShowText.class).getStringExtra("Text"));

		longPress(sec, 1);
		assertArrayEquals(new CharSequence[] {ar(179), ar(180), ar(257) + " : ", ar(181)},
				shadowOf(alert()).getItems());
		choose(0);
		Intent edit = started(sec, AddFav.class);
		// Edit passes the section and the item position, both counted from 0.
		assertEquals(Arrays.asList("Edit", "1", "1"), Arrays.asList(edit.getStringExtra("Type"),
				edit.getStringExtra("SecInd"), edit.getStringExtra("Pos")));

		menu(sec, R.id.addFav, ar(182));
		Intent add = started(sec, AddFav.class);
		assertEquals(Arrays.asList("Add", "1"), Arrays.asList(add.getStringExtra("Type"),
				add.getStringExtra("SecInd")));
		menu(sec, R.id.fav_find, ar(200));
		started(sec, myfav_find.class);
	}

	@Test
	public void itemMovesToTheChosenPlace() throws Exception {
		Myfav sec = items("A" + T + "x" + N + "y" + N + "z", 0);
		longPress(sec, 0);
		choose(1);
		assertEquals(ar(175), shadowOf(alert()).getTitle().toString());
		choose(2);
		// Moving x to place 2 shifts y and z up.
		assertEquals("A" + T + "y" + N + "z" + N + "x", Screens.read("ZMDB"));
		sec = Screens.next(sec);
		assertEquals(Arrays.asList("y", "z", "x"), rows(list(sec)));
		longPress(sec, 2);
		choose(1);
		choose(0);
		assertEquals("A" + T + "x" + N + "y" + N + "z", Screens.read("ZMDB"));
	}

	@Test
	public void itemMovesToAnotherSectionButNotToItsOwn() throws Exception {
		Myfav sec = items("A" + T + "x" + N + "y" + S + "B" + T + " ", 0);
		longPress(sec, 0);
		choose(2);
		// Every section is offered, the item's own included.
		assertArrayEquals(new CharSequence[] {"A", "B"}, shadowOf(alert()).getItems());
		choose(0);
		assertEquals(ar(255), ShadowToast.getTextOfLatestToast());
		longPress(sec, 1);
		choose(2);
		choose(1);
		assertEquals(ar(256), ShadowToast.getTextOfLatestToast());
		// y leaves A and replaces B's single-space body.
		assertEquals("A" + T + "x" + S + "B" + T + "y", Screens.read("ZMDB"));
		// The screen reopens the section it was showing, A at index 0.
		assertEquals("0", started(sec, Myfav.class).getStringExtra("Index"));

		// A blank-titled section is left out of the choice, and the chosen C still gets the item.
		sec = items("A" + T + "x" + S + " " + T + "b" + S + "C" + T + " ", 0);
		longPress(sec, 0);
		choose(2);
		assertArrayEquals(new CharSequence[] {"A", "C"}, shadowOf(alert()).getItems());
		choose(1);
		// A loses its only item and gets the single-space body. C is at store index 2, though the
		// choice list shows it at 1.
		assertEquals("A" + T + " " + S + " " + T + "b" + S + "C" + T + "x", Screens.read("ZMDB"));
	}

	@Test
	public void deletingTheLastItemKeepsTheSectionRenamable() throws Exception {
		Myfav sec = items("A" + T + "x" + S + "B" + T + "y", 0);
		longPress(sec, 0);
		choose(3);
		assertEquals(ar(259), shadowOf(alert()).getTitle().toString());
		yes();
		assertEquals(ar(258), ShadowToast.getTextOfLatestToast());
		// Deleting the only item leaves a single-space body, so the section stays in the store.
		assertEquals("A" + T + " " + S + "B" + T + "y", Screens.read("ZMDB"));
		assertEquals(View.GONE, list(Screens.next(sec)).getVisibility());

		MainFav fav = sections(Screens.read("ZMDB"));
		longPress(fav, 0);
		choose(0);
		nameDialog("C");
		// Only the title changes; B's items stay.
		assertEquals("C" + T + " " + S + "B" + T + "y", Screens.read("ZMDB"));
	}

	@Test
	public void addFavSavesNewAndEditedTextsAndRefusesEmpty() throws Exception {
		Myfav sec = items("A" + T + "x" + S + "B" + T + "y", 1);
		shadowOf(sec).clickMenuItem(R.id.addFav);
		AddFav add = Screens.next(sec);
		EditText text = (EditText) add.findViewById(R.id.addfavTEXT);
		assertEquals(ar(261), text.getHint().toString());
		menu(add, R.id.Add_, ar(185));
		assertEquals(ar(203), shadowOf(alert()).getTitle().toString());
		assertEquals(ar(204), shadowOf(alert()).getMessage().toString());
		assertNull(shadowOf(add).getNextStartedActivity());
		text.setText("new");
		shadowOf(add).clickMenuItem(R.id.Add_);
		// The new item is appended to section B after an N.
		assertEquals("A" + T + "x" + S + "B" + T + "y" + N + "new", Screens.read("ZMDB"));
		sec = Screens.next(add);
		assertEquals(Arrays.asList("y", "new"), rows(list(sec)));

		longPress(sec, 0);
		choose(0);
		AddFav edit = Screens.next(sec);
		text = (EditText) edit.findViewById(R.id.addfavTEXT);
		assertEquals("y", text.getText().toString());
		text.setText("yy");
		shadowOf(edit).clickMenuItem(R.id.Add_);
		// The edited text is stored with a trailing space before the separator.
		assertEquals("A" + T + "x" + S + "B" + T + "yy " + N + "new", Screens.read("ZMDB"));
		assertEquals(ar(206), ShadowToast.getTextOfLatestToast());
		assertEquals("1", started(edit, Myfav.class).getStringExtra("Index"));
		// Only the return to the section is started.
		assertNull(shadowOf(edit).getNextStartedActivity());
	}

	/**
	 * Longer than 100 characters, so the search list shortens it; its last word is found only by
	 * reading the whole text.
	 */
	static final String LONG = "دعاء الصباح " + "نص قصير للاختبار ".repeat(8) + "الكنز";

	/** Types the query and waits for the search thread's result list. */
	static ListView search(myfav_find find, String query) throws Exception {
		ListView l = list(find);
		Object before = l.getAdapter();
		((EditText) find.findViewById(R.id.txt_search)).setText(query);
		// Waits at most 2000 rounds of 5 ms, about 10 s, idling the main looper each round so that
		// the thread's posted result is applied. A search that never replaces the adapter returns
		// the old list.
		for (int i = 0; i < 2000 && l.getAdapter() == before; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		return l;
	}

	@Test
	public void searchListsAllThenNarrowsOnTitlesAndTexts() throws Exception {
		MainFav fav = sections("A" + T + LONG + N + "دعاء المساء" + S + "B" + T + "ذكر الليل");
		shadowOf(fav).clickMenuItem(R.id.fav_find);
		myfav_find find = Screens.next(fav);
		assertEquals(ar(254) + " : 3", ShadowToast.getTextOfLatestToast());
		// Before any query, every item of every section is listed: two in A and one in B.
		assertEquals(3, list(find).getAdapter().getCount());
		shadowOf(list(find)).performItemClick(2);
		assertEquals("ذكر الليل", started(find, ShowText.class).getStringExtra("Text"));

		// Matching items show their first 100 characters followed by two dots; shorter ones show
		// in full.
		assertEquals(Arrays.asList(LONG.substring(0, 100) + "..", "دعاء المساء"), rows(search(find, "دعاء")));
		ListView found = search(find, "كنز");
		assertEquals(1, found.getAdapter().getCount());
		shadowOf(found).performItemClick(0);
		// A tap on a shortened row still opens the full text.
		assertEquals(LONG, started(find, ShowText.class).getStringExtra("Text"));
	}

	@Test
	public void aSlowerOlderSearchDoesNotReplaceTheNewerResults() throws Exception {
		// "كنز" ends the last text only, so its search reads every long text; "دعاء" is found in
		// the titles at once.
		MainFav fav = sections("A" + T + String.join(N, Collections.nCopies(40,
				"دعاء " + "نص طويل ".repeat(250))) + " الكنز");
		shadowOf(fav).clickMenuItem(R.id.fav_find);
		myfav_find find = Screens.next(fav);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		EditText query = (EditText) find.findViewById(R.id.txt_search);
		// The slow query is typed first, so its thread finishes after the newer one's.
		query.setText("كنز");
		query.setText("دعاء");
		// Waits for both search threads.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(20000);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, list(find).getVisibility());
		// All 40 items match the newer query, while the older query matches only the last one, so
		// a count of 40 shows that the older result was not applied over the newer one.
		assertEquals(40, list(find).getAdapter().getCount());
	}
}
