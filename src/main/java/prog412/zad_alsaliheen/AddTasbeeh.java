/*
 * Lets the user add a tasbeeh name with a count, or rename one and change its count, then opens
 * TasbeehList. Names are kept in the private file TasbeehNameList, joined by textSeparator. Counts
 * are kept in TasbeehDB as entries of name, "#spPos#" and count, joined by "#spItem#"; getTNum
 * reads them and savTNum writes them, matching by name. onCreate loads the name list into favText
 * and the current count. Add, or edit when in Edit mode, writes both files, and a dialog with
 * action 2 then moves on to TasbeehList.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AddTasbeeh extends Activity {

	ActionBar ActBar;
	EditText EText, ENumber;
	TextView txtNumb;
	String type;
	/**
	 * The Pos extra is always parsed, so a missing or non-numeric value makes onCreate throw.
	 */
	int pos;
	String TasbeehNameList = "TasbeehNameList";
	String textSeparator = "#StartNewText";
	String[] favText;
	String TasbeehDB = "TasbeehDB";
	String TasbeehNumber = "";
	/**
	 * Name whose count is loaded. In Add mode it stays "", so the count field shows the count
	 * stored for the empty name, or 0.
	 */
	String ttxt = "";
	String[] LWList;
	String Lng = "Lang";
	String langCode = "ar";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_tasbeeh);
		
		langCode = RE(Lng);
		LWList = openfile("lang/" + langCode).split("\n");
		
		//Set ActionBar
		ActBar = getActionBar();
		ActBar.setDisplayShowTitleEnabled(false);
		ActBar.setDisplayUseLogoEnabled(true);
		ActBar.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.rgb(196, 180, 138)));

		//get Intent data
		Intent i = getIntent();
		type = i.getStringExtra("Type");
		pos = Integer.parseInt(i.getStringExtra("Pos"));

		//get item data
		EText = (EditText) findViewById(R.id.addTasbeehTEXT);
		ENumber = (EditText) findViewById(R.id.addTasbeehNumber);
		txtNumb = (TextView) findViewById(R.id.addtasbeehTextNumber);
		txtNumb.setText(lng(205));
		try {
			// A missing or invalid txtC value leaves the label in its default colour.
			txtNumb.setTextColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {
		}

		// edit rebuilds the list from this copy, read once here, and not from the file. In Edit
		// mode pos must be a valid index into it.
		favText = RE(TasbeehNameList).split(textSeparator);
		if (type.equals("Edit")) {
			ttxt = favText[pos];
			EText.setText(ttxt);
		} else {
			EText.setHint(lng(210));
		}
		
        TasbeehNumber = getTNum(ttxt) + "";
		ENumber.setText(TasbeehNumber);
		
		//Set Background
		setBkg();
	}

	/**
	 * The plain title is set first and stays if the coloured one fails. title is inserted into the
	 * HTML unescaped, so any markup in title is interpreted.
	 */
	public void ActBarTextColor(String title) {
		ActBar.setTitle(title);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC")
					+ "\">" + title + "</font>"));
		} catch (Exception e) {
		}
	}

	/**
	 * Same colouring as in the favourites screen. Any bad colour value skips the remaining steps.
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
		String name = EText.getText().toString();

		if (name.equals("")) {
			alert(lng(203), lng(204), 0);
		} else {
			if (type.equals("Edit")) {
				edit();
			} else {
				String TNL = RE(TasbeehNameList);
				// For example, the list "A" plus "B" gives "A#StartNewTextB". With an empty list
				// the leading separator is cut, leaving "B".
				TNL += (textSeparator + name);
				if (TNL.startsWith(textSeparator))
					TNL = TNL.replaceFirst(textSeparator, "");

				String num = ENumber.getText().toString();
				ttxt = EText.getText().toString();
				// Nothing is stored unless the count parses as an int. Otherwise the field is
				// reset to "0" and an error dialog is shown.
				try {
					int tNum = Integer.parseInt(num);
					WR(TasbeehNameList, TNL);
					savTNum(ttxt, tNum);
					alert("", lng(206), 2);
				} catch (Exception e) {
					ENumber.setText("0");
					alert(lng(207), lng(208), 0);
				}
			}
		}
	}

	/**
	 * The name list is written before the count is parsed, so a non-numeric count keeps the new
	 * name but saves no count. The count is stored under the new name, and any entry under the
	 * earlier name stays in TasbeehDB.
	 */
	public void edit() {
		String name = "";
		for (int i = 0; i < favText.length; i++) {
			if (i == pos) {
				name += textSeparator + EText.getText().toString();
			} else {
				name += textSeparator + favText[i];
			}
		}
		if (name.startsWith(textSeparator)) {
			name = name.replaceFirst(textSeparator, "");
		}

		WR(TasbeehNameList, name);

		String num = ENumber.getText().toString();
		ttxt = EText.getText().toString();
		try {
			int tNum = Integer.parseInt(num);
			savTNum(ttxt, tNum);
			alert("", lng(206), 2);
		} catch (Exception e) {
			alert(lng(207), lng(208), 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.act_bar_add_fav, menu);
		menu.findItem(R.id.Add_).setTitle(lng(185));

		for (int i = 0; i < menu.size(); i++) {
			MenuItem mi = menu.getItem(i);
			SpannableString span = new SpannableString(menu.getItem(i)
					.getTitle().toString());
			// A missing or invalid txtC value leaves the menu titles in their default colour.
			try {
				span.setSpan(
						new ForegroundColorSpan(Color.parseColor(RE("txtC"))),
						0, span.length(), 0);
			} catch (Exception e) {
			}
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
				.setPositiveButton(okText, new TasbeehAlertClickListener(action));
		builder.create().show();
	}

	/**
	 * When action is 2, this opens TasbeehList and closes this screen. When action is 1, it only
	 * closes. Other values just dismiss the dialog.
	 */
	class TasbeehAlertClickListener implements DialogInterface.OnClickListener {
		private final AddTasbeeh activity = AddTasbeeh.this;

		private final int action;

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			if (action == 1) {
				activity.finish();
			} else if (action == 2) {
                Context context = activity.getApplicationContext();
                Class activityClass;
				try {
					activityClass = Class.forName("prog412.zad_alsaliheen.TasbeehList");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				Intent intent = new Intent(context, activityClass);
				activity.startActivity(intent);
				activity.finish();
			}
			dialogInterface.cancel();
		}

		TasbeehAlertClickListener(int what) {
			action = what;
		}
	}

	/**
	 * Counts from 1 into the language lines. Out-of-range values give "Null".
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
	 * Reads the whole asset in one call. On failure it returns the exception text instead.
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

	/**
	 * Reads a private file in 200000-char chunks and returns "" on any failure.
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
	 * Every entry is checked, so the last entry with a matching name wins. Entries without a
	 * numeric count part are skipped, and no match gives 0. For example,
	 * "A#spPos#33#spItem#B#spPos#100" gives 100 for "B".
	 */
	public int getTNum(String TasName) {
		String DB = RE(TasbeehDB);
		final String Sep1 = "#spItem#", Sep2 = "#spPos#";
		String entry;
		int count = 0;
		if (!DB.equals("")) {
			String[] entries = DB.split(Sep1);
			for (int i = 0; i < entries.length; i++) {
				entry = entries[i];
				try {
					if (TasName.equals(entry.split(Sep2)[0])) {
						count = Integer.parseInt(entry.split(Sep2)[1]);
					}
				} catch (Exception e) {
				}
			}
		}
		return count;
	}

	/**
	 * Entries keep their order, every entry with a matching name gets the new count, and a name
	 * not found is appended. For example, "A#spPos#33" with ("B", 7) builds
	 * "#spItem#A#spPos#33#spItem#B#spPos#7", and cutting the leading separator leaves
	 * "A#spPos#33#spItem#B#spPos#7".
	 */
	public void savTNum(String TasName, int Num) {
		String DB = RE(TasbeehDB);
		final String Sep1 = "#spItem#", Sep2 = "#spPos#";
		String newS = "";
		String entry;
		boolean found = false;
		if (!DB.equals("")) {
			String[] entries = DB.split(Sep1);
			for (int i = 0; i < entries.length; i++) {
				entry = entries[i];
				try {
					if (TasName.equals(entry.split(Sep2)[0])) {
						newS += Sep1 + TasName + Sep2 + Num;
						found = true;
					} else {
						newS += Sep1 + entry;
					}
				} catch (Exception e) {
				}
			}
			if (!found) {
				newS += Sep1 + TasName + Sep2 + Num;
			}
			if (newS.startsWith(Sep1))
				newS = newS.replaceFirst(Sep1, "");
		} else {
			// An empty or missing file gets a single entry with no "#spItem#".
			newS += TasName + Sep2 + Num;
		}
		WR(TasbeehDB, newS);
	}

	/**
	 * Same as ReFast but with 20000-char chunks. The chunk size only changes how many reads a
	 * large file takes.
	 */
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
	 * Overwrites the whole private file, and errors are ignored.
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

}
