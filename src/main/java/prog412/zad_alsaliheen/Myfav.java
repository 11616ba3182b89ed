/*
 * Shows one section of a saved-favorites store as a list and lets the user open, edit, reorder,
 * move between sections or delete its items. The store is a single text kept in two copies, a
 * private app file and a file on external storage. ReFav reads it and restores from the external
 * copy when the private one is empty, and every change rebuilds the whole text and writes both
 * copies through SdWrite and WR. A long press records selectedIndex and opens an options dialog
 * whose actions all read that field; most changes end in restartAct, which reopens the same
 * section so the list is rebuilt from the store. The scroll position is saved to "FavPos" on long
 * press and on back, and restored shortly after creation.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class Myfav extends Activity
implements AdapterView.OnItemClickListener {

	/**
	 * Hidden instead of filled when the chosen section has no items.
	 */
	ListView favList;
	/**
	 * favTexts holds each item's full text, used when opening it; favTitles holds the shortened
	 * list labels at the same indexes.
	 */
	String[] langLines, sections, favTexts, favTitles;
	/**
	 * Store layout: sections joined by sectionSeparator, each section being title + itemSeparator
	 * + items, with the items joined by textSeparator. For example
	 * "A#&&&#x#StartNewTexty#MSB#B#&&&# " holds section A with items x and y, and section B, which
	 * is empty.
	 */
	String langCode, text, sdFavPath = "/sdcard/.ZSSDB.db", dbFileName = "ZMDB", sectionSeparator = "#MSB#", itemSeparator = "#&&&#", currentSectionName = "", textSeparator = "#StartNewText", langKey = "Lang";
	ProgressDialog progress;
	ActionBar actionBar;
	/**
	 * sectionIndex is the section shown, taken from the "Index" extra with 0 as the default;
	 * selectedIndex is the long-pressed row that edit, move, rem and AddToFav act on.
	 */
	int sectionIndex, selectedIndex;
	
	private Handler uiHandler = new Handler();
	/**
	 * Posted with a delay from onCreate so the list has its adapter before scrolling. A missing or
	 * non-numeric "FavPos" makes parseInt throw, and the list then stays at the top.
	 */
	private Runnable setPos = new Runnable() {
		public void run() {
			try {
				favList.setSelection(Integer.parseInt(RE("FavPos")));
			} catch (Exception e) {
			}
		}
	};
	
	@Override
	public void onCreate(Bundle st) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		
		super.onCreate(st);
		setContentView(R.layout.myfav);
		
		// The saved language code names an asset file; lng looks up its lines by 1-based number.
		langCode = RE(langKey);
		langLines = openfile("lang/" + langCode).split("\n");
		
		fullScreen();
		actionBar = getActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		
		// Get Section Index
		Intent intent = getIntent();
		sectionIndex = 0;
		// A missing or non-numeric extra leaves section 0.
		try {
			sectionIndex = Integer.parseInt(intent.getStringExtra("Index"));
		} catch (Exception e) {
		}
		try {
			
			// Read Fav Database
			text = ReFav();
			
			// A stored text with no itemSeparator is taken as the items of one section, titled
			// lng(45), so the split below still finds a title.
			if (text.indexOf(itemSeparator) == -1 & !text.equals("")) {
				text = lng(45) + itemSeparator + text;
			}
			// Split Favorite Sections
			sections = text.split(sectionSeparator);
			
			// Set Section Name
			text = sections[sectionIndex];
			currentSectionName = text.split(itemSeparator)[0];
			
			ActBarTextColor(currentSectionName);
			
			// If no items found
			if (text.split(itemSeparator).length < 2) {
				text = " ";
			} else {
				text = text.split(itemSeparator)[1];
			}
			String[] texs = text.split(textSeparator);
			
			// Set Arrays & Adapter
			String[] starts = StH(text).split(textSeparator);
			favTexts = texs;
			favTitles = new String[starts.length];
			
			// Title of first 40 characters
			for (int i = 0; i < starts.length; i++) {
				// substring(0, 40) throws on items shorter than 40 characters, and the catch then
				// uses the whole item. A 50-character item becomes its first 40 characters plus
				// "..". If a newline falls within those 40 characters, the label is cut there and
				// the ".." is dropped.
				try {
					String start = starts[i].substring(0, 40);
					start = start + "..";
					start = start.split("\n")[0];
					favTitles[i] = start;
				} catch (Exception e) {
					favTitles[i] = starts[i];
				}
			}
			
			favList = (ListView) findViewById(R.id.myfaflist);
			favList.setDivider(null);
			
			// Set Adapter
			NormalListAdapter adapter = new NormalListAdapter(this, favTitles, RE("txtC"));
			favList.setAdapter(adapter);
			
			// Set On Click
			favList.setOnItemClickListener(this);
			favList.setOnItemLongClickListener((new AdapterView.OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> p1, View view, int position, long id) {
					return onLongListItemClick(view, position, id);
				}
			}));
			
			// Toast
			String msg = lng(254) + " : ";
			if (text.equals("") | text.equals(" ")) {
				// An empty section hides the list.
				favList.setVisibility(View.GONE);
			} else {
				// The count is favTexts.length, so a section with three items shows msg followed
				// by 3.
				Toast.makeText(this, msg + favTexts.length, 2).show();
			}
			uiHandler.postDelayed(setPos, 250);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), 2).show();
		}
		// Runs outside the try, so the colors are applied even when loading the section failed.
		setBkg();
	}
	public void ActBarTextColor(String text) {
		// The plain title is set first and stays if building the colored one fails.
		actionBar.setTitle(text);
		try {
			actionBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + text + "</font>"));
		} catch(Exception e) {}
	}
	public void setBkg(){
		try {
			// Any failure, such as an empty "bkgC" making parseColor throw, skips every later
			// step, and the fixed action bar color set in onCreate remains.
			String bkgColor = RE("bkgC");
			MyFunctions mf = new MyFunctions();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(bkgColor))));
			LinearLayout l = (LinearLayout) findViewById(R.id.mbkg);
			l.setBackgroundColor(Color.parseColor(bkgColor));
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(bkgColor))));
				window.setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkgColor))));
			}
			View v = findViewById(R.id.horizantal_line);
			v.setBackgroundColor(Color.parseColor(RE("txtC")));
			
		}catch(Exception e){}
	}
	public void fullScreen(){
		try {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch(Exception e){}
	}
	@Override
	public void onItemClick(AdapterView<?> p1, View p2, int position, long p4) {
		// Opens the full stored text of the row, not its shortened title.
		Show(favTexts[position]);
	}
	protected boolean onLongListItemClick(View v, final int position, long id) {
		// choiceOptionSub sets selectedIndex before any of its dialog actions can run.
		choiceOptionSub(position);
		SavPos(favList.getFirstVisiblePosition());
		return true;
	}
	/**
	 * The sdcard copy is a backup: it restores the private copy only when that is empty. A missing
	 * sdcard file reads as "" and leaves the private copy alone.
	 */
	public String ReFav() {
		// SdRead appends '\n' after every line, so a restored copy carries a trailing newline.
		String csd = SdRead(sdFavPath);
		String cin = "";
		try {
			cin = ReFast(dbFileName);
		} catch (Exception e) {
			cin = RE(dbFileName);
		}
		// The external copy is used only when it is non-empty and the private copy is empty. In
		// that case cin becomes textSeparator + csd, and the leading separator is stripped just
		// below.
		if(csd.equals("error") || csd.equals("")){
		} else {
			if (cin.equals("")) {

				if (cin.equals("")) {
					cin = cin + textSeparator + csd;
				} else {
					cin = "";
				}
			}
		}
		if (cin.startsWith(textSeparator)) {
			cin = cin.replaceFirst(textSeparator, "");
		}
		// Like onCreate, this treats untitled content as one section titled lng(45); here a " " is
		// also appended to the items.
		if (cin.indexOf(itemSeparator) == -1 & !cin.equals("")) {
			cin = lng(45) + itemSeparator + cin + " ";
		}
		return cin;
	}
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void Show(String text) {
		Class activityClass;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.ShowText");
		} catch(ClassNotFoundException e) {
			// The class name is fixed, so a missing class surfaces as an error instead of a
			// checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("Text", text);
		startActivity(intent);
	}
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void add() {
		Class activityClass;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.AddFav");
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent intent = new Intent(this, activityClass);
		// Extras are passed as strings; onCreate reads "Index" back with parseInt in the same way.
		intent.putExtra("Pos", "0");
		intent.putExtra("Type", "Add");
		intent.putExtra("SecInd", "" + sectionIndex);
		startActivity(intent);
		// The activity finishes, so on return the list is not shown from this instance's stale
		// arrays.
		finish();
	}
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void find() {
		Class activityClass;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.myfav_find");
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}
	/**
	 * Rebuilds the whole file with one item skipped. Both stores are written so the sdcard backup
	 * stays in step.
	 */
	public void rem(int secNumber, int itemNumber) {
		String text = ReFav();
		String[] sections = text.split(sectionSeparator);
		String newText = "";
		// Sections other than secNumber are copied unchanged; the matching one is rebuilt with the
		// remaining items in their order.
		for (int f = 0; f < sections.length; f++) {
			if (f == secNumber) {
				String oldItems = sections[sectionIndex].split(itemSeparator)[1];
				String[] itemArray = oldItems.split(textSeparator);
				String secTitle = sections[sectionIndex].split(itemSeparator)[0];
				String newItems = "";
				// Indexes run over favTexts, the items shown on screen, and the one at itemNumber
				// is left out. Removing item 1 of [x, y, z] leaves x and z.
				for (int k = 0; k < favTexts.length; k++) {
					// Skip the removed item
					if (!(k == itemNumber)) {
						newItems = newItems + textSeparator + itemArray[k];
					}
				}
				newItems = SList(newItems, textSeparator);
				// An emptied section keeps the " " body a new section is written with.
				if (newItems.equals("")) {newItems = " ";}
				newText = newText + sectionSeparator + secTitle + itemSeparator + newItems;
			} else {
				newText = newText + sectionSeparator + sections[f];
			}
		}
		// Remove first separator
		newText = SList(newText, sectionSeparator);
		SdWrite(sdFavPath, newText);
		WR(dbFileName, newText);
	}
	public String SList(String text, String separator) {
		// Strips up to two leading separators. "#MSB##MSB#A" becomes "A", while a third leading
		// copy would remain.
		if (text.startsWith(separator)) {
			text = text.replaceFirst(separator, "");
		}
		if (text.startsWith(separator)) {
			text = text.replaceFirst(separator, "");
		}
		return text;
	}
	public String StH(String text) {
		// Removes a fixed set of single marks and the paired markers "((", "))", "<<", ">>", "{{"
		// and "}}". Titles are built from the result; stored texts are left as they are.
		return text.replace("ّ", "").replace("ً", "").replace("ٌ", "").replace("ٍ", "").replace("ْ", "").replace("ٔ", "").replace("ٕ", "").replace("ـ", "")
			.replace("َ", "").replace("ُ", "").replace("ِ", "").replace("ٓ", "").replace("ٰ", "").replace("ٖ", "")
			.replace("((", "").replace("))", "").replace("<<", "").replace(">>", "").replace("{{", "").replace("}}", "");
	}
	public void AddToFav(final String item) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(lng(27));
		String[] sections = sectionName();
		// An empty store makes sectionName return one "" entry. The item is then written as the
		// only item of a new section, with no dialog shown.
		if (sections.length == 1  & sections[0].equals("")) {
			WrFav("no", 0, item);
			Toast.makeText(getApplicationContext(), "تمت الاضافة", Toast.LENGTH_SHORT).show();
		} else {
			ad.setItems(sections, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int num) {
						// num counts only the sections sectionName() lists; skip the blank-titled
						// ones it leaves out to reach the stored index.
						String[] all = ReFav().split(sectionSeparator);
						for (int d = 0; d <= num & d < all.length; d++) {
							String t = all[d].split(itemSeparator)[0];
							if (t.equals(" ") | t.equals("  ")) num++;
						}
						// Moving to the section already shown only shows lng(255). Otherwise the
						// item is appended to the target first, and rem then rebuilds the store,
						// which now holds that addition, without the item in the current section.
						if (num != sectionIndex) {
							WrFav("ff", num, item);
							rem(sectionIndex, selectedIndex);
							Toast.makeText(getApplicationContext(), lng(256), Toast.LENGTH_SHORT).show();
							restartAct();
						} else {
							Toast.makeText(getApplicationContext(), lng(255), 2).show();
						}
					}
				});
			ad.create().show();
		}
	}
	public String getSecText(int number) {
		String oldText = "";
		try {
		String[] sections = ReFav().split(sectionSeparator);
		// A section with no itemSeparator has no element 1; the exception is swallowed and "" is
		// returned.
		oldText = sections[number].split(itemSeparator)[1];
		} catch(Exception e) {}
		return oldText;
	}
	public void WrFav(String type, int sec, String newText) {
		// Read before any change so the rewritten section keeps its title.
		String oldSectionTitle = ReFav().split(sectionSeparator)[sec].split(itemSeparator)[0];
		if (!type.equals("no")) {
			String oldText = getSecText(sec);
			// oldText is " " for an empty section. " " + textSeparator + "x" splits into [" ",
			// "x"], and the loop below drops the " ", leaving just "x".
			newText = oldText + textSeparator + newText;
			if (newText.startsWith(textSeparator)) {
				newText = newText.replaceFirst(textSeparator, "");
			}
			String[] newTextList = newText.split(textSeparator);
			String keptItems = "";
			for (int f = 0; f < newTextList.length; f++) {
				String item = newTextList[f];
				if (!item.equals(" ")) {
					keptItems = keptItems + textSeparator + item;
					
				}
			}
			newText = keptItems;
			if (newText.startsWith(textSeparator)) {
				newText = newText.replaceFirst(textSeparator, "");
			}
			String[] splitList = ReFav().split(sectionSeparator);
			String joined = "";
			for (int d = 0; d < splitList.length; d++) {
				if (d == sec) {
					joined = joined + sectionSeparator + oldSectionTitle + itemSeparator + newText;
				} else {
					joined = joined + sectionSeparator + splitList[d];
				}
			}
			if (joined.startsWith(sectionSeparator)) {
				joined = joined.replaceFirst(sectionSeparator, "");
			}
			SdWrite(sdFavPath, joined);
			WR(dbFileName, joined);
		} else {
			// The "no" path replaces the whole store with a single lng(45) section holding
			// newText; AddToFav takes it only when the store has no sections.
			newText = lng(45) + itemSeparator + newText;
			SdWrite(sdFavPath, newText);
			WR(dbFileName, newText);
		}
	}
	/**
	 * Lists section titles in store order, skipping titles of " " or "  ". Callers that turn a
	 * picked position back into a store index must account for those skipped sections.
	 */
	public String[] sectionName() {
		String text = ReFav();
		if (text.indexOf(itemSeparator) == -1 & !text.equals("")) {
			text = lng(45) + itemSeparator + text;
		}
		String[] sections = text.split(sectionSeparator);
		String newText = "";
		for (int f = 0; f < sections.length; f++) {
			String secName = sections[f];
			if (!(secName.split(itemSeparator)[0].equals(" ") | secName.split(itemSeparator)[0].equals("  "))) {
				newText = newText + "##" + secName.split(itemSeparator)[0];
			}
		}
		text = newText;
		// "##" joins the kept titles and the leading one is removed. The titles are then shortened
		// the same way as the item titles in onCreate.
		String[] starts = StH(text.replaceFirst("##", "")).split("##");
		String[] secNames = new String[starts.length];
		for (int i = 0; i < starts.length; i++) {
			try {
				String start = starts[i].substring(0, 40);
				start = start + "..";
				start = start.split("\n")[0];
				secNames[i] = start;
			} catch (Exception e) {
				secNames[i] = starts[i];
			}
		}
		return secNames;
	}
	public void edit() {
		@SuppressWarnings("rawtypes")
		Class activityClass;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.AddFav");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent intent = new Intent(this, activityClass);
		// SecInd and Pos tell the edit screen which stored item to change.
		intent.putExtra("SecInd", "" + sectionIndex + "");
		intent.putExtra("Pos", "" + selectedIndex + "");
		intent.putExtra("Type", "Edit");
		
		startActivity(intent);
		finish();
	}
	public void SavPos(int pos) {
		
		// Stored as decimal text in a private file; setPos parses it back after a restart.
		WR("FavPos", pos + "");
	}
	
	public void DelAlert(String title, String message) {
		AlertDialog.Builder a = new AlertDialog.Builder(this);
		a.setTitle(title);
		String yes = lng(118), no = lng(119);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		a.setMessage(message).setCancelable(false).setPositiveButton(yes,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Deletes the row recorded by the last long press, then restarts so the list
					// matches the rewritten store.
					rem(sectionIndex, selectedIndex);
					dialog.cancel();
					Toast.makeText(getApplicationContext(), lng(258), 2).show();
					restartAct();
				}
			}).setNegativeButton(no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			a.create().show();
		}
		public void restartAct() {
			@SuppressWarnings("rawtypes")
			Class activityClass;
			try {
				activityClass = Class.forName("prog412.zad_alsaliheen.Myfav");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			Intent intent = new Intent(this, activityClass);
			// Reopens the same section; finish removes this instance so back does not return to
			// the old list.
			intent.putExtra("Index", "" + sectionIndex);
			startActivity(intent);
			finish();
		}
		public String lng(int number) {
			String ost = "Null";
			try {
				// Lines are numbered from 1. A number outside the file, including 0, returns
				// "Null".
				ost = langLines[number - 1];
			} catch (Exception e) {
			}
			return ost;
		}
		public String openfile(String fName) {
			String text;
			AssetManager am = getAssets();
			try {
				InputStream is = am.open(fName);
				// available() sizes the buffer to the whole asset and it is read in one call. On
				// failure the exception text is returned, so lng then reads lines of that message.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				text = new String(buffer);
			} catch (Exception e) {
				text = e.toString();
			}
			return text;
		}
		public void SdWrite(String file, String text) {
			File newfile = new File(file);
			// Overwrites the file. Only a successful write records its path under "fpath" in this
			// activity's preferences; an IOException is printed and the preference is left as it
			// was.
			try (FileWriter f1wr = new FileWriter(newfile)) {
				f1wr.write(text);
				f1wr.close();
				SharedPreferences p = this.getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor e = p.edit();
				e.putString("fpath", newfile.getPath());
				e.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		public String SdRead(String filePath) {
			String readString = "";
			try {
				File file = new File(filePath);
				StringBuilder text = new StringBuilder();
				// A missing file throws inside the inner try, and the empty builder gives "".
				try (BufferedReader br = new BufferedReader(new FileReader(file))) {
					String line;
					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				readString = text.toString();
			} catch (Exception ex) { }
			return readString;
		}
		public String ReFast(String file) {
			String message = "";
			try {
				FileInputStream fis = openFileInput(file);
				InputStreamReader prefReader = new InputStreamReader(fis);
				// Reads in chunks until read returns no characters, so the buffer size sets only
				// the chunk length, not a limit. Any failure returns "".
				char[] inputBuffer = new char[200000];
				int charRead;
				while ((charRead = prefReader.read(inputBuffer)) > 0) {
					message += String.copyValueOf(inputBuffer, 0, charRead);
				}
				prefReader.close();
			} catch (Exception ex) {
				message = "";
			}
			return message;
		}
		public String RE(String file) {
			String message = "";
			try {
				FileInputStream fis = openFileInput(file);
				InputStreamReader prefReader = new InputStreamReader(fis);
				// Works the same way as ReFast, with a smaller chunk size.
				char[] inputBuffer = new char[20000];
				int charRead;
				while ((charRead = prefReader.read(inputBuffer)) > 0) {
					message += String.copyValueOf(inputBuffer, 0, charRead);
				}
				prefReader.close();
			} catch (Exception ex) {
				message = "";
			}
			return message;
		}
		public void WR(String file, String message) {
			try {
				// MODE_PRIVATE replaces the whole file on each write; failures are silent and
				// leave the store unwritten.
				FileOutputStream fos = openFileOutput(file, MODE_PRIVATE);
				OutputStreamWriter prefWriter = new OutputStreamWriter(fos);
				prefWriter.write(message);
				prefWriter.close();
			} catch (Exception ex) { }
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.add, menu);
			menu.findItem(R.id.fav_find).setTitle(lng(200));
			menu.findItem(R.id.addFav).setTitle(lng(182));
			// Each menu title is recolored with the saved text color so it matches the action bar.
			for(int i = 0; i < menu.size(); i++) {
			    MenuItem item = menu.getItem(i);
			    SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
			    spanString.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, spanString.length(), 0); 
			    item.setTitle(spanString);
			}
			return super.onCreateOptionsMenu(menu);
			
		}
		public void choiceOptionSub(int num) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			selectedIndex = num;
			ad.setTitle("");
			
			String edit = lng(179),
			move = lng(180), 
			ToSec = lng(257) + " : ",
			del = lng(181);
			String[] items = {edit, move, ToSec, del};
			ad.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int num) {
						// Options in order: edit, reorder within the section, move to another
						// section, delete.
						if (num == 0) {
							edit();
						} else if (num == 1) {
							moveItem();
						} else if (num == 2) {
							AddToFav(favTexts[selectedIndex]);
						} else if (num == 3) {
							String title = lng(259),
							msg = lng(260);
							
							DelAlert(title, msg);
						}
					}
				});
			ad.create().show();
		}
		public void moveItem() {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(lng(175));
			// The picked row becomes the position the selected item is inserted before.
			ad.setItems(favTitles, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int num) {
						move(selectedIndex, num);
						restartAct();
					}
				});
			ad.create().show();
		}
		public void move(int fromNumber, int toNumber) {
			String text;
			String[] sections = ReFav().split(sectionSeparator);
			String secTitle = sections[sectionIndex].split(itemSeparator)[0];
			String oldItems = sections[sectionIndex].split(itemSeparator)[1];
			String[] itemArray = oldItems.split(textSeparator);
			// fromText is taken from the stored section, so it keeps its raw text.
			String fromText = sections[sectionIndex].split(itemSeparator)[1].split(textSeparator)[fromNumber];
			String newItems = "";
			for (int f = 0; f < itemArray.length; f++) {
				if (!(f == fromNumber)) {
					newItems = newItems + textSeparator + itemArray[f];
				}
			}
			if (newItems.startsWith(textSeparator)) {
				newItems = newItems.replaceFirst(textSeparator, "");
			}
			String[] newItemArray = newItems.split(textSeparator);
			String joined = "";
			// The item goes before the entry now at toNumber. For [a, b, c], moving 2 to 0 gives
			// [c, a, b].
			for (int a = 0; a < newItemArray.length; a++) {
				if (a == toNumber) {
					joined = joined + textSeparator + fromText + textSeparator + newItemArray[a];
				} else {
					
					joined = joined + textSeparator + newItemArray[a];
				}
			}
			if (joined.startsWith(textSeparator)) {
				joined = joined.replaceFirst(textSeparator, "");
			}
			text = joined;
			// If toNumber is past the shortened list, nothing was inserted and the item is
			// appended. For [a, b, c], moving 0 to 2 leaves [b, c], so a goes last: [b, c, a].
			if (itemArray.length != text.split(textSeparator).length) {
				text = text + textSeparator + fromText;
			}
			sections[sectionIndex] = secTitle + itemSeparator + text;
			text = Lister(sections, sectionSeparator);
			SdWrite(sdFavPath, text);
			WR(dbFileName, text);
		}
		public String Lister(String[] list, String separator) {
			// Joins with a leading separator and strips that one copy; an empty array gives "".
			String joined = "";
			for (int f = 0; f < list.length; f++) {
				joined = joined + separator + list[f];
			}
			if (joined.startsWith(separator)) {
				joined = joined.replaceFirst(separator, "");
			}
			return joined;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId())
			{
				case R.id.fav_find:
					find();
					break;
				case R.id.addFav:
					add();
					break;
				default:
					return super.onOptionsItemSelected(item);
			}
			return true;
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
			boolean ret = true;
			switch (keyCode) {
				// Volume keys are consumed and return true, so the system does not change the
				// volume on this screen.
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_VOLUME_UP:
					break;
				case KeyEvent.KEYCODE_BACK:
					bacK();
					break;
				default:
					ret = super.onKeyDown(keyCode, event);
					break;
			}
        	return ret;
    	}
		public void bacK() {
			// The scroll position is saved before leaving so the next launch can restore it
			// through setPos.
			int firstVisible = favList.getFirstVisiblePosition();
			try {
				SavPos(firstVisible);
			} catch(Exception e){}
			super.onBackPressed();
		}
	}
