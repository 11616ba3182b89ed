/*
 * Shows a fixed menu of titles and opens a follow-up list for the one tapped. onCreate takes the
 * action bar title from the Title extra and fills the ListView through NormalListAdapter with the
 * main titles and the txtC colour. It then applies colours read from the bkgC and txtC files.
 * onItemClick maps the tapped position to the key at the same index of pList and passes key and
 * title to WAIT_List, which starts NextList.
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
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class List2 extends Activity implements ListView.OnItemClickListener {
	ActionBar ActBar;
	ListView ListV;
	/**
	 * main and pList are parallel, 11 entries each, and list is set to main, so a tap position
	 * indexes both arrays.
	 */
	String[] list, main = { "أعمال شهر رجب", "أعمال شهر شعبان", "أعمال شهر رمضان", "أعمال شهر شوال", "أعمال شهر ذي القعدة", "أعمال شهر ذي الحُجّة", "أعمال شهر محرم", "أعمال شهر صَفَر", "أعمال شهر ربيع الأول",
			"ربيع الآخر وجمادى الأولى وجمادى الآخرة", "عامة الشهور و النيروز والأشهر الرومية" };
	String path;
	String[] pList = { "rajeb", "shaaban", "ramadhan", "shawwal", "thiqeada", "thihijja", "muharram", "safar", "rabeaaawl", "thalatha", "aamma" };

	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		fullScreen();
		// str is null when the starting Intent carries no Title extra.
		String str = this.getIntent().getStringExtra("Title");
		list = main;
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor(str);
		ListV = (ListView) findViewById(R.id.main);
		ListV.setDivider(null);
		// The colour string is passed exactly as RE returns it, which is "" when the file is
		// missing.
		NormalListAdapter adapter = new NormalListAdapter(this, list, RE("txtC"));
		ListV.setAdapter(adapter);
		ListV.setOnItemClickListener(this);
		setBkg();
	}

	public void ActBarTextColor(String txt) {
		ActBar.setTitle(txt);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + txt + "</font>"));
		} catch (Exception e) {
		}
	}

	/**
	 * All steps share one try block, so the first failure, such as an invalid bkgC, skips every
	 * later colour.
	 */
	public void setBkg() {
		try {
			String bkgText = RE("bkgC");
			MyFunctions ff = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ff.dc(bkgText))));
			LinearLayout bkg = (LinearLayout) findViewById(R.id.mbkg);
			bkg.setBackgroundColor(Color.parseColor(bkgText));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(ff.dc(ff.dc(bkgText))));
				getWindow().setStatusBarColor(Color.parseColor(ff.dc(ff.dc(bkgText))));
			}
			View line = findViewById(R.id.horizantal_line);
			line.setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {
		}

	}

	public void fullScreen() {
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
	}

	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		// The key becomes the Text extra and the visible title becomes the Title extra.
		WAIT_List(0, pList[pos], list[pos]);
	}

	/**
	 * postDelayed queues the start even with a delay of 0, so the new activity opens after the
	 * current callback returns.
	 */
	public void WAIT_Show(int delay, final String txt, final String title) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Class activityClass = null;
				try {
					// The target is looked up by name, and a missing class is rethrown as
					// NoClassDefFoundError.
					activityClass = Class.forName("prog412.zad_alsaliheen.ShowText");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				Intent intent = new Intent(List2.this, activityClass);
				intent.putExtra("Text", txt);
				intent.putExtra("Title", title);
				startActivity(intent);
			}
		}, delay);
	}

	/**
	 * Same as WAIT_Show except that it opens NextList.
	 */
	public void WAIT_List(int delay, final String txt, final String title) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Class activityClass = null;
				try {
					activityClass = Class.forName("prog412.zad_alsaliheen.NextList");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				Intent intent = new Intent(List2.this, activityClass);
				intent.putExtra("Text", txt);
				intent.putExtra("Title", title);
				startActivity(intent);
			}
		}, delay);
	}

	/**
	 * On failure this returns the exception text instead of the asset content.
	 */
	public String openfile(String file) {
		String txt = "";
		AssetManager am = getAssets();
		try {
			InputStream is = am.open(file);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			txt = new String(buffer);
		} catch (Exception e) {
			txt = e.toString();
		}
		return txt;
	}

	public String RE(String filename) {
		String retFile = "";
		try {
			FileInputStream fis = openFileInput(filename);
			InputStreamReader reader = new InputStreamReader(fis);
			// Reads in chunks of up to 20000 characters and concatenates them; a missing file or
			// any error gives "".
			char[] char_array = new char[20000];
			int charRead = reader.read(char_array);
			while (charRead > 0) {
				String readString = String.copyValueOf(char_array, 0, charRead);
				retFile = retFile + readString;
				charRead = reader.read(char_array);
			}
			reader.close();
		} catch (Exception e) {
			retFile = "";
		}
		return retFile;
	}
}
