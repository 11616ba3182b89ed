/*
 * Drives three Quran home screens through their real views and checks that each starts QShow with
 * a "position" extra. That extra is a zero-based index counted over every aya of the Quran. goTo
 * is shared by two tests: it opens the go-to screen, picks a sura in the picker dialog, types an
 * aya and presses go. It leaves the started intent queued on the shadow activity for the caller to
 * take.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Go to a sura and aya, the sura list and a random aya, each opening the viewer QShow. */
@RunWith(RobolectricTestRunner.class)
public class QuranScreensTest {

	@Before
	public void setUp() throws Exception {
		// Reuses the Quran setup: Arabic language, text colour and the storage grant.
		new QuranTest().setUp();
	}

	static Go_To goTo(int sura, String aya) throws Exception {
		Go_To g = QuranTest.open("اذهب إلى آية");
		g.findViewById(R.id.goto_SoraButton).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertEquals(114, ((ListView) picker.findViewById(R.id.soraListView)).getAdapter().getCount());
		// Picker rows are zero-based, so sura n is row n - 1; the 114-row check runs on every
		// call.
		shadowOf((ListView) picker.findViewById(R.id.soraListView)).performItemClick(sura - 1);
		((EditText) g.findViewById(R.id.gotoAaya)).setText(aya);
		g.findViewById(R.id.goto_goto).performClick();
		return g;
	}

	@Test
	public void goToOpensTheViewerAtTheChosenAya() throws Exception {
		Go_To g = goTo(2, "286");
		assertEquals("البقرة", ((TextView) g.findViewById(R.id.goto_SoraButton)).getText().toString());
		Intent i = shadowOf(g).getNextStartedActivity();
		assertEquals(QShow.class.getName(), i.getComponent().getClassName());
		// Sura 2 starts after the 7 ayas of sura 1 (AayaIndex(2, 0) is 7), so aya 286 is 7 + 285 =
		// 292.
		assertEquals("292", i.getStringExtra("position"));
		assertEquals(292, QuranTest.row(QuranTest.build(QShow.class, i)));
		g.findViewById(R.id.goto_cancel).performClick();
		assertTrue(g.isFinishing());
	}

	@Test
	public void goToRefusesAnAyaTheSuraDoesNotHave() throws Exception {
		// 287 is one past the sura's last aya, and 0 and the empty text are refused too; each
		// refusal toasts a message ending in the sura's count and starts nothing.
		for (String aya : new String[] {"287", "0", ""}) {
			Go_To g = goTo(2, aya);
			assertNull(shadowOf(g).getNextStartedActivity());
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("286"));
		}
	}

	@Test
	public void suraListShowsEverySuraAndOpensItsFirstAya() throws Exception {
		SoraList s = QuranTest.open("فهرس السور");
		ListView l = QuranTest.list(s, R.id.main);
		assertEquals(114, l.getCount());
		assertEquals("1\nالفاتحة\nآياتها 7\n", Screens.texts(l.getAdapter().getView(0, null, l), new StringBuilder()).toString());
		assertEquals("114\nالناس\nآياتها 6\n", Screens.texts(l.getAdapter().getView(113, null, l), new StringBuilder()).toString());
		assertEquals("0", QuranTest.tap(s, R.id.main, 0).getStringExtra("position"));
		Intent last = QuranTest.tap(s, R.id.main, 113);
		assertEquals(QShow.class.getName(), last.getComponent().getClassName());
		// AayaIndex(114, 5) is 6235, so the last sura, with 6 ayas, starts at 6235 - 5 = 6230.
		assertEquals("6230", last.getStringExtra("position"));
	}

	@Test
	public void randomAyaOpensTheViewerAtTheAyaItShows() throws Exception {
		RandomAaya r = QuranTest.open("آية من القرآن");
		String[] names = r.openfile("f_sora").split("\n"), suras = r.openfile("spletted/harakat").split("&&");
		for (int n = 0; n < 3; n++) {
			String shown = ((TextView) r.findViewById(R.id.SHOW)).getText().toString();
			shadowOf(r).clickMenuItem(R.id.GoTo);
			Intent i = shadowOf(r).getNextStartedActivity();
			assertEquals(QShow.class.getName(), i.getComponent().getClassName());
			int p = Integer.parseInt(i.getStringExtra("position")), s = 0;
			while (p >= suras[s].split("##").length) p -= suras[s++].split("##").length;
			assertEquals(suras[s].split("##")[p] + "\n\n" + names[s] + " (" + (p + 1) + ")", shown);
			// The other menu item draws a new aya for the next round.
			shadowOf(r).clickMenuItem(R.id.other);
		}
	}
}
