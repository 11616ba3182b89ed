/*
 * Lets the user add a text to a named section of the favourites store, or change one of its texts,
 * then reopens the Myfav screen on that section. The store is one string kept in the private file
 * ZMDB and also in a file on external storage. Sections are joined by sectionSeparator. Each
 * section is its name, then itemSeparator, then its texts joined by textSeparator. onCreate loads
 * the section chosen by the SecInd extra through ReFav and getSecText, and Add sends a new text to
 * WrFav or a change to editS, which rebuild the whole string and write both copies.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AddFav extends Activity {

	ActionBar ActBar;
	EditText EText;
	/**
	 * Index of the text being edited within the section. The Pos extra is always parsed, so a
	 * missing or non-numeric value makes onCreate throw.
	 */
	int pos;
	String type;
	String[] favText;
	String SdDB = "/sdcard/.ZSSDB.db";
	String dbFileName = "ZMDB";
	/**
	 * Set as a side effect of getSecText. WrFav finds the section to rewrite by this name, so
	 * getSecText must run before it.
	 */
	String SecName = "";
	String sectionSeparator = "#MSB#";
	String itemSeparator = "#&&&#";
	/**
	 * Stays 0 when the SecInd extra is missing or not a number.
	 */
	int secInd = 0;
	String textSeparator = "#StartNewText";
	String[] LWList;
	String Lng = "Lang";
	String langCode = "ar";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfav);
		
		langCode = RE(Lng);
		LWList = openfile("lang/" + langCode).split("\n");
		
		//ActionBar setting
		ActBar = getActionBar();
		ActBar.setDisplayShowTitleEnabled(false);
		ActBar.setDisplayUseLogoEnabled(true);
		ActBar.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.rgb(196, 180, 138)));

		Intent i = getIntent();
		type = i.getStringExtra("Type");
		String posText = i.getStringExtra("Pos");
		try {
			secInd = Integer.parseInt(i.getStringExtra("SecInd"));
		} catch (Exception e) {
		}
		
		pos = Integer.parseInt(posText);

		EText = (EditText) findViewById(R.id.addfavTEXT);

		favText = getSecText().split(textSeparator);
		// In Edit mode pos must index an existing text of the section, or favText[pos] throws.
		if (type.equals("Edit")) {
			EText.setText(favText[pos]);
		} else {
			EText.setHint(lng(261));
		}
		
		setBkg();
	}

	/**
	 * The colour strings come from the private files bkgC and txtC. Any missing or unparsable
	 * value makes a later step throw, and the catch skips every remaining step, which keep their
	 * defaults.
	 */
	public void setBkg() {
		try {
			String color = RE("bkgC"); 
	        MyFunctions MyF = new MyFunctions();
	
			ActBar.setBackgroundDrawable(new ColorDrawable(
					Color.parseColor(MyF.dc(color))));
	
			LinearLayout BIL = (LinearLayout) findViewById(R.id.mbkg);
			BIL.setBackgroundColor(Color.parseColor(color));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(MyF.dc(MyF.dc(color))));
				getWindow().setStatusBarColor(Color.parseColor(MyF.dc(MyF.dc(color))));
			}
			
			View line1 = findViewById(R.id.horizantal_line);
			line1.setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) { }
	}

	public void Add() {
		String text = EText.getText().toString();

		// Action 0 only dismisses the dialog, so the user stays on this screen to type a text.
		if (text.equals("")) {
			alert(lng(203), lng(204), 0);
		} else {
			if (type.equals("Edit")) {
				editS();
				return; // editS() has already restarted Myfav and finished.
			} else {
				WrFav(text);
			}
			alert("", lng(206), 1);
			restartAct();
			finish();
		}
	}

	/**
	 * Merges the SD-card copy into the internal copy. The SD copy is a backup: it restores the
	 * internal content only when that is empty.
	 */
	public String ReFav() {
		// Either reader gives "" for a missing file, so an absent internal copy counts as empty.
		String SdFav = SdRead(SdDB);
		String fav;
		try {
			fav = ReFast(dbFileName);
		} catch (Exception e) {
			fav = RE(dbFileName);
		}

		if (!SdFav.equals("error") && !SdFav.equals("")) {
			if (fav.equals("")) {
				if (fav.equals("")) {
					fav += textSeparator + SdFav;
				} else {
					fav = "";
				}
			}
		}
		if (fav.startsWith(textSeparator))
			fav = fav.replaceFirst(textSeparator, "");
		// Content with no itemSeparator is wrapped as one section named by language string 45. For
		// example, an empty internal copy and an SD copy of "a#StartNewTextb\n" become lng(45) +
		// "#&&&#a#StartNewTextb\n ".
		boolean b1 = fav.indexOf(itemSeparator) == -1;
		boolean b2 = !fav.equals("");
		if (b1 & b2) {
			fav = lng(45) + itemSeparator + fav + " ";
		}
		return fav;
	}

	/**
	 * A secInd past the last section makes the array index throw. A section with nothing after
	 * itemSeparator yields "".
	 */
	public String getSecText() {
		String secT = "";
		secT = ReFav().split(sectionSeparator)[secInd];
		
		SecName = secT.split(itemSeparator)[0];

		String txt = "";

		try {
			txt = secT.split(itemSeparator)[1];
		} catch (Exception e) {
		}
		return txt;
	}

	public void WrFav(String txt) {
		String secTxt = getSecText();

		// For example, section texts "a" plus the new text "c" give "a#StartNewTextc". An empty
		// section gives "#StartNewTextc", and the next step cuts the leading separator.
		secTxt += (textSeparator + txt);

		if (secTxt.startsWith(textSeparator))
			secTxt = secTxt.replaceFirst(textSeparator, "");

		String[] sT = secTxt.split(textSeparator);
		secTxt = "";
		for (int i = 0; i < sT.length; i++) {
			if (!sT[i].equals(" "))
				secTxt += textSeparator + sT[i];
		}
		if (secTxt.startsWith(textSeparator))
			secTxt = secTxt.replaceFirst(textSeparator, "");

		String fav = ReFav();
		String[] favS = fav.split(sectionSeparator);
		fav = "";
		// Sections keep their order. Every section whose name equals SecName receives the new
		// texts, and the others are copied unchanged.
		for (int i = 0; i < favS.length; i++) {
			String secN = favS[i].split(itemSeparator)[0];
			if (secN.equals(SecName)) {
				fav += sectionSeparator + SecName;
				fav += itemSeparator + secTxt;
			} else {
				fav += sectionSeparator + favS[i];
			}
		}
		if (fav.startsWith(sectionSeparator))
			fav = fav.replaceFirst(sectionSeparator, "");

		SdWrite(SdDB, fav);
		WR(dbFileName, fav);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.act_bar_add_fav, menu);
		menu.findItem(R.id.Add_).setTitle(lng(185));

		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			SpannableString span = new SpannableString(menu.getItem(i)
					.getTitle().toString());
			span.setSpan(
					new ForegroundColorSpan(Color.parseColor(RE("txtC"))),
					0, span.length(), 0);
			mi.setTitle(span);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.Add_:
			Add();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void alert(String title, String message, int action) {
		String okText = lng(209);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(okText, new FavAlertClickListener(action));
		builder.create().show();
	}

	/**
	 * Dialog button handler. When action is 1 it closes the activity; any other value only
	 * dismisses the dialog.
	 */
	class FavAlertClickListener implements DialogInterface.OnClickListener {
		private final AddFav activity = AddFav.this;

		private final int action;

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			if (action == 1) {
				activity.finish();
			}
			dialogInterface.cancel();
		}

		FavAlertClickListener(int what) {
			action = what;
		}
	}

	/**
	 * Reads the whole private file in chunks until read reports the end. Any failure, including a
	 * missing file, returns "".
	 */
	public String ReFast(String filename) {
		String output = "";

		try {
			FileInputStream fin = openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fin);
			char[] inputBuffer = new char[200000];

			int charRead = isr.read(inputBuffer);
			while (charRead > 0) {
				output += String.copyValueOf(inputBuffer, 0, charRead);
				charRead = isr.read(inputBuffer);
			}
			isr.close();
		} catch (Exception e) {
			output = "";
		}
		return output;
	}

	/**
	 * The chosen section must contain itemSeparator, or the [1] index below throws. Sections other
	 * than secInd are copied as they are.
	 */
	public void editS() {
		String favS[] = ReFav().split(sectionSeparator);
		String fav = "";
		String texts = "";
		String secT[];
		String secName;
		for (int i = 0; i < favS.length; i++) {
			if (i == secInd) {
				texts = favS[secInd].split(itemSeparator)[1];
				secT = texts.split(textSeparator);
				secName = favS[secInd].split(itemSeparator)[0];
				texts = "";
				for (int j = 0; j < secT.length; j++) {
					if (j == pos) {
						// The edited text gets a trailing space. For example, texts
						// "a#StartNewTextb" with pos 1 and input "x" give
						// "#StartNewTexta#StartNewTextx ", and SList then cuts the leading
						// separator.
						texts += textSeparator + EText.getText().toString() + " ";
					} else {
						texts += textSeparator + secT[j];
					}
				}
				texts = SList(texts, textSeparator);
				fav += (sectionSeparator + secName + itemSeparator + texts);
			} else {
				fav += (sectionSeparator + favS[i]);
			}
		}

		fav = SList(fav, sectionSeparator);

		SdWrite(SdDB, fav);
		WR(dbFileName, fav);
		Toast.makeText(getApplicationContext(), lng(206), 2)
				.show();
		restartAct();
		finish();
	}

	/**
	 * Strips up to two leading copies of separator. replaceFirst takes a regular expression; the
	 * separators passed here contain no regex metacharacters, so they match literally.
	 */
	public String SList(String text, String separator) {
		if (text.startsWith(separator)) {
			text = text.replaceFirst(separator, "");
		}
		if (text.startsWith(separator)) {
			text = text.replaceFirst(separator, "");
		}
		return text;
	}

	/**
	 * Counts from 1, so lng(1) is the first line of the language asset. Any index outside the list
	 * gives "Null".
	 */
	public String lng(int n) {
		String ln = "Null";
		try {
			ln = LWList[n - 1];
		} catch (Exception e) {
		}
		return ln;
	}

	/**
	 * The asset is read in one call sized by available(). On failure the exception text is
	 * returned, so lng then sees a one-line list.
	 */
	public String openfile(String fn) {
		String A;
		AssetManager manager = getAssets();
		try {
			InputStream open = manager.open(fn);
			byte[] buffer = new byte[open.available()];
			open.read(buffer);
			open.close();
			A = new String(buffer);
		} catch (Exception exception) {
			A = exception.toString();
		}
		return A;
	}

	public String RE(String filename) {
		String output = "";
		try {
			FileInputStream fin = openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fin);
			char[] inputBuffer = new char[20000];

			int charRead = isr.read(inputBuffer);
			while (charRead > 0) {
				output += String.copyValueOf(inputBuffer, 0, charRead);
				charRead = isr.read(inputBuffer);
			}
			isr.close();
		} catch (Exception e) {
			output = "";
		}
		return output;
	}

	/**
	 * Replaces the whole content of the private file, and write errors are ignored.
	 */
	public void WR(String Filen, String content) {
		try {
			FileOutputStream fout = openFileOutput(Filen, MODE_PRIVATE);
			OutputStreamWriter OWR = new OutputStreamWriter(fout);
			OWR.write(content);
			OWR.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Passes the section index as the "Index" string extra, so Myfav opens on the same section.
	 */
	public void restartAct() {
		Class activityClass;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.Myfav");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent i = new Intent(this, activityClass);
		i.putExtra("Index", secInd + "");
		startActivity(i);
		finish();
	}

	/**
	 * On success this also stores the file path under "fpath" in this activity's preferences. An
	 * IOException skips both steps.
	 */
	public void SdWrite(String FileName, String content) {
		File myFile = new File(FileName);
		try (FileWriter f = new FileWriter(myFile)) {
			f.write(content);
			f.close();
			SharedPreferences Sp = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor ed = Sp.edit();
			ed.putString("fpath", myFile.getPath());
			ed.commit();
		} catch (IOException e) {
		}
	}

	/**
	 * Each line is returned with "\n" appended, so the text read back ends in a newline. A read
	 * error returns whatever was gathered, "" if nothing.
	 */
	public String SdRead(String FileName) {
		File myFile = new File(FileName);
		StringBuilder text = new StringBuilder();
		try (FileReader fReader = new FileReader(myFile)) {
			BufferedReader bReader = new BufferedReader(fReader);
			String line;
			while ((line = bReader.readLine()) != null) {
				line += "\n";
				text.append(line);
			}
		} catch (IOException e) {
		}
		return text.toString();
	}
}
