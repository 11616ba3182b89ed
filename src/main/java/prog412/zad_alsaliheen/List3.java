/*
 * Shows a list of readings for the current weekday and opens the chosen one full-screen. onCreate
 * reads the stored language code and loads that language's string table from assets. DOW2 then
 * picks today's asset file, splits it into sections and fills the parallel titleList and textList
 * before the adapter is built from the titles. A tap passes the title and full text at that
 * position to ShowText. Colors come from the private files txtC and bkgC, read through RE.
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
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings({"unused", "deprecation"})
public class List3 extends Activity implements AdapterView.OnItemClickListener {
	// Sections in a day's asset file are separated by a line holding only &&; split takes this as
	// a regex, and it matches literally.
	String itemSeparator = "\n&&\n";
	// titleList and textList are appended together, so index i in both refers to the same section,
	// and onItemClick relies on this.
	ArrayList<String> titleList = new ArrayList<String>();
	ArrayList<String> textList = new ArrayList<String>();
	ListView ListT;
	String[] LocalList;
	String Lng = "Lang";
	String Lang = "ar";
	ActionBar ActBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try {
			getWindow().setFlags(
					(WindowManager.LayoutParams.FLAG_FULLSCREEN),
					(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		} catch (Exception e) {
		}
		// Lang must be read before the string table is opened. ActBar must be set before DOW2,
		// because DOW2 sets the title through it.
		Lang = RE(Lng);
		LocalList = openfile("lang/"+Lang).split("\n");
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable( Color.rgb( 196,180,138) )); 
		// DOW2 has to fill titleList before LA copies it into the adapter's array, so sections
		// must be loaded before the adapter is created.
		DOW2();
		ListT = (ListView) findViewById(R.id.main);
		ListT.setDivider(null);
		NormalListAdapter Adapter = new NormalListAdapter(this, LA(titleList),
				RE("txtC"));
		ListT.setAdapter(Adapter);
		ListT.setOnItemClickListener(this);
		setBkg();
	}
	
	public void ActBarTextColor(String Title) {
    	ActBar.setTitle(Title);
        // The plain title set just before stays if building the colored version throws.
        try{
        ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">"+Title+"</font>"));
		}
		catch(Exception ee){}
}
public void setBkg(){
try{
// A missing bkgC file gives an empty string, which parseColor rejects, so the rest of the block is
// skipped and the default colors remain.
String bkgC = RE("bkgC");
MyFunctions mf = new MyFunctions();
ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(bkgC))));
findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkgC));
if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	getWindow().setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(bkgC)))) ;
	getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkgC)))) ;
}
findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
}
	catch(Exception e){}
}
	public String[] LA(List<String> list) {
		String[] array_element = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array_element[i] = list.get(i);
		}
		return array_element;
	}

	public void DOW1() {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);

		String TitleText = "";
		int Day = 0;

		if (day == Calendar.SUNDAY) {
			Day = 1;
			TitleText = "الأحد";
		} else if (day == Calendar.MONDAY) {
			Day = 2;
			TitleText = "الاثنين";
		} else if (day == Calendar.TUESDAY) {
			Day = 3;
			TitleText = "الثلاثاء";
		} else if (day == Calendar.WEDNESDAY) {
			Day = 4;
			TitleText = "الأربعاء";
		} else if (day == Calendar.THURSDAY) {
			Day = 5;
			TitleText = "الخميس";
		} else if (day == Calendar.FRIDAY) {
			Day = 6;
			TitleText = "الجمعة";
		} else if (day == Calendar.SATURDAY) {
			Day = 7;
			TitleText = "السبت";
		}

		ActBarTextColor("أعمال يوم " + TitleText);

		String fileName = "dailyf/" + "" + "" + Day;

		String[] section = openfile(fileName).split(itemSeparator);
		for (int i = 0; i < section.length; i++) {
			String title = section[i];
			String text = section[i];
			try {
				title = (StH(title).substring(0, 40) + "..")
						.split("\n")[0];
			} catch (Exception r) {
			}
			titleList.add(title);
			textList.add(text);
		}
	}
	public void DOW2() {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String TitleText = "";
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so Day equals that value and picks
		// dailyf/1 to dailyf/7. Names come from table entries 87 to 91 for Sunday to Thursday, 85
		// for Friday and 86 for Saturday, and entry 92 prefixes the title.
		int Day = 0;
		if (day == Calendar.SUNDAY) {
			Day = 1;
			TitleText = lng(87);
		} else if (day == Calendar.MONDAY) {
			Day = 2;
			TitleText = lng(88);
		} else if (day == Calendar.TUESDAY) {
			Day = 3;
			TitleText = lng(89);
		} else if (day == Calendar.WEDNESDAY) {
			Day = 4;
			TitleText = lng(90);
		} else if (day == Calendar.THURSDAY) {
			Day = 5;
			TitleText = lng(91);
		} else if (day == Calendar.FRIDAY) {
			Day = 6;
			TitleText = lng(85);
		} else if (day == Calendar.SATURDAY) {
			Day = 7;
			TitleText = lng(86);
		}
		ActBarTextColor(lng(92)+" "+TitleText);
		String fileName = "dailyf/" + "" + "" + Day;

		String[] section = openfile(fileName).split(itemSeparator);
		for (int i = 0; i < section.length; i++) {
			String title = section[i];
			String text = section[i];
			// The title is the stripped section cut to 40 characters plus .., keeping only its
			// first line. A section starting with a heading line and more than 40 stripped
			// characters keeps just that heading. Shorter text makes substring throw, so the title
			// stays the whole unstripped section.
			try {
				title = (StH(title).substring(0, 40) + "..")
						.split("\n")[0];
			} catch (Exception r) {
			}
			titleList.add(title);
			textList.add(text);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Show(titleList.get(position), textList.get(position));
	}
	public void Show(String Title, String Text) {
		Class<?> activityClass = null;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.ShowText");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		Intent intent = new Intent(this, activityClass);

		intent.putExtra("Text", Text);
		intent.putExtra("Title", Title);

		startActivity(intent);
	}
	// Returns table entry id counting from 1, so lng(1) is the first line. An id outside the
	// table, or no table loaded, gives the text Null.
	public String lng(int id){
		String localizedString = "Null";
		try{
			localizedString = LocalList[id -1];
		} catch(Exception ee){}
		return localizedString;
	}

	// Removes every occurrence of each listed string: Arabic combining marks, the tatweel, the
	// period and doubled bracket pairs. Single brackets stay.
	public String StH(String s) {
		String[] stripChars = { "\u0651", "\u064b", "\u064c", "\u064d", "\u0652", "\u0654", "\u0655", "\u0640", "\u064e",
				"\u064f", "\u0650", "\u0653", "\u0670", "\u0656", ".", "((", "))", "<<", ">>", "{{",
				"}}", };

		for (String it : stripChars) {
			s = s.replace(it, "");
		}

		return s;
	}

	// Reads the whole asset with the default charset. If opening or reading throws, the
	// exception's text is returned instead, and callers then split it as content.
	public String openfile(String fileName) {
		AssetManager am = this.getAssets();
		String text = "";
		try {
			InputStream is = am.open(fileName);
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

	// Reads a private app file in 20000-char chunks. count is reset to 1 after each chunk only to
	// keep the loop going until read reports no more. Any error, including a missing file, returns
	// an empty string.
	public String RE(String FILENAME) {
		String line = "";
		try {
			FileInputStream openFileInput = this.openFileInput(FILENAME);
			InputStreamReader inputStreamReader = new InputStreamReader(
					openFileInput);
			char[] buffer = new char[20000];
			int count = 1;
			while (count > 0) {
				count = inputStreamReader.read(buffer);
				if (count > 0) {
					String readPart = String.copyValueOf(buffer, 0, count);
					line = line + readPart;
					count = 1;
				}
			}
			inputStreamReader.close();
		} catch (Exception e) {
			line = "";
		}
		return line;
	}
}
