/*
 * Wraps Robolectric's own makeText and then attaches the view ToastPresenter builds for a text
 * toast, so getView() is never null in a test.
 */
package prog412.zad_alsaliheen;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's toasts as a phone gives them to this app (targetSdkVersion 23): a text toast has a
 * view, which the app's custom toasts style. Robolectric 4.18.1 on SDK 35 leaves it null whatever
 * the target. Registered for every test in robolectric.properties.
 */
@Implements(Toast.class)
public class TextToastWithView extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		// Built from the same context and text, so the view shows what the toast says.
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}
}
