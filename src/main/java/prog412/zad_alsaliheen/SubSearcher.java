/*
 * Searches a fixed set of bundled text assets for a query, lists the matching entries and opens
 * the chosen one in another screen. Each index asset holds one entry title per line, and the body
 * of the entry at line j lives in the asset named after the index plus "f/" plus j. The button
 * handler sss runs the search on a worker thread while a progress dialog shows; the thread posts
 * progress to the UI thread and finally calls setList there. Srch runs the same scan directly from
 * the text-change and editor-action listeners. Both paths refill the parallel lists nameList and
 * pathList, and onItemClick relies on them sharing indexes with the adapter rows. Colours come
 * from private settings files read by RE, and UI strings come from a language asset read through
 * lng.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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

public class SubSearcher extends Activity implements AdapterView.OnItemClickListener {
	public SubSearcher() {
	}
	/**
	 * Index asset names scanned in this order; the order decides the order of results.
	 */
	String[] fileList= new String[]{
			"doaalist",
			"salat",
			"zeyaralist",
			"monajatlist",
			"sahifalist",
			"doaaquraan",
			"alhuda",
			"hawaej_aldunia",
			"doaa_daily",
			"daily"
	};
	String titleD;
	EditText edit ;
	/**
	 * nameList holds matched titles and pathList their body asset paths; entry k of one always
	 * pairs with entry k of the other.
	 */
	ArrayList<String> nameList ;
	ArrayList<String> pathList ;
	ListView SearchList;
	String[] LWList;
	String[] main=new String[]{};
	NormalListAdapter mainAdapter;
	Button searchButton;
	/**
	 * Number of matches found by the last search.
	 */
	int countW=0;
	int index =0;
	int scanIndex=0;
	ActionBar ActBar;
	private ProgressDialog progressBar;
	/**
	 * Total line count across all index assets, computed once in setMaxFiles and used as the
	 * progress denominator.
	 */
	int maxFiles=0;
	private static final int Progress =0;
	int processedCount=0;
	/**
	 * Created along with the activity on the main thread, so runnables posted to it from the
	 * search thread run on the UI thread.
	 */
	private Handler progressBarHandler = new Handler();
	String Lng="Lang";
	String languageCode="ar";//default lang
	static String[] display ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_search);
		try {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		catch (Exception e){

		}
		languageCode= RE(Lng);
		// Each line of the language asset is one UI string; lng maps 1-based numbers onto these
		// lines.
		LWList=openfile("lang/"+languageCode).split("\n");
		SearchList=(ListView )findViewById (R.id.main);
		// Starts with an empty array so the list shows nothing until a search finishes.
		mainAdapter= new NormalListAdapter (this,main, RE("txtC"));
		SearchList.setAdapter(mainAdapter);
		SearchList.setDivider(null);
		edit = (EditText)findViewById (R.id.searchEditText);
		edit.setHint(lng(166));
		searchButton=(Button)findViewById (R.id.subsearch_search);
		searchButton.setText(lng(200));
		SearchList.setOnItemClickListener(this);
		ActBar = getActionBar();
		ActBar.hide();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		setBkg();
		setMaxFiles();
	}
	public void setMaxFiles(){
		// Counts lines the same way the search splits them, so processedCount reaches maxFiles
		// exactly; for example, indexes with 3 and 5 lines give 8.
		int t=0;
		for(int i=0;i< fileList.length;i++)
			t+=ReadAssets(fileList[i]).split("\n").length;
		maxFiles=t;
	}
	public void sss(View v) {
		String txt = edit.getText().toString();
		processedCount=0;
		// Needs at least three characters; shorter text shows a message and hides the list.
		if (txt.length() > 2) {
			progressBar=new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage(lng(158) + "\n" + "اللهم صل على محمد وآل محمد وعجّل فرجهم");
			progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressBar.setProgress(0);
			progressBar.show();
			// The scan reads many assets, so it runs off the UI thread while the dialog stays up.
			new Thread(new SearchTask(txt)).start();
		} else {
			Toast.makeText(getApplicationContext (), lng(199), 2).show();
			SearchList.setVisibility(View.GONE);
		}
	}
	public void setList() {
		mainAdapter= new NormalListAdapter (this,LA(nameList), RE("txtC"));
		SearchList.setAdapter(mainAdapter);
		SearchList.setVisibility(View.VISIBLE);
	}
	public void setBkg() {
		String bkg;
		try{
			bkg = RE("bkgC");
			MyFunctions mf= new MyFunctions();
			// mf.dc is applied once for the action bar and twice for the status and navigation
			// bars; any exception in this block skips the remaining colour steps and keeps the
			// defaults.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(bkg))));
			LinearLayout mbkg = (LinearLayout)findViewById(R.id.mbkg);
			mbkg.setBackgroundColor(Color.parseColor(bkg));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(bkg))));
				getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkg))));
			}
            View l=findViewById (R.id.horizantal_line);
            l.setBackgroundColor(Color.parseColor(RE("txtC")));
		}
		catch(Exception e){

		}
	}
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		String content;

		// position indexes pathList and nameList, which match the adapter built from nameList.
		content = ReadAssets(pathList.get(position));
		titleD = nameList.get(position);
		// Content containing "&&" goes to Text2List under the key "txtInd"; anything else goes to
		// ShowText under "Text".
		if(content.indexOf("&&") == -1){
			Intent i = new Intent(this, ShowText.class);
			i.putExtra("Text", content);
			i.putExtra("Title", titleD);
			startActivity(i);
		}
		else {
			Intent i = new Intent(this, Text2List.class);
			i.putExtra("txtInd", content);
			i.putExtra("Title", titleD);
			startActivity(i);
		}
	}

	private void editListner() {
		edit.addTextChangedListener(new SearchTextWatcher());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search, menu);

		MenuItem searchItem = menu.findItem(R.id.search);
		// The search menu item supplies its own view, whose EditText triggers Srch when the
		// keyboard action fires.
		View searchView = searchItem.getActionView();

		EditText searchEditText = (EditText) searchView.findViewById(R.id.txt_search);
		searchEditText.setOnEditorActionListener(new SearchEditorListener());

		return super.onCreateOptionsMenu(menu);
	}

	public void Srch(String txt){
		nameList = new ArrayList<String>();
		pathList = new ArrayList<String>();
		countW=0;
		if (txt.length() > 0) {
			for (int i = 0; i < fileList.length; i++) {
				String[] temp = ReadAssets(fileList[i]).split("\n");
				for (int j = 0; j < temp.length; j++) {
					if (TSpliter(temp[j]).indexOf(TSpliter(txt)) != -1) {
						nameList.add(temp[j]);
						pathList.add(fileList[i] + "f/" + j);
						countW++;
					} else if (TSpliter(ReadAssets(fileList[i] + "f/" + j)).
							indexOf(TSpliter(txt)) != -1) {
						nameList.add(temp[j]);
						pathList.add(fileList[i] + "f/" + j);
						countW++;
					}
				}

			}
			mainAdapter = new NormalListAdapter(this, LA(nameList), RE("txtC"));
			SearchList.setAdapter(mainAdapter);
			SearchList.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(getApplicationContext(), lng(142), 2 ).show();
			SearchList.setVisibility(View.GONE);
		}
	}
	public String[] LA(List<String> list) {
		String[] array=new String[list.size()];
		for (int i=0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		return array;
	}
	// Strips Arabic diacritics and unifies letter variants so matching ignores them.
	public String TSpliter(String s) {
		return s.replace("\u064e", "")
			.replace("\u064f", "")
			.replace("\u0650", "")
			.replace("\u0653", "")
			.replace("\u0670", "")//small alef
			.replace("\u0656", "")
			.replace("\u0651", "")//tashdeed
			.replace("\u064b", "")
			.replace("\u064c", "")
			.replace("\u064d", "")
			.replace("\u0652", "")//sukoon
			.replace("\u0654", "")//small upper hamza
			.replace("\u0655", "")//small lower hamza
			.replace("\u0640", "")
			.replace("\u0622", "\u0627")
			.replace("\u0621", "\u0627")
			.replace("\u0623", "\u0627")
			.replace("\u0625", "\u0627")
			.replace("\u0671", "\u0627")
			.replace("\u0629", "\u0647")
			.replace("\u0624", "\u0648")
			.replace("\u0638", "\u0636")
			.replace("","");
		}
		// Keeps only Arabic letters, unifying alef, heh and waw variants.
		public String TSpliter22(String s) {
			// Characters outside the letter set, such as spaces and digits, are dropped, so words
			// of the result run together.
			String news = "";
			for (int i=0; i < s.length(); i++) {
				String l=s.charAt(i) + "";
				String arabic =  "جحخهعغفقثصضطكمنتاٱإئأءآلبيسشدظزوةىرؤء"
					+"ذ";
				if (arabic.indexOf(l) != -1) {
					if("اٱإأءآ".indexOf(l) != -1){
						news +="ا";
					}else 
					if("هة".indexOf(l) != -1){
						news +="ه";
					}else if("وؤ".indexOf(l) != -1){
						news +="و";
					}else news +=l;

				}
			}
			return news;
		}
		public String lng ( int index){
			String s="Null";
			try {
				// Numbers are 1-based, so lng(1) returns LWList[0]; a number out of range keeps
				// the text "Null".
				s=LWList[index-1];
			} catch (Exception e) {

			}

			return  s;
		}
		public String openfile( String filename) {
			String contents = null;
			AssetManager asset =getAssets();
			try {
				InputStream input = asset.open( filename);
				// The buffer is sized by available() and filled by one read call.
				int size = input.available();
				byte[] buffer = new byte[size];
				input.read(buffer);
				input.close();

				// byte buffer into a string
				contents = new String(buffer);
			} catch (Exception e) {
				// On failure the exception text becomes the contents, so callers get a string
				// instead of null.
				contents = e.toString();
			}

			return contents;
		}


		public String ReadAssets(String path) {
			String contents = null;
			AssetManager asset =getAssets();
			try {
				InputStream input = asset.open(path);

				// get the size of the file
				int size = input.available();
				byte[] buffer = new byte[size];
				input.read(buffer);
				input.close();

				// byte buffer into a string
				contents = new String(buffer);
			} catch (Exception e) {
				contents = e.toString();
			}

			return contents;
		}
		public String RE(String settingName) {
			String settingValue ="";
			try {

				FileInputStream fstream =openFileInput(settingName);
				InputStreamReader is = new InputStreamReader(fstream);
				// Reads in chunks of up to 20000 characters and appends each until read returns no
				// more; any failure yields an empty string.
				char[] inputBuffer = new char[20000];
				int charRead;

				while ((charRead = is.read(inputBuffer))>0) {
					// char to string conversion
					String readstring = String.copyValueOf(inputBuffer, 0, charRead);
					settingValue +=readstring;

				}
				is.close();

			}
			catch (Exception e) {
				settingValue = "";
			}

			return settingValue;
		}

		class SearchTextWatcher implements TextWatcher {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Re-runs Srch on the whole current text on every change.
				Srch(edit.getText().toString());
			}

		}


		class SearchEditorListener implements TextView.OnEditorActionListener {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Srch(v.getText().toString());
				// Returning false leaves the event unconsumed, so the default editor handling
				// still runs.
				return false;
			}

		}


		class SearchTask implements Runnable {
			private final String _txt;
			SearchTask(String txt) {
				_txt = txt;
			}
			@Override
			public void run() {
				// Replaces the shared lists rather than clearing them, and setList later reads the
				// new ones.
				index = 0;
				nameList = new ArrayList<String>();
				pathList = new ArrayList<String>();
				countW = 0;
				progressBar.setMax(100);
				String[] temp;
				for (int h = 0; h < fileList.length; h++) {
					temp = ReadAssets(fileList[h]).split("\n");
					for (int j = 0; j<temp.length ;j++){
						if (TSpliter(temp[j]).indexOf(TSpliter(_txt)) != -1) {
							nameList.add(temp[j]);
							pathList.add(fileList[h] + "f/" + j);
							countW++;
						} else if (TSpliter(ReadAssets(fileList[h] + "f/" + j)).
								indexOf(TSpliter(_txt)) != -1) {
							nameList.add(temp[j]);
							pathList.add(fileList[h] + "f/" + j);
							countW++;
						}
						// Counts every line visited, matched or not, so progress tracks lines
						// scanned: with maxFiles 8, four lines give 4*100/8 = 50.
						processedCount++;
						progressBarHandler.post( new ProgressUpdater());

					}}
				// Rebuilding the adapter touches views, so it is sent to the UI thread.
				runOnUiThread( new ListUpdater());
				progressBar.dismiss();
			}
			class ProgressUpdater implements Runnable{
				@Override
				public void run(){
					// Integer arithmetic gives whole percentages from 0 to 100 against the maximum
					// of 100 set in run.
					progressBar.setProgress (processedCount*100/maxFiles);
				}
			}
			class ListUpdater implements Runnable {
				@Override
				public void run() {
					setList();
				}
			}
		}
}
