/*
 * Searches a fixed set of text assets line by line for the typed query and opens the content
 * behind the chosen line. onCreate loads the language strings and stored colours, then attaches
 * SearchTextWatcher to the search box. The watcher calls Srch for a query without spaces and Srch2
 * for one with spaces. Both rebuild nameList and pathList in step, and onItemClick uses the tapped
 * position to read the matching asset path. Before any comparison, both the query and each line
 * are normalized by TSpliter.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Searcher extends Activity implements
		AdapterView.OnItemClickListener {

	NormalListAdapter mainAdapter;
	ListView SearchList;
	EditText edit;
	String titleD;

	ActionBar ActBar;
    /**
     * Assets are scanned in this order. Each hit's path is built from one of these names plus "f/"
     * and the line index, and onItemClick opens that path.
     */
    String[] LWList, fileList = new String[]{"doaalist", "salat",
					"zeyaralist", "monajatlist", "sahifalist", "doaaquraan", "alhuda",
					"hawaej_aldunia", "doaa_daily", "daily"}, main = {};
    String Lng = "Lang", languageCode = "ar";
    /**
     * Both lists are filled together, so index i in each refers to the same hit. onItemClick
     * depends on this when it uses the list position.
     */
    ArrayList<String> nameList, pathList;
    
    /**
     * Holds the number of hits from the latest search and is reset at the start of each one.
     */
    int countW = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search);

        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
        }
		
		// If no setting file exists, RE returns "". The path then becomes "lang/", openfile
		// returns exception text, and lng lookups yield parts of that text or "Null".
		languageCode = RE(Lng);
		LWList = openfile("lang/"+languageCode).split("\n");
		
		SearchList = (ListView) findViewById(R.id.main);
		mainAdapter = new NormalListAdapter(this, main, RE("txtC"));
		SearchList.setAdapter(mainAdapter);
		
		SearchList.setDivider(null);
		edit = (EditText) findViewById(R.id.searchEditText);
		// lng is 1-based, so 166 reads the 166th line of the language file.
		edit.setHint(lng(166));
		editListner();
		SearchList.setOnItemClickListener(this);
		
		ActBar = getActionBar();
		// The bar is hidden, but it is still coloured here and again in setBkg.
		ActBar.hide();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196,180,138)));
		setBkg();
		
	}
	
	/**
	 * The plain title is set first, so it stays in place if building the coloured HTML title
	 * throws.
	 */
	public void ActBarTextColor(String s){
		ActBar.setTitle(s);
		try{
			ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">" + s + "</font>"));
			
		}catch(Exception ex){}
	}
	public void setBkg(){
		try{
			String ReadColor =  RE("bkgC");
			MyFunctions MF = new MyFunctions();
			
			// The bar colour is derived from the stored background colour through MF.dc, and the
			// system bars below apply dc twice. Any parse failure ends the try silently and skips
			// every later step.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(ReadColor))));
			
			LinearLayout bkg = (LinearLayout) findViewById(R.id.mbkg);
			bkg.setBackgroundColor(Color.parseColor(ReadColor));
			
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(ReadColor))));
				getWindow().setStatusBarColor(Color.parseColor(MF.dc(MF.dc(ReadColor))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		}catch(Exception ex){}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes pathList from the latest search, and the whole asset at that path
		// is read into memory.
		String s = ReadAssets(pathList.get(position));
		titleD = nameList.get(position);
		// Content containing "&&" goes to Text2List under "txtInd". Anything else goes to ShowText
		// under "Text".
		if (s.indexOf("&&") == -1) {
			Intent newIntent = new Intent(this, ShowText.class);
			newIntent.putExtra("Text", s);
			newIntent.putExtra("Title", titleD);
			startActivity(newIntent);
		} else {
			Intent newIntent = new Intent(this, Text2List.class);
			newIntent.putExtra("txtInd", s);
			newIntent.putExtra("Title", titleD);
			startActivity(newIntent);
		}

	}

	private void editListner() {
		edit.addTextChangedListener(new SearchTextWatcher());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.search, menu);
		EditText searchEdit = (EditText) menu.findItem(R.id.search)
				.getActionView().findViewById(R.id.txt_search);
		searchEdit.setOnEditorActionListener(new SearchEditorListener());
		return super.onCreateOptionsMenu(menu);
	}

	class SearchEditorListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Returning false lets the default editor action still run.
			Srch(v.getText().toString());
			return false;
		}

	}

	class SearchTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// The space test chooses the matcher. For example, "ab" uses substring matching in
			// Srch, while "ab cd" uses per-word matching in Srch2.
			String search = edit.getText().toString();
			if (search.indexOf(" ") == -1) {
				Srch(search);
			} else {
				Srch2(search);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	public void Srch(String search) {
		nameList = new ArrayList<String>();
		pathList = new ArrayList<String>();
		countW = 0;
		// An empty query shows a toast and hides the list instead of listing everything.
		if (search.length() > 0) {
			for (int t = 0; t < fileList.length; t++) {
				// Every call rereads and splits every asset, so each keystroke rescans them all.
				String[] s = ReadAssets(fileList[t]).split("\n");
				for (int I = 0; I < s.length; I++) {
					// Both sides go through TSpliter, so alef, haa and waw variants compare equal.
					// A query with no kept characters (digits, Latin) matches no line.
					if (TSpliter(search).trim().length() > 0 && TSpliter(s[I]).indexOf(TSpliter(search)) != -1) {
						nameList.add(s[I]);
						pathList.add(fileList[t] + "f/" + I);
						countW++;
					}
				}
			}
			mainAdapter = new NormalListAdapter(this, LA(nameList),RE("txtC"));
			SearchList.setAdapter(mainAdapter);
			SearchList.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(getApplicationContext(), lng(183),
					2).show();
			SearchList.setVisibility(View.GONE);
		}
		
	}

	public void Srch2(String search) {
		nameList = new ArrayList<String>();
		pathList = new ArrayList<String>();
		countW = 0;
		if (search.length() > 0) {
			for (int t = 0; t < fileList.length; t++) {
				String[] s = ReadAssets(fileList[t]).split("\n");
				for (int I = 0; I < s.length; I++) {
					// Both sides are normalized, so a line matches when it contains each
					// normalized query word, in any order.
					if (SSrch(TSpliter(s[I]), TSpliter(search))) {
						nameList.add(s[I]);
						pathList.add(fileList[t] + "f/" + I);
						countW++;
					}
				}
			}
			mainAdapter = new NormalListAdapter(this, LA(nameList),RE("txtC"));
			SearchList.setAdapter(mainAdapter);
			SearchList.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(getApplicationContext(), lng(183),
					2).show();
			SearchList.setVisibility(View.GONE);
		}
	}

	// True when every space-separated word of search occurs in text.
	public boolean SSrch(String text, String search) {

		boolean t = false;
		// Consecutive spaces produce empty words, which indexOf always finds, so they count as
		// matched. For example, "اب  جد" splits into "اب", "" and "جد".
		String search_[] = search.split(" ");
		int matched = 0;
		for (int k = 0; k < search_.length; k++) {
			if (text.indexOf(search_[k]) != -1) {
				matched++;
			}
		}
		// The matched > 0 check covers a query of only spaces, which splits into an empty array
		// and would otherwise match every line.
		if (matched == search_.length && matched > 0) {
			t = true;
		}
		return t;
	}

	/**
	 * Copies the list into an array in the same order, because the adapter takes an array.
	 */
	public String[] LA(List<String> list) {
		String[] array = new String[list.size()];
		for (int j = 0; j < list.size(); j++) {
			array[j] = list.get(j);
		}
		return array;
	}

	// Keeps only Arabic letters and spaces, unifying alef, haa and waw variants.
	public String TSpliter(String s) {
		String string = "";
		// Any character not listed here is dropped, including digits, Latin letters and marks. The
		// space is kept so that Srch2 can still split words.
		char[] keptChars = { 'ج', 'ح', 'خ', 'ه', 'ع', 'غ', 'ف', 'ق', 'ث', 'ص', 'ض',
				'ط', 'ك', 'م', 'ن', 'ت', 'ا', 'ٱ', 'إ', 'ئ', 'أ', 'ء', 'آ',
				'ل', 'ب', 'ي', 'س', 'ش', 'د', 'ظ', 'ز', 'و', 'ة', 'ى', 'ر', 'ؤ',
				'ء', 'ذ', ' ' };
		for (int J = 0; J < s.length(); J++) {
			String sC = s.charAt(J) + "";

			if (new String(keptChars).indexOf(sC) != -1) {
				// For example, "إلى" becomes "الى" and "رحمة" becomes "رحمه".
				if ("اٱإأءآ".indexOf(sC) != -1) {
					string += "ا";
				} else if ("هة".indexOf(sC) != -1) {
					string += "ه";
				} else if ("وؤ".indexOf(sC) != -1) {
					string += "و";
				} else {
					string += sC;
				}
			}
		}
		return string;
	}

	
	/**
	 * Returns "Null" when the index is out of range or LWList is null.
	 */
	public String lng(int index) {
		String lang = "Null";
		try {
			lang = LWList[index - 1];
		} catch (Exception ex) {

		}
		return lang;
	}
	public String openfile(String f) {
		String data;
		AssetManager am = getAssets();
		try {
			InputStream instream = am.open(f);
			// Sizes the buffer from available(), fills it with a single read and decodes it with
			// the platform default charset. On failure, the exception text is returned as the
			// data.
			int size = instream.available();
			byte[] result = new byte[size];
			instream.read(result);
			instream.close();
			data = new String(result);

		} catch (Exception ex) {
			data = ex.toString();
		}
		return data;
	}

	/**
	 * Reads an asset the same way as openfile, so a missing path yields the exception text, which
	 * callers then treat as content.
	 */
	public String ReadAssets(String d) {
		
		String out;
		AssetManager am = getAssets();
		try {
			InputStream instream = am.open(d);
			int size = instream.available();
			byte[] result = new byte[size];
			instream.read(result);
			instream.close();
			out = new String(result);

		} catch (Exception ex) {
			out = ex.toString();
		}
		return out;
	}

	/**
	 * Reads a private app file in chunks of 20000 characters and concatenates them. A missing file
	 * or any read error returns "", which callers receive as the setting value.
	 */
	public String RE(String FileName) {
		String fin = "";
		try {
			FileInputStream fis = openFileInput(FileName);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer = new char[20 * 1000];
			// Fill the Buffer with data from the file
			int charRead;
			while ((charRead = isr.read(inputBuffer)) > 0) {
				// Convert the chars to a String
				String readString = String.copyValueOf(inputBuffer, 0, charRead);
				fin += readString;
			}
			isr.close();

		} catch (Exception ex) {
			fin = "";
		}
		return fin;
	}

}
