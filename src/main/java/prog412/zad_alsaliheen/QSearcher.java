/*
 * Searches verse text loaded from assets and lists each matching verse in a ListView, then opens a
 * chosen row in another activity. onCreate loads the language strings, the two parallel verse
 * tables and the colours. The search text arrives from SSearch or from the editor action, goes
 * through singleSpaces, and reaches SRCH, which normalises it and picks a finderN by its word
 * count. The finder methods fill three parallel lists and the counter countW. SRCH shows the
 * counter in a toast and hands the lists to MySearchAdapter, and onItemClick reads the same lists
 * by row position.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class QSearcher extends Activity implements AdapterView.OnItemClickListener {
	String SearchFile;
	EditText ed;
	Typeface myfont;
	Typeface myfont2;
	/**
	 * sorlist, sornumb and ayalist get one entry per hit, added together, so index k in each
	 * describes the same verse; onItemClick depends on that alignment.
	 */
	List<String> sorlist = new ArrayList<String>();
	List<String> sornumb = new ArrayList<String>();
	List<String> ayalist = new ArrayList<String>();
	/**
	 * Outer entries are separated by "&&" and verses inside them by "##". soraList is the text
	 * searched and soraHarakatList the text displayed, both read with the same i and j.
	 */
	String[] soraList;
	String[] soraHarakatList;
	ProgressDialog progress;
	ListView ListV;
	MyFunctions my;
	ActionBar ActBar;
	final Context context = this;
	EditText txtSearch;
	/**
	 * Holds the match total of the last search and is reset at the start of each finder method.
	 */
	int countW = 0;
	Button SearchHelp;
	int maxRes = 800;
	/**
	 * Lines of the language asset, read through lng with a 1-based index.
	 */
	String[] LWList;
	/**
	 * Name of the private file that holds the language code; the code also picks the language and
	 * search help assets.
	 */
	String Lng = "Lang";
	String ll = "ar";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_search_layout);
		// The language code must be loaded before the lng calls further down, or they return
		// "Null".
		ll = RE(Lng);
		LWList = openfile("lang/" + ll).split("\n");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ActBar = getActionBar();
		ActBar.hide();
		my = new MyFunctions();
		myfont = Typeface.createFromAsset(getAssets(),
				"fonts/me_quran_volt_newmet.ttf");
		soraList = ReadAssets("spletted/woharakat").split("&&");
		soraHarakatList = ReadAssets("spletted/harakat").split("&&");
		SearchHelp = (Button) findViewById(R.id.searchLayoutHelp);
		SearchHelp.setTextColor(Color.parseColor(RE("txtC")));
		SearchHelp.setText(lng(170));
		SearchHelp.setVisibility(View.GONE);
		// Runs after ActBar is assigned because setBkg styles the action bar first.
		setBkg();
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.setHint(lng(166));
		txtSearch.setOnEditorActionListener(new SearchActionListener());
	}

	/**
	 * Sets the plain title first, so a title is still shown if the HTML form fails.
	 */
	public void ActBarTextColor(String title) {
		ActBar.setTitle(title);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\""
					+ RE("txtC") + "\">" + title + "</font>"));
		} catch (Exception e) {
		}
	}

	public void setBkg() {
		// One try block covers every step, so an empty or unparsable colour from RE stops all
		// later styling, including the line colour.
		try {
			String bkgColor = RE("bkgC");
			MyFunctions md = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(md.dc(bkgColor))));
			findViewById(R.id.mbkg).setBackgroundColor(Color
					.parseColor(bkgColor));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(
						Color.parseColor(md.dc(md.dc(bkgColor))));
				getWindow().setStatusBarColor(
						Color.parseColor(md.dc(md.dc(bkgColor))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color
					.parseColor(RE("txtC")));
		} catch (Exception e) {
		}
	}

	public void SSearch(View view) {
		String finder = singleSpaces(txtSearch.getText().toString());
		SRCH(finder);
	}

	public void SearchHelp(View view) {
		SimpleAlert(lng(171),
				ReadAssets("lang/search_healp_" + ll));
	}

	public void SimpleAlert(String title, String text) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.new_detials);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		TextView mTitle = (TextView) dialog.findViewById(R.id.newdetialsTitle);
		TextView mMessage = (TextView) dialog.findViewById(R.id.newdetialsMessage);
		Button ok = (Button) dialog.findViewById(R.id.newdetialsOk);
		mTitle.setText(title);
		mMessage.setText(text);
		mTitle.setTextColor(Color.WHITE);
		mMessage.setTextColor(Color.BLACK);
		ok.setTextColor(Color.BLACK);
		ok.setText(lng(172));
		ok.setOnClickListener(new DialogCloseListener(dialog));
	}

	class DialogCloseListener implements View.OnClickListener {
		private final Dialog dialog;

		DialogCloseListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.cancel();
		}
	}

	/**
	 * Each pass halves every run of spaces, rounding up, so five passes reduce runs of up to 32
	 * spaces to one. A run of 33 goes 17, 9, 5, 3, 2 and keeps two spaces.
	 */
	public String singleSpaces(String text) {
		return text.replace("  ", " ").replace("  ", " ").replace("  ", " ")
				.replace("  ", " ").replace("  ", " ");
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
		// The text before "&&" is the 1-based verse number, so ayaNum is zero-based. sornumb holds
		// the 1-based outer index.
		int ayaNum = Integer.parseInt(ayalist.get(item).split("&&")[0]) - 1;
		int sorNum = Integer.parseInt(sornumb.get(item));
		Intent iNew;
		try {
			iNew = new Intent(this,
					Class.forName("prog412.zad_alsaliheen.QShow"));
		} catch (ClassNotFoundException e) {
			// Rethrows the checked lookup failure as an Error, so onItemClick needs no throws
			// clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
		iNew.putExtra("Text", ayalist.get(item).split("&&")[1]);
		iNew.putExtra("fname", "fname");
		iNew.putExtra("type", "1");
		// The computed position is passed as a string extra, like the other values.
		int number = my.AayaIndex(sorNum, ayaNum);
		iNew.putExtra("position", "" + number);
		startActivity(iNew);

	}

	public void Copy(String s) {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(s);
	}

	/**
	 * Does the same single-term scan as finder1 but clears the lists itself. Its count uses split
	 * without a limit, which drops trailing empty pieces before counting.
	 */
	public void Srch(String s) {
		sorlist = new ArrayList<String>();
		ayalist = new ArrayList<String>();
		sornumb = new ArrayList<String>();
		countW = 0;
		String fSora = ReadAssets("f_sora");
		String[] finalSoraList = fSora.split("\n");
		for (int i = 0; i < soraList.length; i++) {
			String[] ayaList = soraList[i].split("##");
			String[] ayaListHarakat = soraHarakatList[i].split("##");
			for (int j = 0; j < ayaList.length; j++) {
				if (ayaList[j].indexOf(s) != -1) {
					sorlist.add(finalSoraList[i]);
					ayalist.add((j + 1) + "" + "&&" + ayaListHarakat[j]);
					sornumb.add((i + 1) + "");
					countW += ayaList[j].split(s).length - 1;
				}
			}
		}
	}

	// Unifies alef, teh marbuta, zah/dad and hamza forms and drops non-letters
	public String Rep(String sr) {
		String Normalized = "";
		for (int i = 0; i < sr.length(); i++) {
			String a = sr.charAt(i) + "";
			if ("ٱإأاى".indexOf(a) != -1) {
				Normalized += "ا";
			} else if ("هة".indexOf(a) != -1) {
				Normalized += "ه";
			} else if ("ظض".indexOf(a) != -1) {
				Normalized += "ض";
			} else if ("ؤئء".indexOf(a) != -1) {
				Normalized += "ئ";
			} else if (" ".indexOf(a) != -1) {
				Normalized += " ";
			} else if ("ابجدهوزحطيكلمنسعفصقرشتثخذظضغأإٱءآىة ".indexOf(a) != -1) {
				Normalized += sr.charAt(i);
			}
		}
		return Normalized;
	}

	public void SRCH(String finder) {
		// A leading space, or a double one left where Rep drops a character, gives an empty term.
		finder = singleSpaces(Rep(finder)).trim();
		// The normalised query must have at least three characters. Shorter input only shows the
		// lng(167) toast and leaves the previous results on screen.
		if (Rep(finder).length() > 2) {
			sorlist = new ArrayList<String>();
			ayalist = new ArrayList<String>();
			sornumb = new ArrayList<String>();
			finder(Rep(finder));
			Toast.makeText(
					getApplicationContext(),
					(lng(168) + countW + lng(169)), Toast.LENGTH_LONG)
					.show();
			// The help button appears only when the search counted no matches.
			if (countW == 0) {
				SearchHelp.setVisibility(View.VISIBLE);
			} else {
				SearchHelp.setVisibility(View.GONE);
			}
			ListV = (ListView) findViewById(R.id.search_ListView);
			ListV.setDivider(null);
			MySearchAdapter adapter = new MySearchAdapter(this,
					LA(sorlist), LA(ayalist), myfont);
			ListV.setAdapter(adapter);
			ListV.setOnItemClickListener(this);
		} else {
			Toast.makeText(getApplicationContext(),
					lng(167), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads a file from app-private storage in 100-character chunks. A missing or unreadable file
	 * yields an empty string.
	 */
	public String RE(String filename) {
		String retStrin = "";
		try {
			InputStream inputStream = openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(inputStream);
			char[] inputBuffer = new char[100];
			String s = "";
			int charRead;
			while ((charRead = isr.read(inputBuffer)) > 0) {
				String readstring = String.copyValueOf(inputBuffer, 0,
						charRead);
				s += readstring;
			}
			isr.close();
			retStrin = s;
		} catch (Exception e) {
		}
		return retStrin;
	}

	public void finder(String s) {
		// Picks a matcher by the number of space-separated terms; six or more terms go to finder1
		// as a single phrase.
		int words = s.split(" ").length;
		if (words == 1) {
			finder1(s);
		} else if (words == 2) {
			finder2(s);
		} else if (words == 3) {
			finder3(s);
		} else if (words == 4) {
			finder4(s);
		} else if (words == 5) {
			finder5(s);
		} else {
			finder1(s);
		}
	}

	/**
	 * Matches verses that contain the whole string. For example, a verse "ab x ab" split on "ab"
	 * with limit -1 gives "", " x ", "", three pieces, so two matches. The -1 keeps a trailing
	 * empty piece, so a match at the very end still counts.
	 */
	public void finder1(String s) {
		countW = 0;
		String fSora = ReadAssets("f_sora");
		String[] finalSoraList = fSora.split("\n");
		for (int i = 0; i < soraList.length; i++) {
			String[] ayaList = soraList[i].split("##");
			String[] ayaListHarakat = soraHarakatList[i].split("##");
			for (int j = 0; j < ayaList.length; j++) {
				if (ayaList[j].indexOf(s) != -1) {
					sorlist.add(finalSoraList[i]);
					ayalist.add((j + 1) + "" + "&&" + ayaListHarakat[j]);
					sornumb.add((i + 1) + "");
					countW += ayaList[j].split(s, -1).length - 1;
				}
			}
		}
	}

	public void finder2(String s) {
		String fSora = ReadAssets("f_sora");
		String[] terms = s.split(" ");
		countW = 0;
		String[] finalSoraList = fSora.split("\n");
		for (int i = 0; i < soraList.length; i++) {
			String[] ayaList = soraList[i].split("##");
			String[] ayaListHarakat = soraHarakatList[i].split("##");
			for (int j = 0; j < ayaList.length; j++) {
				// A verse matches only if it contains each term anywhere, in any order.
				if ((ayaList[j].indexOf(terms[0]) != -1)
						& (ayaList[j].indexOf(terms[1]) != -1)) {
					sorlist.add(finalSoraList[i]);
					ayalist.add((j + 1) + "" + "&&" + ayaListHarakat[j]);
					sornumb.add((i + 1) + "");
					// Only occurrences of the first term are added to the count, not those of the
					// other terms.
					countW += ayaList[j].split(terms[0], -1).length - 1;
				}
			}
		}
	}

	public void finder3(String s) {
		String fSora = ReadAssets("f_sora");
		String[] terms = s.split(" ");
		countW = 0;
		String[] finalSoraList = fSora.split("\n");
		for (int i = 0; i < soraList.length; i++) {
			String[] ayaList = soraList[i].split("##");
			String[] ayaListHarakat = soraHarakatList[i].split("##");
			for (int j = 0; j < ayaList.length; j++) {
				int index1 = ayaList[j].indexOf(terms[0]);
				int index2 = ayaList[j].indexOf(terms[1]);
				int index3 = ayaList[j].indexOf(terms[2]);
				// The single & evaluates every indexOf before testing, and a verse is kept only
				// when all three terms are found.
				if ((index1 != -1) & (index2 != -1) & (index3 != -1)) {
					sorlist.add(finalSoraList[i]);
					ayalist.add((j + 1) + "" + "&&" + ayaListHarakat[j]);
					sornumb.add((i + 1) + "");
					countW += ayaList[j].split(terms[0], -1).length - 1;
				}
			}
		}
	}

	public void finder4(String s) {
		String fSora = ReadAssets("f_sora");
		String[] terms = s.split(" ");
		countW = 0;
		String[] finalSoraList = fSora.split("\n");
		for (int i = 0; i < soraList.length; i++) {
			String[] ayaList = soraList[i].split("##");
			String[] ayaListHarakat = soraHarakatList[i].split("##");
			for (int j = 0; j < ayaList.length; j++) {
				int index1 = ayaList[j].indexOf(terms[0]);
				int index2 = ayaList[j].indexOf(terms[1]);
				int index3 = ayaList[j].indexOf(terms[2]);
				int index4 = ayaList[j].indexOf(terms[3]);
				if ((index1 != -1) & (index2 != -1) & (index3 != -1)
						& (index4 != -1)) {
					sorlist.add(finalSoraList[i]);
					ayalist.add((j + 1) + "" + "&&" + ayaListHarakat[j]);
					sornumb.add((i + 1) + "");
					countW += ayaList[j].split(terms[0], -1).length - 1;
				}
			}
		}
	}

	public void finder5(String s) {
		String fSora = ReadAssets("f_sora");
		String[] terms = s.split(" ");
		countW = 0;
		String[] finalSoraList = fSora.split("\n");
		for (int i = 0; i < soraList.length; i++) {
			String[] ayaList = soraList[i].split("##");
			String[] ayaListHarakat = soraHarakatList[i].split("##");
			for (int j = 0; j < ayaList.length; j++) {
				int index1 = ayaList[j].indexOf(terms[0]);
				int index2 = ayaList[j].indexOf(terms[1]);
				int index3 = ayaList[j].indexOf(terms[2]);
				int index4 = ayaList[j].indexOf(terms[3]);
				int index5 = ayaList[j].indexOf(terms[4]);
				if ((index1 != -1) & (index2 != -1) & (index3 != -1)
						& (index4 != -1) & (index5 != -1)) {
					sorlist.add(finalSoraList[i]);
					ayalist.add((j + 1) + "" + "&&" + ayaListHarakat[j]);
					sornumb.add((i + 1) + "");
					countW += ayaList[j].split(terms[0], -1).length - 1;
				}
			}
		}
	}

	/**
	 * Writes text to a private file in MODE_PRIVATE, replacing its previous contents, and ignores
	 * failures.
	 */
	public void WR(String fname, String text) {
		try {
			FileOutputStream outputStream;
			outputStream = openFileOutput(fname, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(outputStream);
			osw.write(text);
			osw.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads a whole asset into a String sized by available().
	 */
	public String ReadAssets(String fname) {
		AssetManager am = getAssets();
		String data = "";
		InputStream is;
		try {
			is = am.open(fname);
			byte[] b = new byte[is.available()];
			is.read(b);
			is.close();
			data = new String(b);
		} catch (Exception e) {
			// On failure the exception text is returned as data, so callers that split it get one
			// entry instead of an empty result.
			data = e.toString();
		}
		return data;
	}

	public String[] LA(List<String> al) {
		String[] result = new String[al.size()];
		for (int i = 0; i < al.size(); i++) {
			result[i] = al.get(i);
		}
		return result;
	}

	/**
	 * Converts the 1-based number to an array index. An out-of-range number, or a call before
	 * LWList is set, returns "Null".
	 */
	public String lng(int n) {
		String text = "Null";
		try {
			text = LWList[n - 1];
		} catch (Exception e) {
		}
		return text;
	}

	/**
	 * Reads an asset the same way as ReadAssets, but returns an empty string on failure.
	 */
	public String openfile(String fname) {
		AssetManager am = getAssets();
		String data = "";
		InputStream is;
		try {
			is = am.open(fname);
			byte[] b = new byte[is.available()];
			is.read(b);
			is.close();
			data = new String(b);
		} catch (Exception e) {
		}
		return data;
	}

	class SearchActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String finder = singleSpaces(v.getText().toString());
			SRCH(finder);
			// Returning false leaves the action unconsumed, so the editor's default handling still
			// runs after the search.
			return false;
		}

	}

}
