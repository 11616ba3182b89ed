/*
 * Builds the screen the launcher routes to, using the routed intent, and prints its action-bar
 * title, subtitle and all visible text to standard output. The only checks are that the saying
 * screen is chosen and that its text carries the expected category marker.
 */
package prog412.zad_alsaliheen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher routes, and the screen it routes to is built and printed. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensTheSayingOfTheDay() {
		Intent routed = Screens.launch();
		assertEquals(Qawl_Activity.class.getName(), routed.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(Qawl_Activity.class, routed).setup().get();
		// Screens.texts collects the text of the whole view tree into the given builder.
		String shown = Screens.texts(screen.getWindow().getDecorView(), new StringBuilder()).toString();
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.println("title: " + screen.getActionBar().getTitle());
		System.out.println("subtitle: " + screen.getActionBar().getSubtitle());
		System.out.println(shown);
		assertTrue(shown, shown.contains("من مجموعة الأقوال"));
	}
}
