/*
 * Opens Qawl_Activity with the intent the launcher routes to and works its buttons and menu.
 * Results are read from the message view, stored settings, dialogs, toasts and started intents.
 * Favourites are stored in ZMDB as sections joined by #MSB#; each section is a title and a body
 * split by #&&&#, and sayings within a body are joined by #StartNewText. Tests that copy or save a
 * saying grant storage first.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The saying of the day (Qawl_Activity), reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class QawlTest {

	private Qawl_Activity open() {
		// Each call runs the launcher again, so stored settings such as QType are read afresh.
		return Robolectric.buildActivity(Qawl_Activity.class, Screens.launch()).setup().get();
	}

	private String saying(Qawl_Activity screen) {
		return ((TextView) screen.findViewById(R.id.qawl_message)).getText().toString();
	}

	@Test
	public void showsASayingWithItsCategoryAndWritesDefaults() throws Exception {
		Qawl_Activity screen = open();
		assertTrue(saying(screen).contains("من مجموعة الأقوال"));
		assertEquals(Screens.lng("ar", 1), screen.getActionBar().getSubtitle());
		assertEquals("#c8dcc8", Screens.read("bkgC"));
		assertEquals("26", Screens.read("FontSize"));
		// Storage is not granted here, and both copy and favourite are hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.qawl_copy).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.qawl_fav).getVisibility());
	}

	@Test
	public void otherShowsAnotherSayingAndOkAndBackOpenHome() throws Exception {
		Qawl_Activity screen = open();
		String first = saying(screen);
		Thread.sleep(1100); // the pick follows the clock's seconds
		screen.findViewById(R.id.qawl_other).performClick();
		// Other must change the saying. Ok and Back must each start Main and finish the screen.
		assertNotEquals(first, saying(screen));
		screen.findViewById(R.id.qawl_ok).performClick();
		assertEquals(Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		Qawl_Activity again = open();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Main.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void stopMakesTheNextLaunchOpenHome() {
		Qawl_Activity screen = open();
		// Stop writes Qawl=0, so the next launch routes to the home screen.
		shadowOf(screen).clickMenuItem(R.id.QStop);
		assertEquals("0", Screens.read("Qawl"));
		assertEquals(Main.class.getName(), Screens.launch().getComponent().getClassName());
	}

	@Test
	public void chooseTakesTheNextSayingFromThePickedCategory() throws Exception {
		Qawl_Activity screen = open();
		shadowOf(screen).clickMenuItem(R.id.QChoose);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The category list has 18 items. Picking index 7 stores QType 7, shows a saying from
		// group 7 and sets the subtitle to entry 8, which is the index plus one.
		assertEquals(18, list.getListView().getCount());
		shadowOf(list).clickOnItem(7);
		assertEquals("7", Screens.read("QType"));
		assertTrue(saying(screen), saying(screen).contains("مجموعة الأقوال 7"));
		assertEquals(Screens.lng("ar", 8), screen.getActionBar().getSubtitle());
		// The chosen category is kept for the next launch.
		assertTrue(saying(open()).contains("مجموعة الأقوال 7"));
	}

	@Test
	public void copyPutsTheSayingOnTheClipboardAndSharesIt() {
		shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Qawl_Activity screen = open();
		screen.findViewById(R.id.qawl_copy).performClick();
		ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard may hold more than the saying, so only its start is checked.
		assertTrue(clip.getText().toString().startsWith(saying(screen)));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share intent is wrapped in a chooser and carries an image stream. The image file
		// must exist in external storage and must not be empty.
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "ZadQawl.jpg").length() > 0);
	}

	@Test
	public void favouriteGoesIntoANewSectionThenIntoThePickedOne() throws Exception {
		shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Qawl_Activity screen = open();
		// The stored text lacks the saying's first newline, so it is removed before comparing.
		String first = saying(screen).replaceFirst("\n", "");
		screen.findViewById(R.id.qawl_fav).performClick();
		// With ZMDB empty, the first favourite creates a section titled entry 45 without asking.
		assertEquals(Screens.lng("ar", 45) + "#&&&#" + first, Screens.read("ZMDB"));

		screen.findViewById(R.id.qawl_fav).performClick();
		// Saving the same saying into section 0 again shows toast 47 and adds nothing; the stored
		// value checked below still holds only two sayings.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Screens.lng("ar", 47), ShadowToast.getTextOfLatestToast());

		Thread.sleep(1100);
		screen.findViewById(R.id.qawl_other).performClick();
		String second = saying(screen).replaceFirst("\n", "");
		screen.findViewById(R.id.qawl_fav).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A new saying saved into section 0 shows toast 46 and is appended after #StartNewText.
		assertEquals(Screens.lng("ar", 46), ShadowToast.getTextOfLatestToast());
		assertEquals(Screens.lng("ar", 45) + "#&&&#" + first + "#StartNewText" + second, Screens.read("ZMDB"));

		// A blank-titled section is left out of the choice, and the chosen C still gets the saying.
		Screens.write("ZMDB", "A#&&&#x#MSB# #&&&#b#MSB#C#&&&# ");
		screen.findViewById(R.id.qawl_fav).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// C's blank body is replaced by the saying rather than joined to it.
		assertEquals("C#&&&#" + second, Screens.read("ZMDB").split("#MSB#")[2]);
	}
}
