/*
 * Checks how the home screen handles replies from a local UpdateServer: an update offer when the
 * server's version is newer, a one-time notice after enough launches, a correction value that
 * reaches the title, the download and install of the served file, and a server that cannot be
 * reached. serve() starts the server on a free port and routes plain HTTP to it through the JVM's
 * proxy properties. openAnswered() clears CLast and waits until the home screen writes the
 * server's last day into it, which marks the reply as handled. tearDown() stops the server and
 * restores the setting the other tests rely on.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import updateserver.UpdateServer;

/** The home screen's server check, against the replacement update server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	static final String NOTICE = "نص تجريبي من خادم التحديث";
	/**
	 * The server's day as an epoch-day number in text; CLast equal to it means the reply was
	 * handled.
	 */
	static final String LAST_DAY = "" + LocalDate.of(2020, 1, 1).toEpochDay();
	UpdateServer server;
	Path apk;

	@Before
	public void setUp() throws Exception {
		Screens.write("Lang", "ar");
		Screens.write("RMN", "1");
		byte[] bytes = new byte[50000];
		// A varied byte pattern, so a shortened or shifted download fails the byte-for-byte
		// comparison.
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
		apk = Files.write(Files.createTempFile("app", ".apk"), bytes);
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) server.stop();
		HomeTest.offline("http"); // back to the closed loopback port the other tests use
		Files.delete(apk);
	}

	/** Starts the server and points http://app-updates.example at it. */
	void serve(String latest, String notice, int correction) throws Exception {
		if (server != null) server.stop();
		// Port 0 lets the server take any free port, which port() reports.
		server = new UpdateServer(0, latest, notice, correction, LocalDate.of(2020, 1, 1), apk);
		// Java's URL connections send plain http requests through the proxy named in these
		// properties, so the home screen's requests reach the loopback server whatever host they
		// name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
	}

	/** Lets the main looper run until done() holds (the reply comes on another thread). */
	static void await(java.util.function.BooleanSupplier done) throws Exception {
		// At most 1000 rounds of 10 ms sleep plus 60 ms of looper time, about ten seconds of wall
		// time, before the assertion reports a timeout.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Opens Main and waits until it has dealt with the server's reply. */
	Main openAnswered() throws Exception {
		Screens.write("CLast", "");
		Main main = HomeTest.open();
		await(() -> Screens.read("CLast").equals(LAST_DAY));
		return main;
	}

	@Test
	public void olderVersionGetsTheUpdateDialogACurrentOneNone() throws Exception {
		serve("1.14", "", 0);
		openAnswered();
		// No update dialog follows the first reply, while the 1.15 reply below brings one.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("0", Screens.read("cUsed")); // the server has counted the uses

		serve("1.15", "", 0);
		Main main = openAnswered();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("تحديث التطبيق متوفر", shadowOf(update).getTitle().toString());
		update.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // from the store
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=prog412.zad_alsaliheen",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void noticeShowsOnceAfterEightLaunchesAndLeavesTheDailyNoticeSwitch() throws Exception {
		serve("1.14", NOTICE, 0);
		Screens.write("Notify", "0"); // the user turned the daily notice off
		Screens.write("usedCounter", "8");
		openAnswered();
		// usedCounter 8 shows nothing; at 9 the notice shows once with its heading, Notify stays 0
		// and a further launch does not show it again.
		assertEquals(0, HomeTest.shown(NOTICE));
		Screens.write("usedCounter", "9");
		openAnswered();
		assertEquals(1, HomeTest.shown(NOTICE));
		assertEquals(1, HomeTest.shown("إشعار"));
		assertEquals("0", Screens.read("Notify"));
		openAnswered();
		assertEquals(1, HomeTest.shown(NOTICE));
	}

	@Test
	public void newCorrectionReachesTheTitleAndTheLastDayIsStored() throws Exception {
		serve("1.14", "", 2);
		Main main = openAnswered();
		// Correction 2 is stored as auto_cor and changes the title to what HomeTest.title gives
		// for 2.
		assertEquals("2", Screens.read("auto_cor"));
		assertEquals(HomeTest.title(2, "ar"), main.getActionBar().getTitle().toString().trim());
		assertEquals(LAST_DAY, Screens.read("CLast"));
	}

	@Test
	public void yesDownloadsTheWholeFileAndStartsTheInstaller() throws Exception {
		// Granted before the download so the file can be written to external storage.
		shadowOf(Screens.app()).grantPermissions(HomeTest.STORAGE);
		serve("1.15", "", 0);
		Main main = openAnswered();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		File file = new File(Environment.getExternalStorageDirectory(), "Zad_AlSaliheen.apk");
		// The saved file must match the served one byte for byte.
		assertArrayEquals(Files.readAllBytes(apk), Files.readAllBytes(file.toPath()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void serverDownLeavesTheScreenWorking() throws Exception {
		HomeTest.offline("http");
		Main main = HomeTest.open();
		// No reply can come, so the looper runs a fixed 30 rounds instead of waiting on CLast.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// cUsed stays 1 here, where a handled reply sets it to 0 as in the first test.
		assertEquals("1", Screens.read("cUsed"));
		assertEquals(HomeTest.title(0, "ar"), main.getActionBar().getTitle().toString().trim());
		main.findViewById(R.id.MainButton2).performClick();
		assertEquals(ZSecondActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
