/*
 * Shows a list of user-defined sections that are stored as one text blob, and lets the user open,
 * add, rename, reorder and delete them. ReFav reads the blob from internal storage and falls back
 * to a copy on external storage when the internal one is empty. sectionName splits the blob on
 * sectionSeparator into favText and into cleaned, shortened titles in favTitles, with matching
 * indices. Every change rebuilds the whole blob, writes it to both the internal file and the
 * external copy, then restarts the activity so the list is rebuilt from disk. A long press stores
 * the row in selectedIndex, which the edit, move and delete actions read afterwards.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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

public class MainFav extends Activity implements AdapterView.OnItemClickListener {

	ListView list;

	ProgressDialog progress;
	String[] SecName;
	private Handler handler = new Handler();	
	/**
	 * Path of the external copy of the blob; SdWrite rewrites it after every change and ReFav
	 * reads it back.
	 */
	String sdDbPath = "/sdcard/.ZSSDB.db";

	String dbFileName = "ZMDB";
	/**
	 * Each section in the blob has the form title + titleSeparator + body, and sections are joined
	 * with sectionSeparator. Neither separator contains regex metacharacters, so split and
	 * replaceFirst match them literally.
	 */
	String sectionSeparator = "#MSB#";
	String titleSeparator = "#&&&#";
	String txtPr = "";
	ActionBar ActBar;
	/**
	 * Holds the blob as last parsed by sectionName; the add dialog appends to it, and an empty
	 * value hides the list.
	 */
	String fullTextDB = "";
	String Lng = "Lang";
	String langCode = "ar";
	/**
	 * favTitles and favText are parallel: index i in the list is the title of favText[i], as long
	 * as no title contains "##".
	 */
	String[] favTitles;
	/**
	 * Row chosen by the last long press; editM, move and rem all act on this index.
	 */
	int selectedIndex;
	String[] favText;
	String[] LWList;

	public void onCreate(Bundle b) {

		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(b);
		setContentView(R.layout.myfav);
		// The language code has to be read before the language file is loaded, and LWList has to
		// be filled before any lng call below.
		langCode = RE(Lng);
		LWList = openfile("lang/" + langCode).split("\n");

		fullScreen();
		ActBar = getActionBar();
		ActBar.setDisplayShowTitleEnabled(false);
		ActBar.setDisplayUseLogoEnabled(true);
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196,
				180, 138)));

		// sectionName must run before the adapter is built, because it fills favTitles, and it
		// also provides SecName for checkFound.
		SecName = sectionName();
		list = (ListView) findViewById(R.id.myfaflist);
		list.setDivider(null);
		NormalListAdapter adapter = new NormalListAdapter(this, favTitles,
				RE("txtC"));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(new ListItemLongClickListener());
		String Total = lng(262) + " : ";
		if (fullTextDB.equals("")) {
			list.setVisibility(View.GONE);
		} else {
			// Reports the number of sections, which is the length of favText.
			Toast.makeText(this, Total + favText.length, 2)
					.show();
		}
		setBkg();
		ActBarTextColor(lng(263));
		// The saved scroll position is restored a quarter second later, once the list has been
		// laid out.
		handler.postDelayed(setPos, 250); // 0.25 second
	}

	public void ActBarTextColor(String title) {
		// The plain title is set first, so a title is still shown if building the coloured HTML
		// version throws.
		ActBar.setTitle(title);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\""
					+ RE("txtC") + "\">" + title + "</font>"));
		} catch (Exception e) {
		}
	}

	/**
	 * Colours the action bar, background, system bars and divider from the stored colour strings.
	 * Any failure, such as a missing file or a string parseColor rejects, skips the remaining
	 * steps without notice.
	 */
	public void setBkg() {
		try {
			String sc = RE("bkgC");
			MyFunctions mf = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(mf.dc(sc))));
			LinearLayout l = (LinearLayout) findViewById(R.id.mbkg);
			l.setBackgroundColor(Color.parseColor(sc));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// On Lollipop and later the navigation and status bars use sc passed through dc
				// twice, while the action bar uses it passed once.
				this.getWindow().setNavigationBarColor(
						Color.parseColor(mf.dc(mf.dc(sc))));
				this.getWindow().setStatusBarColor(
						Color.parseColor(mf.dc(mf.dc(sc))));
			}
			View v = findViewById(R.id.horizantal_line);
			v.setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {
		}
	}

	private Runnable setPos = new RestorePositionTask();

	class RestorePositionTask implements Runnable {
		public void run() {
			try {
				// Reads the row saved by SavPos; an empty or missing file makes parseInt throw,
				// and the list then stays at the top.
				list.setSelection(Integer.parseInt(RE("FavPos")));
			} catch (Exception e) {
			}
		}
	}

	public void fullScreen() {
		try {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		Intent i = new Intent(MainFav.this, Myfav.class);
		// The row position is passed as a string extra under "Index".
		i.putExtra("Index", "" + pos);
		startActivity(i);
	}

	class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
		MainFav activity = MainFav.this;

		public boolean onItemLongClick(AdapterView<?> arg0, View view, int pos, long id) {
			// Returning true consumes the long press, so onItemClick does not also fire for it.
			return activity.onLongListItemClick(view, pos, id);
		}
	}
	
	protected boolean onLongListItemClick(View v, int pos, long id) {

		choiceOption(pos);
		// The scroll position is saved because every action offered here ends by restarting the
		// activity.
		SavPos(list.getFirstVisiblePosition());
		return true;
	}

	public String[] sectionName() {

		String Text = ReFav();

		// b is true when the text has no title separator, and c is true when the text is
		// non-empty.
		boolean b = Text.indexOf(titleSeparator) != -1 ? false : true;
		boolean c = !Text.equals("") ? true : false;

		if (b & c) {
			Text = "\u0627\u0644\u0627\u0636\u0627\u0641\u0627\u062a \u0627\u0644\u0639\u0627\u0645\u0629" + titleSeparator + Text;
		}
		fullTextDB = Text;
		String[] sections = Text.split(sectionSeparator);
		String names = "";
		for (String s: sections) {
			// Only the title part of each section is kept, and each one is prefixed with "##" so
			// the titles can be split apart again after StH.
			s = s.split(titleSeparator)[0];
			names += "##" + s;
		}
		names = names.replaceFirst("##", "");
		favText = Text.split(sectionSeparator);
		names = StH(names);
		String[] sa = names.split("##");
		favTitles = new String[sa.length];
		for (int i = 0; i < sa.length; i++) {
			try {
				// Titles longer than 40 characters are cut to 40 and given "..", then cut at the
				// first newline. If the newline falls inside the first 40 characters, the ".." is
				// lost. A shorter title makes substring throw, and the catch keeps it whole.
				favTitles[i] = sa[i].substring(0, 40) + "..";
				favTitles[i] = favTitles[i].split("\n")[0];
			} catch (Exception e) {
				favTitles[i] = sa[i];
			}
		}
		return favTitles;
	}

	/**
	 * Returns the current blob, normalised so that it always carries at least one title when it is
	 * non-empty.
	 */
	public String ReFav() {
		// SdRead appends "\n" after every line it reads, so a restored copy ends with a newline.
		String sdText = SdRead(sdDbPath);
		String fav;
		try {
			fav = ReFast(dbFileName);
		} catch (Exception e) {
			fav = RE(dbFileName);
		}
		if (!sdText.equals("error") && !sdText.equals("")) {
			// The SD copy is a backup: it restores the internal copy only when that is empty, and
			// is never appended to a live internal copy.
			if (fav.equals("")) {
				if (fav.equals("")) {
					fav = fav + "#StartNewText" + sdText;
				} else {
					fav = "";
				}
			}
		}
		// Removes the marker that was placed in front of a restored external copy.
		if (fav.startsWith("#StartNewText")) {
			fav = fav.replaceFirst("#StartNewText", "");
		}

		boolean b = fav.indexOf(titleSeparator) != -1 ? false: true;
		boolean c = !fav.equals("") ? true: false;

		if (b & c) {
			// A non-empty blob with no titles gets the lng(45) title in front, and a trailing
			// space so that split keeps a non-empty body for it.
			fav = lng(45) + titleSeparator + fav + " ";
		}

		return fav;

	}

	public void Show(String Text) {

		Intent i = new Intent(MainFav.this, ShowText.class);
		i.putExtra("Text", Text);
		startActivity(i);

	}

	public void find() {
		Intent i = new Intent(MainFav.this, myfav_find.class);
		startActivity(i);
	}
	
	/**
	 * Deletes the selected section by rebuilding the blob from a fresh ReFav read and skipping
	 * index selectedIndex. For example, with sections A, B, C and selectedIndex 1, the loop builds
	 * "#MSB#A#MSB#C", and SList then reduces it to "A#MSB#C".
	 */
	public void rem(){
		String[] sa = ReFav().split(sectionSeparator);
		String ss = "";
		for(int i=0;i<sa.length;i++) {
			if (i!=selectedIndex) {
			  ss += sectionSeparator+sa[i];
			}
		}
		
		ss = SList(ss,sectionSeparator);
		SdWrite(sdDbPath,ss);
		WR(dbFileName,ss);
	    Toast.makeText(
							getApplicationContext(),
							lng(258), 2)
										.show();
	}

	/**
	 * Strips at most two leading copies of separator. The join loops add one separator before
	 * every element, including the first.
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
	 * Removes each listed code point and every doubled bracket pair, so that titles are compared
	 * and shown without them.
	 */
	public String StH(String Text) {

		Text = Text.replace("\u0651", "");
		Text = Text.replace("\u064b", "");
		Text = Text.replace("\u064c", "");
		Text = Text.replace("\u064d", "");
		Text = Text.replace("\u0652", "");
		Text = Text.replace("\u0654", "");
		Text = Text.replace("\u0655", "");
		Text = Text.replace("\u0640", "");
		Text = Text.replace("\u064e", "");
		Text = Text.replace("\u064f", "");
		Text = Text.replace("\u0650", "");
		Text = Text.replace("\u0653", "");
		Text = Text.replace("\u0670", "");
		Text = Text.replace("\u0656", "");
		Text = Text.replace("((", "");
		Text = Text.replace("))", "");
		Text = Text.replace("<<", "");
		Text = Text.replace(">>", "");
		Text = Text.replace("{{", "");
		Text = Text.replace("}}", "");

		return Text;
	}

	public void moveItem() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(lng(212));

		// The dialog lists SecName, so the item index chosen is a target position within the
		// current sections.
		b.setItems(SecName, new MoveItemListener());
		b.create().show();
	}

	class MoveItemListener implements DialogInterface.OnClickListener {
		MainFav activity = MainFav.this;

		public void onClick(DialogInterface dialog, int item) {

			// Writes the new order, then restarts the activity so the list is rebuilt from the
			// saved blob.
			move(activity.selectedIndex,item);
			Intent i = getIntent();
			finish();
			startActivity(i);
		}
	}

	/**
	 * Removes section Frm, then inserts it before the section that is now at index To. For
	 * example, with [A,B,C], move(2,0) gives [C,A,B].
	 */
	public void move(int Frm,int To) {
		String[] sa = favText;
		String moved = sa[Frm];
		String joined = "";

		for (int i = 0; i < sa.length; i++) {
			if (i != Frm) {
				joined += sectionSeparator + sa[i];
			}
		}
		if (joined.startsWith(sectionSeparator)) {
			joined = joined.replaceFirst(sectionSeparator, "");
		}
		sa = joined.split(sectionSeparator);
		joined = "";
		for (int j = 0; j < sa.length; j++) {
			if (j == To) {
				joined += sectionSeparator + moved + sectionSeparator + sa[j];
			} else {
				joined += sectionSeparator + sa[j];
			}
		}
		if (joined.startsWith(sectionSeparator)) {
			joined = joined.replaceFirst(sectionSeparator, "");
		}
		// When To is past the end of the shortened list, no insertion happened and the moved
		// section is appended. For example, with [A,B,C], move(0,2) leaves [B,C] with no j equal
		// to 2, so the count of 2 differs from 3 and the result is [B,C,A].
		if (favText.length != joined.split(sectionSeparator).length) {
			joined += sectionSeparator + moved;
		}
		SdWrite(sdDbPath,joined);
		WR(dbFileName, joined);
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add, menu);
		menu.findItem(R.id.fav_find).setTitle(lng(200));
		menu.findItem(R.id.addFav).setTitle(lng(182));
		// Every menu title is recoloured with the stored text colour; a colour string parseColor
		// rejects throws here, because nothing catches it.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem c = menu.getItem(i);
			SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
			s.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, s.length(), 0);
			c.setTitle(s);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Saves the first visible row before leaving, so RestorePositionTask can scroll back to it on
	 * the next visit.
	 */
	public void bacK(){
		int PagePos = list.getFirstVisiblePosition();
		try {
			SavPos(PagePos);
		} catch (Exception e){}
		super.onBackPressed();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean vv = true;
		switch (keyCode) {

			// The volume keys are consumed and do nothing, so they do not change the volume on
			// this screen.
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				break;

			case KeyEvent.KEYCODE_BACK:
				bacK();
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}

		return vv;
	} 

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean res;
		switch (menuItem.getItemId()) {
			case R.id.fav_find:
				find();
				res = true;
				break;
			case R.id.addFav:
				addM();
				res = true;
				break;

			default:
				res = super.onOptionsItemSelected(menuItem);
		}
		return res;
	}

	public void addM(){
		final EditText userInput;
		Button NoBtn;
		Button YesBtn;

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_section);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		dialog.show();

		final TextView tst = (TextView) dialog
			.findViewById(R.id.textView1);
		userInput = (EditText) dialog
			.findViewById(R.id.editTextDialogUserInput);

		NoBtn = (Button) dialog
			.findViewById(R.id.add_khatmaCancel);
		YesBtn = (Button) dialog
			.findViewById(R.id.add_khatmaSave);

		tst.setText(lng(266));
		YesBtn.setText(lng(185));
		NoBtn.setText(lng(186));
		userInput.setTextColor(Color.BLACK);
		NoBtn.setTextColor(Color.BLACK);
		YesBtn.setTextColor(Color.BLACK);

		NoBtn.setOnClickListener(new CancelAddListener(dialog));

		YesBtn.setOnClickListener(new SaveNewSectionListener(userInput, dialog));
	}
	
	class CancelAddListener implements View.OnClickListener {
		MainFav activity = MainFav.this;
		private final Dialog dialog;

		public void onClick(View v) {
			dialog.cancel();
		}
		CancelAddListener(Dialog d) {
			this.dialog = d;
		}
	}

	class SaveNewSectionListener implements View.OnClickListener {
		MainFav activity = MainFav.this;
		private final Dialog dialog;
		private final EditText userInput;

		public void onClick(View v) {
			// The typed name is kept in the shared txtPr field, which the edit dialog also
			// overwrites.
			txtPr = userInput.getText().toString();
			if (txtPr.equals("")) {
				Toast.makeText(
						getApplicationContext(),
						lng(183), 2)
				.show();
			} else if (checkFound(txtPr)) {

				String str = "";
				// Re-parses the stored blob so that fullTextDB is current before the new section
				// is appended to it.
				sectionName();
				// The new section gets a single-space body, so a later split on titleSeparator
				// still yields an element at index 1 when it is renamed.
				str = fullTextDB + sectionSeparator + txtPr + titleSeparator + " ";

				// When the blob was empty, the result starts with a separator, and it is removed
				// here.
				if (str.startsWith(sectionSeparator)) {
					str = str.replaceFirst(sectionSeparator, "");
				}

				WR(dbFileName, str);
				SdWrite(sdDbPath,str);
				dialog.cancel();
				startActivity(new Intent(getApplicationContext(), prog412.zad_alsaliheen.MainFav.class));
				finish();

			} else {
				Toast.makeText(
						getApplicationContext(),
						lng(184), 2)
				.show();
			}

		}
		SaveNewSectionListener(EditText ui, Dialog d) {
			this.userInput = ui;
			this.dialog = d;
		}
	}

	public void editM(){
		final EditText userInput;
		Button NoBtn;
		Button YesBtn;
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_section);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		dialog.show();

		final TextView tst = (TextView) dialog
			.findViewById(R.id.textView1);
		userInput = (EditText) dialog
			.findViewById(R.id.editTextDialogUserInput);
		NoBtn = (Button) dialog
			.findViewById(R.id.add_khatmaCancel);
		YesBtn = (Button) dialog
			.findViewById(R.id.add_khatmaSave);

		// menuList is read when the dialog opens; the save listener rebuilds the blob from this
		// snapshot.
		String[] menuList = ReFav().split(sectionSeparator);

		userInput.setTextColor(Color.BLACK);
		NoBtn.setTextColor(Color.BLACK);
		YesBtn.setTextColor(Color.BLACK);
		userInput.setText(menuList[selectedIndex].split(titleSeparator)[0]);
		tst.setText(lng(266));
		YesBtn.setText(lng(185));
		NoBtn.setText(lng(186));

		NoBtn.setOnClickListener(new CancelEditListener(dialog));
		YesBtn.setOnClickListener(new SaveEditedSectionListener(userInput, menuList, dialog));
	}
	
	class CancelEditListener implements View.OnClickListener {
		MainFav activity = MainFav.this;
		private final Dialog dialog;

		public void onClick(View v) {
			dialog.cancel();
		}
		CancelEditListener(Dialog d) {
			this.dialog = d;
		}
	}

	class SaveEditedSectionListener implements View.OnClickListener {
		MainFav activity = MainFav.this;
		private final Dialog dialog;
		private final EditText userInput;
		private final String[] menuList;

		public void onClick(View v) {
			txtPr = userInput.getText().toString();
			if (txtPr.equals("")) {
				Toast.makeText(
						getApplicationContext(),
						lng(183), 2)
				.show();
			} else {
				if (checkFound(txtPr)) {

					String str = "";

					for (int i = 0; i < menuList.length; i++) {
						if (i == selectedIndex) {
							// Only the text after the first titleSeparator is kept as the body;
							// anything after a second titleSeparator is dropped.
							str += sectionSeparator+txtPr+titleSeparator+ (menuList[selectedIndex].split(titleSeparator)[1]);
						} else {
							str += sectionSeparator+ menuList[i];
						}
					}

					str = SList(str, sectionSeparator);

					SdWrite(sdDbPath,str);
					WR(dbFileName, str);

					Toast.makeText(
							getApplicationContext(),
							lng(206), 2)
					.show();
					dialog.cancel();
					startActivity(new Intent(getApplicationContext(),prog412.zad_alsaliheen.MainFav.class));
					finish();

				} else {
					Toast.makeText(
							getApplicationContext(),
							lng(144), 2)
					.show();
				}

			}

		}
		SaveEditedSectionListener(EditText ui, String[] mL, Dialog d) {
			this.userInput = ui;
			this.menuList = mL;
			this.dialog = d;
		}
	}
	
	/**
	 * Returns true when s matches none of the titles in SecName, meaning the name is free. The
	 * titles there are already cleaned by StH and may be shortened, so s is compared against those
	 * forms.
	 */
	public boolean checkFound(String s) {
		boolean found = true;
		String[] check = SecName;
		for (int i = 0; i < check.length; i++) {
			if (check[i].equals(s)) {
				found = false;
			}
		}
		return found;
	}
	
	public void SavPos(int pos) {
		WR("FavPos", pos + "");
	}

	/**
	 * Stores the row for the action chosen later: item 0 edits, item 1 moves, and item 2 asks for
	 * confirmation before deleting.
	 */
	public void choiceOption(int pos) {
		selectedIndex = pos;
		String[] listOptionsText = new String[3];
		listOptionsText[0] = lng(179);
		listOptionsText[1] = lng(180);
		listOptionsText[2] = lng(181);

		AlertDialog.Builder b = new AlertDialog.Builder(this);

		b.setTitle("");

		b.setItems(listOptionsText, new ChoiceOptionListener());
		b.create().show();
	}
	
	class ChoiceOptionListener implements DialogInterface.OnClickListener {
		MainFav activity = MainFav.this;

		public void onClick(DialogInterface dialog, int item) {
			if (item == 0) {
				activity.editM();
			} else if (item == 1) {
				activity.moveItem();
			} else if (item == 2) {

				String title = lng(264);
				String msg = lng(265);

				DelAlert(title, msg);
			}
		}
	}
	
	public void DelAlert(String title, String msg) {
		AlertDialog.Builder choiceOnDel = new AlertDialog.Builder(this);

		choiceOnDel.setTitle(title);
		String yesTxt = lng(118);
		String noTxt = lng(119);
		choiceOnDel
			.setMessage(msg)
			.setCancelable(false)
			.setPositiveButton(yesTxt, new ConfirmDeleteListener())
			.setNegativeButton(noTxt, new CancelDeleteListener());
		choiceOnDel.create().show();
	}
	
	class ConfirmDeleteListener implements DialogInterface.OnClickListener {

		MainFav activity = MainFav.this;

		public void onClick(DialogInterface dialog, int item) {

			activity.rem();
			dialog.cancel();
			activity.restartActivity();
		}
	}

	class CancelDeleteListener implements DialogInterface.OnClickListener {

		MainFav activity = MainFav.this;

		public void onClick(DialogInterface dialog, int item) {
			dialog.cancel();
		}
	}	

	/**
	 * Takes a one-based index into the lines of the language file, so lng(1) returns LWList[0]. An
	 * index out of range returns the string "Null".
	 */
	public String lng(int lng) {
		String t = "Null";
		try {
			t = LWList[lng - 1];
		} catch (Exception e) {
		}
		return t;
	}

	/**
	 * Restarting with the same intent rebuilds the list from the stored blob.
	 */
	public void restartActivity() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	/**
	 * The internal file is written on every change too, so it and this SD backup stay in step.
	 */
	public void SdWrite(String path, String content_of_file) {

		File file = new File(path);
		try (FileWriter fw = new FileWriter(file)) {
			fw.write(content_of_file);
			fw.close();
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			// After a successful write, the path is recorded under "fpath" in this activity's
			// preferences.
			editor.putString("fpath", file.getPath());
			editor.commit();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns whatever was read before any IOException; a missing file gives "".
	 */
	public String SdRead(String path) {
		File file = new File(path);
		StringBuilder text = new StringBuilder();
		try (FileReader fileReader = new FileReader(file)) {

			BufferedReader br = new BufferedReader(fileReader);
			String line;

			while ((line = br.readLine()) != null) {
				text.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	/**
	 * Reads a whole asset in one call, using a buffer sized by available(). On failure, the
	 * exception's text is returned instead, so LWList would then hold that message.
	 */
	public String openfile(String fileName) {
		AssetManager mg = getAssets();
		String text = "";
		try {
			InputStream is = mg.open(fileName);
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			text = new String(data);

		} catch (Exception e) {
			text = e.toString();
		}
		return text;
	}

	/**
	 * Reads a whole internal file in chunks of up to 200000 characters. Any failure, including a
	 * missing file, returns "".
	 */
	public String ReFast(String file) {
		String output = "";
		try {
			FileInputStream fis = openFileInput(file);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer = new char[200000];

			int charRead;
			while ((charRead = isr.read(inputBuffer)) > 0) {

				output += String
					.copyValueOf(inputBuffer, 0, charRead);
			}
			isr.close();
		} catch (Exception e) {
			output = "";
		}
		return output;
	}

	/**
	 * Works the same way as ReFast, with 20000-character chunks; it is used for the small settings
	 * files and as a fallback for the blob.
	 */
	public String RE(String file) {
		String output = "";
		try {
			FileInputStream fis = openFileInput(file);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer = new char[20000];
			int charRead;
			while ((charRead = isr.read(inputBuffer)) > 0) {

				output += String.copyValueOf(inputBuffer, 0, charRead);
			}
			isr.close();
		} catch (Exception e) {
			output = "";
		}
		return output;
	}

	/**
	 * Replaces the whole internal file with str; write failures are ignored.
	 */
	public void WR(String file, String str) {
		try {
			FileOutputStream fos = openFileOutput(file, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(str);
			osw.close();
		} catch (Exception e) {
		}
	}

}
