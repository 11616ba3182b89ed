/*
 * Builds one list row per aya from the harakat asset, jumps to a saved or requested row, and keeps
 * the first row shown in the private "fPos" file when paused. The save menu item opens a name
 * dialog. Its save button passes the title and the first visible row to savBookMark, which
 * rewrites the bookmark list in the private file and in the external-storage copy. lng reads
 * labels from the language file that onCreate loads, so it depends on onCreate having run.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * The whole Quran, one aya a row, opened at the extra "position" (the aya's index over all suras,
 * from 0) or at the row kept in "fPos". The menu saves the first row shown as a bookmark that
 * bookMark lists: "title#spPos#row" entries joined by "#spItem#", ending "!!?".
 */
public class QShow extends QuranScreen {

	ListView ListV;
	String[] LWList;
	/**
	 * DB names the private file and SdDB the external one; savBookMark writes the same string to
	 * both.
	 */
	String DB = "ConDB", SdDB = ".ZadCDB2.db", spItem = "#spItem#", spPos = "#spPos#";
	// Added to the names of bookmarks saved here; QAjzaaShow sets "GZGZ", by which bookMark
	// reopens them there.
	String mark = "";
	/**
	 * Null when the viewer is opened without a "MarkName" extra; save then offers an empty name.
	 */
	String markName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_show);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LWList = openfile("lang/" + RE("Lang")).split("\n");
		markName = getIntent().getStringExtra("MarkName");
		String[] soraNames = openfile("f_sora").split("\n");
		// Suras are separated by "&&" and ayas by "##". Rows follow sura order, then aya order,
		// which is the order AayaIndex counts in, so an index from it selects that aya's row.
		String[] suras = openfile("spletted/harakat").split("&&");
		ArrayList<String> rows = new ArrayList<String>(), numbers = new ArrayList<String>();
		for (int s = 0; s < suras.length; s++) {
			String[] ayas = suras[s].split("##");
			for (int a = 0; a < ayas.length; a++) {
				// The adapter shows the part before "&" as the sura's name, over its first aya.
				rows.add(a == 0 ? soraNames[s] + "&" + ayas[a] : ayas[a]);
				// The number restarts at 1 in every sura.
				numbers.add("(" + (a + 1) + ")");
			}
		}
		Typeface fontMe = Typeface.createFromAsset(getAssets(), "fonts/me_quran_volt_newmet.ttf");
		// 28 stays when the setting is missing or not a number.
		int size = 28;
		try {
			size = Integer.parseInt(RE("FontSize"));
		} catch (Exception e) {}
		ListV = (ListView) findViewById(R.id.show_ListView);
		ListV.setDivider(null);
		ListV.setAdapter(new MySorahShowAdapter(this, rows.toArray(new String[0]), numbers.toArray(new String[0]),
				fontMe, fontMe, fontMe, null, null, size, "f1", RE("txtC"), 0, null, ""));
		// "fPos" holds this viewer's row while it lives; its callers blank it before a new open.
		String pos = RE("fPos");
		// With no "position" extra, pos is null, parseInt throws, and the list stays at its top.
		if (pos.equals("")) pos = getIntent().getStringExtra("position");
		try {
			ListV.setSelection(Integer.parseInt(pos));
		} catch (Exception e) {}
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		setBkg();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving for good forgets the row, so that the next open goes to its own position.
		WR("fPos", isFinishing() ? "" : ListV.getFirstVisiblePosition() + "");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.new_show_above20, menu);
		menu.findItem(R.id.aSave).setTitle(lng(185));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.aSave) save();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks for the bookmark's name; opened from a bookmark, its name is offered, and saving under
	 * it moves that bookmark to the row shown.
	 */
	public void save() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_khatma);
		dialog.show();
		final EditText name = (EditText) dialog.findViewById(R.id.editTextDialogUserInput);
		Button cancel = (Button) dialog.findViewById(R.id.add_khatmaCancel);
		Button save = (Button) dialog.findViewById(R.id.add_khatmaSave);
		cancel.setText(lng(186));
		save.setText(lng(185));
		// The GZGZ suffix is removed from the shown name, and save appends this viewer's mark
		// again, so the title again matches the stored entry.
		if (markName != null) name.setText(markName.replace("GZGZ", ""));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = name.getText().toString();
				// An empty name is refused with a message, and the dialog stays open.
				if (title.equals("")) {
					Toast.makeText(getApplicationContext(), lng(183), Toast.LENGTH_SHORT).show();
					return;
				}
				// The row saved is the one at the top when save is pressed.
				savBookMark(title + mark, ListV.getFirstVisiblePosition());
				Toast.makeText(getApplicationContext(), "تم الحفظ", Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}
		});
	}

	/**
	 * An entry of that title gets the new row in place; otherwise one is added at the end. Both
	 * copies are written the same.
	 */
	public void savBookMark(String title, int row) {
		String r = "";
		boolean found = false;
		String old = RE(DB);
		// With the app's own copy gone (data cleared), the external copy still holds the
		// bookmarks that bookMark lists.
		if (old.equals("")) old = SdRead(SdDB);
		// Only the text before the first "!!?" is read. It is split into entries, and the empty
		// piece before a leading separator is skipped.
		for (String item : old.split("!!\\?", 2)[0].split(spItem)) {
			if (item.equals("")) continue;
			// Titles are compared with their mark suffix, so the same name saved from QShow and
			// from QAjzaaShow gives two entries.
			if (item.split(spPos)[0].equals(title)) {
				item = title + spPos + row;
				found = true;
			}
			r += spItem + item;
		}
		if (!found) r += spItem + title + spPos + row;
		// Example: old "A#spPos#5!!?" saving B at row 9 builds
		// "#spItem#A#spPos#5#spItem#B#spPos#9", and dropping the first separator gives
		// "A#spPos#5#spItem#B#spPos#9!!?". The separator has no regex metacharacters, so
		// replaceFirst matches it literally.
		r = r.replaceFirst(spItem, "") + "!!?";
		WR(DB, r);
		SdWrite(SdDB, r);
	}

	public void SdWrite(String fileName, String text) {
		// The file sits at the top of external storage; any failure to write it is ignored.
		try (FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory() + "/" + fileName))) {
			writer.write(text);
			writer.close();
		} catch (Exception e) {}
	}

	public String SdRead(String fileName) {
		String text = "";
		try (BufferedReader in = new BufferedReader(new FileReader(new File(Environment.getExternalStorageDirectory() + "/" + fileName)))) {
			String line;
			while ((line = in.readLine()) != null) text += line;
			in.close();
		} catch (Exception e) {}
		return text;
	}

	public String lng(int n) {
		String text = "Null";
		try {
			text = LWList[n - 1];
		} catch (Exception e) {}
		return text;
	}

	public void WR(String fname, String content) {
		try {
			// MODE_PRIVATE replaces the file's whole content; failures are ignored.
			OutputStreamWriter osw = new OutputStreamWriter(openFileOutput(fname, MODE_PRIVATE));
			osw.write(content);
			osw.close();
		} catch (Exception e) {}
	}
}
