/*
 * Gives the Quran screens one base activity. RE reads a named file from the app's private storage,
 * and openfile reads an asset. setBkg and ActBarTextColor colour the screen from the "bkgC" and
 * "txtC" settings. Subclasses assign ActBar and set a layout holding the mbkg and horizantal_line
 * views before calling either.
 */
package prog412.zad_alsaliheen;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * What the Quran viewer and the screens that open it (Go_To, SoraList, RandomAaya) share: the
 * settings files, the assets, the settings' colours and the coloured title.
 */
public abstract class QuranScreen extends Activity {

	ActionBar ActBar;
	/**
	 * Gives each screen the sura table and the colour darkener.
	 */
	MyFunctions my = new MyFunctions();

	public void ActBarTextColor(String title) {
		// The plain title stays if building the coloured HTML title throws.
		ActBar.setTitle(title);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + title + "</font>"));
		} catch (Exception e) {}
	}

	public void setBkg() {
		try {
			String bc = RE("bkgC");
			// Each dc call darkens by 20 per channel: bkgC "#c8dcc8" gives an action bar of
			// "#b4c8b4" and system bars of "#a0b4a0". All steps share one try, so the first
			// failure, such as an empty or invalid bkgC, skips every step after it.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(my.dc(bc))));
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bc));
			// setNavigationBarColor and setStatusBarColor exist only from API 21.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(my.dc(my.dc(bc))));
				getWindow().setStatusBarColor(Color.parseColor(my.dc(my.dc(bc))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {}
	}

	public String openfile(String filename) {
		String file = "";
		AssetManager manager = getAssets();
		try {
			InputStream open = manager.open(filename);
			byte[] buf = new byte[open.available()];
			open.read(buf);
			open.close();
			// The bytes are decoded with the platform's default charset.
			file = new String(buf);
		} catch (Exception e) {
			file = e.toString();
		}
		return file;
	}

	/**
	 * Returns "" when the file is missing or unreadable.
	 */
	public String RE(String fname) {
		String content = "";
		try {
			InputStreamReader isr = new InputStreamReader(openFileInput(fname));
			// Reads 1000-char chunks until read returns -1, so a file of any length is read whole.
			char[] inputBuffer = new char[1000];
			int charRead;
			while ((charRead = isr.read(inputBuffer)) > 0) {
				content += String.copyValueOf(inputBuffer, 0, charRead);
			}
			isr.close();
		} catch (Exception e) {
			content = "";
		}
		return content;
	}
}
