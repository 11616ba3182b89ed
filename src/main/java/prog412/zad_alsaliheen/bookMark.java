/*
 * Shows a list of saved bookmarks and provides methods to open, add, rename, reorder and delete
 * entries, keeping an internal copy and an external-storage copy of the list. The list is one
 * string of entries joined by spItem, each a title optionally followed by spPos and a position
 * number; savBookMark writes it to both stores with a "!!?" terminator. onCreate merges and
 * deduplicates the two copies, parses the string into parallel arrays and fills the ListView. Each
 * edit rebuilds the string from favText, saves it and restarts the activity so the list is parsed
 * again.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

@SuppressWarnings("all")
public class bookMark extends Activity implements OnItemClickListener
{
	/**
	 * Filled in onCreate; bacK and ScrollToPositionTask need it, so neither may run before
	 * setContentView and findViewById.
	 */
	ListView list;
	private Handler handler = new Handler();
	/**
	 * Position parsed from each entry, or 0 when the entry has none or it is not a number.
	 */
	int[] favNum;
	/**
	 * favText holds raw entries, favTitles the part before spPos, favTT those titles with "GZGZ"
	 * removed for display, LWList the lines of the language asset; all share the same indexes.
	 */
	String[] favTitles, favText, favTT, LWList;
	/**
	 * Chunk size in chars used by RE; files longer than this are read over several loops.
	 */
	int READ_BLOCK_SIZE = 100000;
	/**
	 * Joined list as last loaded; add appends a new entry to it, so it must be set by getBookMark
	 * first.
	 */
	String fullText = "";
	/**
	 * Name of the copy kept directly under the external storage root.
	 */
	String SdDB = ".ZadCDB2.db";
	String DB = "ConDB";
	/**
	 * Entry separator and title/position separator. Both go through String.split and replaceFirst,
	 * so they are used as regular expressions.
	 */
	String spItem = "#spItem#";
	String spPos = "#spPos#";
	ActionBar ActBar;
	MyFunctions my = new MyFunctions();
	/**
	 * Name of the internal file that holds the language code; ll is replaced by that file's
	 * content in onCreate.
	 */
	String Lng = "Lang";
	String ll = "ar";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfav);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// RE returns "" when the file is missing, so the "ar" default is replaced even then, and
		// the asset path becomes "lang/".
		ll = RE(Lng);
		LWList = openfile("lang/" + ll).split("\n");
		ActBar = getActionBar();
		ActBar.setDisplayShowTitleEnabled(true);
		ActBar.setDisplayUseLogoEnabled(true);
		// Colours the bar, then sets the localized title. A failure in bRefresh is swallowed so
		// the list still loads.
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));			ActBarTextColor(lng(173));		 	try {
			// Writes the merged, deduplicated list to both stores, so the next ReBookMark finds
			// equal counts and takes the external copy.
			bRefresh();
		} catch (Exception e) {

		}
		String rr = ReBookMark();
		if (rr.startsWith(spItem)) {
			rr = rr.replaceFirst(spItem, "");
		}
		// Must run before the adapter is built, since the adapter and click handlers index into
		// the arrays it fills.
		getBookMark(rr);
		list = (ListView) findViewById(R.id.myfaflist);
		list.setDivider(null);
		// Uses favTT so the "GZGZ" marker never shows; the colour comes from the internal "txtC"
		// file.
		NormalListAdapter adapter = new NormalListAdapter(this, favTT, RE("txtC"));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
										   long id) {
				return onLongListItemClick(v, pos, id);
			}
		});
		// Get Saved Position
		handler.postDelayed(setPos, 250);
		// With an empty store the split still yields one empty entry, so the list is hidden
		// instead of showing a blank row; otherwise a toast gives the entry count.
		if (rr.equals("")) {
			list.setVisibility(View.GONE);
		} else{
			Toast.makeText(this, lng(174) + favText.length, 2).show();
		}
		setBkg();
	} // end onCreate

	/**
	 * Sets the plain title first so it stays if building the coloured HTML title fails.
	 */
	public void ActBarTextColor(String meTitle) {
		ActBar.setTitle(meTitle);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + meTitle + "</font>"));
		}catch (Exception e) {

		}//end try
	}
	/**
	 * Consumes the long press (returns true) so a normal click is not fired as well.
	 */
	protected boolean onLongListItemClick(View v, int pos, long id)
	{
		choiceOption(pos);
		return true;
	}

	/**
	 * Finds the stored position for a title compared on its first 40 chars; shorter text makes
	 * substring throw and is compared whole. The last matching entry wins; no match or an
	 * unparsable number gives 0.
	 */
	public int getPos(String aya)
	{
		int pos = 0;
		String tmp = RE(DB).split("!!\\?", 2)[0];
		try
		{
			aya = aya.substring(0, 40);
		}
		catch (Exception e)
		{

		}
		if (!tmp.equals(""))
		{
			String[] items;
			items = tmp.split(spItem);

			for (int i = 0; i < items.length; i++)
			{
				String item = items[i];
				try
				{
					if (aya.equals(item.split(spPos)[0]))
					{
						pos = Integer.parseInt(item.split(spPos)[1]);
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		return pos;
	}

	//Show BookMark
	public void Show(String entry)
	{

		// An entry without spPos gives a one-element array, handled by the length check below.
		String[] itemMark = entry.split(spPos);
		String MarkName=itemMark[0];
		Intent intent;
		// Titles containing "GZGZ" open QAjzaaShow, all others QShow.
		if(MarkName.indexOf("GZGZ")!=-1) {
			 intent = new Intent(this,
					 QAjzaaShow.class);
		}else{
			 intent = new Intent(this,
					 QShow.class);
		}

		intent.putExtra("type", "1");
		intent.putExtra("MarkName", MarkName);
		if (itemMark.length > 1) {
			intent.putExtra("position",itemMark[1]);
		} else {
			intent.putExtra("position", "1");
		}
		startActivity(intent);
		// Closes the list so Back from the opened screen does not return here.
		finish();
	}

	String txtPr = "";

	/**
	 * Shows an input dialog and appends a new entry with position 0. A leading separator from an
	 * empty list is stripped on the next read.
	 */
	public void add()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_khatma);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
		final EditText editText = (EditText) dialog
				.findViewById(R.id.editTextDialogUserInput);

		Button Cancel = (Button) dialog.findViewById(R.id.add_khatmaCancel);

		Button Save = (Button) dialog.findViewById(R.id.add_khatmaSave);

		editText.setTextColor(Color.BLACK);
		Cancel.setTextColor(Color.BLACK);
		Save.setTextColor(Color.BLACK);

		Cancel.setText(lng(186));
		Save.setText(lng(185));

		Cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.cancel();
			}
		});

		Save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				txtPr = editText.getText().toString();
				if (!txtPr.equals(""))
				{
					// checkFound is true only when no stored entry already has this title.
					if (checkFound(txtPr))
					{
						savBookMark(fullText + spItem + txtPr + spPos
									+ "0");
						dialog.cancel();
						Intent intent = new Intent(getApplicationContext(),
												   bookMark.class);
						startActivity(intent);
						finish();
					}
					else
					{
						Toast.makeText(getApplicationContext(),
									   lng(184), 2)
								.show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(),
								   lng(183), 2).show();
				}
			}
		});
	}

	public void editDialog(final int index)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_khatma);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
		final EditText editText = (EditText) dialog
				.findViewById(R.id.editTextDialogUserInput);

		Button Cancel = (Button) dialog.findViewById(R.id.add_khatmaCancel);

		Button Save = (Button) dialog.findViewById(R.id.add_khatmaSave);

		editText.setTextColor(Color.BLACK);
		Cancel.setTextColor(Color.BLACK);
		Save.setTextColor(Color.BLACK);

		// Pre-fills with the title, which may still contain "GZGZ", so the marker can be edited
		// along with the name.
		editText.setText(favTitles[index]);

		Cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialog.cancel();
			}
		});

		Save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String txtPr = editText.getText().toString();
				if (txtPr.equals(""))
				{
					Toast.makeText(getApplicationContext(),
								   "اكتب حرف واحد على الأقل",
								   2).show();
				}
				else if(checkFound(txtPr)){
					String r = "";
					// This keeps whatever follows the title, i.e. the stored position if the entry has
					// one. Keeping the current title unchanged also counts as taken in checkFound.
					favText[index] = editText.getText().toString()
								  + favText[index].substring(favTitles[index].length());
					// Joins all entries with a leading separator, then drops that first one.
					for (int q = 0; q < favText.length; q++) {
						r += spItem + favText[q];
					}
					if (r.startsWith(spItem)) {
						r = r.replaceFirst(spItem, "");
					}
					savBookMark(r);
					Toast.makeText(getApplicationContext(), "تم الحفظ", 2).show();
					dialog.cancel();
					Intent intent = new Intent(getApplicationContext(),
											   bookMark.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "الاسم موجود", 2).show();
				}
			}
		});
	}

	/**
	 * Returns true when Name is free and false as soon as any stored title equals it; it reads the
	 * internal store directly, not favText.
	 */
	public boolean checkFound(String Name)
	{
		boolean found = true;
		String[] items = RE(DB).split(spItem);
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].split(spPos)[0].equals(Name))
			{
				return false;
			}
		}
		return found;
	}

	/**
	 * Replaces the whole entry at Index with NewTitle, so any stored position of that entry is
	 * dropped.
	 */
	public void edit(String NewTitle, int Index)
	{

		String fullText = "";
		for (int i = 0; i < favText.length; i++)
		{
			if (i == Index)
			{
				fullText += spItem + NewTitle;
			}
			else
			{
				fullText += spItem + favText[i];
			}
		}
		if (fullText.startsWith(spItem))
		{
			fullText = fullText.replaceFirst(spItem, "");
		}
		savBookMark(fullText);
	}

	/**
	 * Deletes the entry at ind, which choiceOption or remove must set before this runs.
	 */
	public void rem()
	{
		String fullText = "";
		for (int i = 0; i < favText.length; i++)
		{
			if (i != ind)
			{
				fullText += spItem + favText[i];
			}
		}
		if (fullText.startsWith(spItem))
		{
			fullText = fullText.replaceFirst(spItem, "");
		}
		savBookMark(fullText);
	}

	/**
	 * The "!!?" terminator lets readers split it off and ignore what follows, such as the newline
	 * SdRead adds.
	 */
	public void savBookMark(String text)
	{
		WR(DB, text + "!!?");
		SdWrite(SdDB, text + "!!?");
	}

	public void moveItem()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(lng(175));
		// The chosen row index is the target for move; the source is ind from choiceOption.
		builder.setItems(favTitles, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				move(ind, item);
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Removes entry from, then reinserts it before index to of the shortened list. If to is past
	 * the end, the entry is appended. Example with A,B,C: move(0,2) gives B,C,A; move(2,0) gives
	 * C,A,B.
	 */
	public void move(int from, int to)
	{
		String n = "";
		String del = spItem;
		String moved = favText[from];
		for (int x = 0; x < favText.length; x++)
		{
			if (x != from)
			{
				n += del + favText[x];
			}
		}
		if (n.startsWith(del))
		{
			n = n.replaceFirst(del, "");
		}
		// Rebuilds the list without the moved entry so to counts positions in the shortened list.
		String[] rest = n.split(del);
		n = "";
		for (int m = 0; m < rest.length; m++)
		{
			if (m == to)
			{
				// Inserts the moved entry before the entry currently at index to.
				n += del + moved + del + rest[m];
			}
			else
			{
				n += del + rest[m];
			}
		}
		if (n.startsWith(del))
		{
			n = n.replaceFirst(del, "");
		}
		// The count is one short only when no slot matched the index to, meaning the target was
		// the last position.
		if (favText.length != n.split(del).length)
		{
			n += del + moved;
		}
		savBookMark(n);
	}

	/**
	 * Posted 250 ms after onCreate on the main thread to scroll back to the saved row.
	 */
	private Runnable setPos = new ScrollToPositionTask();
	/**
	 * Index of the entry a dialog acts on; shared by choiceOption, remove, moveItem and rem.
	 */
	int ind;

	public void remove()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(lng(176));
		// Offers raw entries, so positions show next to titles; the chosen index goes to ind
		// before confirmation.
		builder.setItems(favText, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				ind = item;
				alert(lng(177), lng(178));
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void bacK()
	{
		// Stores the first visible row so the next onCreate scrolls back to it.
		int pos = list.getFirstVisiblePosition();
		try
		{
			SavPos(pos);
		}
		catch (Exception z)
		{

		}
		super.onBackPressed();
	}

	public void SavPos(int p)
	{
		WR("MarkPos", p + "");
	}

	class ScrollToPositionTask implements Runnable
	{
		public void run()
		{

			try
			{
				// A missing or non-numeric "MarkPos" makes parseInt throw, which is ignored and
				// leaves the list at the top.
				list.setSelection(Integer.parseInt(RE("MarkPos")));
			}
			catch (Exception r)
			{

			}
		}
	}

	/**
	 * Keeps only the first entry for each title, in order. Example: A#spPos#3, B, A#spPos#7
	 * becomes A#spPos#3, B.
	 */
	public void bRefresh()
	{
		String r = "";
		String[] items = ReBookMark().split(spItem);
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.length; i++)
		{
			try
			{
				// An entry that is only spPos splits to an empty array, so [0] throws and the
				// catch compares the whole entry.
				if (titles.indexOf(items[i].split(spPos)[0]) == -1)
				{
					titles.add(items[i].split(spPos)[0]);
					r += spItem + items[i];
				}
			}
			catch (Exception e)
			{
				if (titles.indexOf(items[i]) == -1)
				{
					titles.add(items[i]);
					r += spItem + items[i];
				}
			}
		}
		// Stripped twice because an empty first entry leaves two leading separators, e.g.
		// "#spItem##spItem#B".
		if (r.startsWith(spItem))
		{
			r = r.replaceFirst(spItem, "");
		}
		if (r.startsWith(spItem))
		{
			r = r.replaceFirst(spItem, "");
		}
		savBookMark(r);
	}

	/**
	 * Splits the joined string into the parallel arrays; an empty string yields one empty entry.
	 */
	public void getBookMark(String bookmark)
	{
		fullText = bookmark;
		favText = bookmark.split(spItem);
		favTitles = new String[favText.length];
		favNum = new int[favText.length];
		favTT = new String[favText.length];
		for (int i = 0; i < favText.length; i++)
		{
			try
			{
				favTitles[i] = favText[i].split(spPos)[0];
				favTT[i] = favTitles[i].replace("GZGZ", "");
				favNum[i] = Integer.parseInt(favText[i].split(spPos)[1]);
			}
			catch (Exception e)
			{
				favTitles[i] = favText[i];
				favTT[i] = favTitles[i].replace("GZGZ", "");
				favNum[i] = 0;
			}
		}//end for
	}//end getBookMark

	//Run Quran
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int pos, long id)
	{
		// pos matches the adapter order because favTT and favText share indexes.
		Show(favText[pos]);

	}//end onItemClick

	public void choiceOption(final int index)
	{
		// Sets ind first so moveItem and the delete confirmation act on this entry; item 0
		// renames, 1 moves, any other deletes.
		ind = index;
	   final CharSequence[] items = { lng(179),lng(180) , lng(181)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				if (item == 0)
				{
					editDialog(index);
				}
				else if (item == 1)
				{
					moveItem();
				}else
				{
					ind = index;
					alert(lng(177), lng(178));
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		switch (keyCode)
		{
			// Back goes through bacK so the scroll position is saved first.
			case KeyEvent.KEYCODE_BACK:
				bacK();
				return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Used only as a delete confirmation: the positive button calls rem on ind and restarts the
	 * activity; it cannot be dismissed by tapping outside.
	 */
	public void alert(String title, String message)
	{

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder.setMessage(message).setCancelable(false)
		.setPositiveButton(lng(118),
						   new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				rem();
				dialog.cancel();
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		}).setNegativeButton(lng(119),
							 new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	//Read Book Mark
	public String ReBookMark()
	{
		String external, marks;
		// Keeps only the text before the first "!!?", dropping the terminator and SdRead's
		// trailing newline.
		external = SdRead(SdDB).split("!!\\?", 2)[0];
		marks = RE(DB).split("!!\\?", 2)[0];
		if (!external.equals("error") && !external.equals(""))
		{
			// Takes the external copy when it has positions and the internal one is empty, or when
			// both have the same entry count.
			if ((external.indexOf(spPos)) != -1 & marks.equals(""))
			{
				marks = external;
			}
			else if (external.split(spItem).length == marks.split(spItem).length)
			{
				marks = external;
			}
			else if (external.split(spItem).length != marks.split(spItem).length)
			{
				// Different counts concatenate both; bRefresh then removes duplicate titles,
				// keeping the external entry first.
				marks = external + spItem + marks;
			}
			else
			{
				marks = "";
			}
		}
		if (marks.startsWith(spItem))
		{
			marks = marks.replaceFirst(spItem, "");
		}
		if (marks.startsWith(spItem))
		{
			marks = marks.replaceFirst(spItem, "");
		}
		return marks;
	}

	// Save to SD
	public void SdWrite(String filename, String str)
	{
		File myFile = new File(Environment.getExternalStorageDirectory()
						.toString() + "/" + filename);
		// Overwrites the file; on success its path is stored under "fpath" in this activity's
		// preferences. Errors are ignored.
		try (FileWriter fileWriter = new FileWriter(myFile))
		{
			fileWriter.write(str);
			fileWriter.close();
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("fpath", myFile.getPath());
			editor.commit();
		}
		catch (IOException e)
		{

		}
	}

	// Read From SD
	public String SdRead(String fileName)
	{
		StringBuilder myData = new StringBuilder();
		File myFile = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + fileName);
		try (FileReader fileReader = new FileReader(myFile))
		{
			BufferedReader in = new BufferedReader(fileReader);
			String read;
			while ((read = in.readLine()) != null)
			{
				// Each line gets a newline, so the result ends with one even if the file did not.
				myData.append(read + "\n");
			}
			in.close();
		}
		catch (IOException e)
		{

		}
		// A missing or unreadable file gives "", which ReBookMark treats as no external copy.
		return myData.toString();
	}

	//	End Read From SD
	//	Localized string by 1-based line index
	public String lng(int i)
	{
		String r = "Null";
		try
		{
			// Index 1 is the first line; out of range returns "Null".
			r = LWList[i - 1];
		}
		catch (Exception e)
		{

		}
		return r;
	}

	public String openfile(String assetFile)
	{
		AssetManager assetManager = getAssets();
		String result = "";
		try
		{
			InputStream istr = assetManager.open(assetFile);
			// Takes available() as the whole asset size and reads it in one call; any failure
			// returns "".
			int size = istr.available();
			byte[] buffer = new byte[size];
			istr.read(buffer);
			istr.close();
			result = new String(buffer);
		}
		catch (Exception e)
		{

		}
		return result;
	}

	/**
	 * Reads a whole private internal file; a missing file or any error returns "".
	 */
	public String RE(String fin)
	{
		String ret = "";
		try
		{
			InputStream inputStream = openFileInput(fin);
			if (inputStream != null)
			{
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				char[] inputBuffer = new char[READ_BLOCK_SIZE];
				int charRead;
				while ((charRead = inputStreamReader.read(inputBuffer)) > 0)
				{
					// char to string conversion
					String readstring = String.copyValueOf(inputBuffer, 0,
														   charRead);
					ret += readstring;
				}
				inputStreamReader.close();
			}
		}
		catch (Exception e)
		{
			ret = "";
		}
		return ret;
	}

	public void WR(String fname, String fval)
	{
		try
		{
			// MODE_PRIVATE replaces the file's content instead of appending; errors are ignored.
			FileOutputStream fOut = openFileOutput(fname,
												   MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(fval);
			osw.close();
		}
		catch (Exception e)
		{

		}
	}

	public void setBkg(){
		try{
			String bkg =RE("bkgC");
			String txt =RE("txtC");
			MyFunctions functions=new MyFunctions();
			// The bar uses dc applied once to the background colour, the system bars dc applied
			// twice.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(functions.dc(bkg))));
			LinearLayout lin =(LinearLayout)findViewById(R.id.mbkg);
			lin.setBackgroundColor(Color.parseColor(bkg));
			// Bar colours can only be set from API 21; a failing parseColor skips every later
			// step, including the divider colour.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(
					Color.parseColor(functions.dc(functions.dc(bkg))));
				getWindow().setStatusBarColor(
					Color.parseColor(functions.dc(functions.dc(bkg))));
			}
			View tl =findViewById(R.id.horizantal_line);
			tl.setBackgroundColor(Color.parseColor(txt));
		}catch (Exception e) {

		}//end try
	} //end setBkg
}
