/*
 * Gives the tests shared access to the running application: its private files read and written as
 * UTF-8 text, the language asset lines, and the step from one activity to the one it started. next
 * and launch both take the pending intent from a shadow and build its target with setup(), so
 * callers get an activity that is created, started and resumed.
 */
package prog412.zad_alsaliheen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: the app's private setting files, and moving from one screen to the next. */
final class Screens {
	private Screens() {}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void write(String name, String value) throws Exception {
		// MODE_PRIVATE replaces the file, so a write sets the whole value rather than appending.
		try (FileOutputStream out = app().openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(value.getBytes(StandardCharsets.UTF_8));
		}
	}

	static String read(String name) {
		try (FileInputStream in = app().openFileInput(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception missing) {
			return "";
		}
	}

	/** Line n (from 1) of the language file lang/<code>. */
	static String lng(String code, int n) throws Exception {
		// Splits on \n only; n counts from 1, and an n past the end throws.
		return new String(app().getAssets().open("lang/" + code).readAllBytes(), StandardCharsets.UTF_8)
				.split("\n")[n - 1];
	}

	/** The manifest's launcher activity as a phone starts it: builds it and lets its 600 ms router fire. */
	@SuppressWarnings("unchecked")
	static Intent launch() {
		Intent start = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> cls;
		try {
			// The class comes from the manifest's launcher entry; a missing class becomes an
			// AssertionError.
			cls = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Activity launcher = Robolectric.buildActivity(cls, start).setup().get();
		// 700 ms of looper time covers the router's 600 ms delay before its start is taken.
		ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** Builds the activity that the given screen started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// When nothing was started the intent is null and getComponent throws; a taken intent is
		// consumed.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Texts of the visible views under root, in layout order. */
	static StringBuilder texts(View view, StringBuilder out) {
		// Invisible and gone subtrees are skipped, so hidden labels never reach the text.
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
		return out;
	}
}
