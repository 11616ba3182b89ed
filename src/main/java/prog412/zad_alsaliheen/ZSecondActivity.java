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
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ZSecondActivity extends Activity implements
AdapterView.OnItemClickListener {


String SdDB="/sdcard/.ZSSDB.db";

	String[] none={};
	ActionBar ActBar;
	String Lng="Lang";
	String[] LWList;
	String langCode="ar";
	
		/**
		 * Indexed by list position. Slots 2, 3 and 7 are empty because those positions open their
		 * own activities. Position 11 is handled before listNames is read, so 11 entries serve 12
		 * items.
		 */
		String[] listNames={"doaalist","salat","","","zeyaralist","monajatlist","sahifalist","","hawaej_aldunia","doaaquraan","alhuda"};
	 String[] main;
		ListView mainList;

	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	ADRTLogCatReader.onContext(this, "com.aide.ui");  
	
		 super.onCreate(savedInstanceState);
	  
			setContentView(R.layout.main);
			 
		// permitAll turns off the thread checks, so blocking disk or network reads on the main
		// thread, such as UrlRequest's, raise no StrictMode violation.
		StrictMode.ThreadPolicy policy = 
		new StrictMode.ThreadPolicy.Builder().permitAll().build();
 
         StrictMode.setThreadPolicy(policy); 
 
 
// fullscreen
try {
getWindow().setFlags(
WindowManager.LayoutParams.FLAG_FULLSCREEN,
WindowManager.LayoutParams.FLAG_FULLSCREEN);
} catch (Exception e) {
}			 

 
// language
 langCode=RE(Lng);
// If this asset can't be opened, LWList holds openfile's exception text, and the labels beyond its
// lines become "Null".
String lngs=openfile("lang/"+langCode);
   
LWList=lngs.split("\n");

 // lng numbers 187 to 198 give 12 labels; their order must match listNames and the positions
 // tested in onItemClick.
 main=new String[]{
						 lng(187),
						lng(188),									
						lng(189),									
						lng(190),									
						lng(191),									
						lng(192),									
						lng(193),																	
						lng(194),									
						lng(195),																				
						lng(196),																														
						lng(197),																																								
						lng(198)
					}; 
					
// defines variables
mainList=(ListView)findViewById(R.id.main);
// The adapter gets the labels and the stored text color; indexes into main are the positions
// onItemClick receives.
NormalListAdapter adp = new NormalListAdapter(this, main,RE("txtC"));
mainList.setAdapter(adp);
mainList.setDivider(null);
// end set adapter for listView
mainList.setOnItemClickListener(this);

 
 // Action Bar  
   ActBar=getActionBar();
   // ActBar must be set before setBkg and ActBarTextColor below. Otherwise setBkg would swallow
   // the NullPointerException and apply no theme, and ActBarTextColor would throw out of onCreate.
   ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196,180,138))); 
 
    
	
// background option		
			setBkg();
			
			// ActBarTextColor reads txtC itself, so this fixed title appears in the stored text
			// color.
			ActBarTextColor("\u0632\u0627\u062f \u0627\u0644\u0635\u0627\u0644\u062d\u064a\u0646");
	
	}  // Main Method ///////////////////////////////////
 //////////////////////////////////////////
 
 

public void ActBarTextColor(String title) {
   ActBar.setTitle(title);
   
try {
	
String actBarTextColor = RE("txtC");
String text="<font color=\""+ actBarTextColor+"\">"+
	title+"</font>";
	ActBar.setTitle(Html.fromHtml(text));
	
} catch (Exception e) {}

}


 	public void setBkg() {
 		
 		// Same theming as Text2List.setBkg: a bkgC value that Color.parseColor rejects ends the
 		// method and keeps the fixed rgb(196,180,138) bar.
 		try {
 			String bkgC = RE("bkgC");
 			MyFunctions mf = new MyFunctions();
 			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(bkgC))));
 			LinearLayout l =
 				(LinearLayout)findViewById(R.id.mbkg);
 			l.setBackgroundColor(Color.parseColor(bkgC));
 			

    // for things from api 21 to the up
 			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
 				getWindow().setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(bkgC))));
 				getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkgC))));
 			}
 			
 			
 				View hor_line_layout = findViewById(R.id.horizantal_line);
				hor_line_layout.setBackgroundColor(Color.parseColor(RE("txtC")));

			 
 		} catch (Exception e) {
 		}
 	}
	

// End background & navigation bar color
		
 
// Method write to file ///////////////

public void WR(String key,String content) {
		
	try {
	// MODE_PRIVATE replaces the file, not appends to it. Write errors are ignored.
	FileOutputStream fo = openFileOutput(key,MODE_PRIVATE);
	OutputStreamWriter w = new OutputStreamWriter(fo);
	w.write(content);
	w.close(); } catch (Exception e) {}
	}






//Read file method//////////////////////////////////////////

 public String RE (String key) {
	
	int cha=1;
	FileInputStream fi ;
	String content = "";
	String recivedd;
	try {
	fi= openFileInput(key);
	InputStreamReader ir=new InputStreamReader(fi);
	char[] st = new char[100];
	// Reads 100 chars per call until read returns -1. Any failure, including a missing file,
	// yields "", so an absent file looks like an empty one.
	while((cha=ir.read(st))>0 ) {
	recivedd=String.copyValueOf(st,0,cha);
	content+=recivedd;}
	ir.close(); } catch (Exception e) {content = "";}
	return content;
	}// Read file method
	////////////////////////////////

 
	
 



	// ListView click listener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Positions 2, 3, 7 and 11 open their own activities without extras. A Class.forName
		// failure is rethrown as NoClassDefFoundError.
		if (position==2)
		{
		Class activityClass;
		try { 
		activityClass= Class.forName("prog412.zad_alsaliheen.Searcher");
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
							
						} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}}
		else if (position==3) {
		
		Class activityClass;
		try { 
		activityClass= Class.forName("prog412.zad_alsaliheen.SubSearcher");
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
							
						} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}}
		
		else if (position==7) {
		
		Class activityClass;
		try { 
		activityClass= Class.forName("prog412.zad_alsaliheen.M_Aamal_List");
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
							
						} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}} else if (position==11) {
		
		Class activityClass;
		try { 
		activityClass= Class.forName("prog412.zad_alsaliheen.TasbeehList");
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
							
						} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} } 
		
		 else {
		// Positions 0, 1, 4, 5, 6, 8, 9 and 10 arrive here; position 4, for example, passes
		// lng(191) as Title and "zeyaralist" as Text to NextList.
		nextList(main[position],listNames[position]);
		
		}
	
	}
	
// Start nextList method
	public void nextList(String title,String ListName) {
		
		Class activityClass;
		try { 
		activityClass= Class.forName("prog412.zad_alsaliheen.NextList");
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("Text",ListName);
		intent.putExtra("Title",title);
		startActivity(intent);
						} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	
	}
// End nextList method

// Start nextList2 method
	public void nextList2(String title) {
		
		Class activityClass;
		try { 
		activityClass= Class.forName("prog412.zad_alsaliheen.List2");
		Intent intent = new Intent(this, activityClass);
		// Unlike nextList, only a Title extra is sent.
		intent.putExtra("Title",title);
		startActivity(intent);
						} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	
	}
// End nextList2 method

/////////////////////////
//Get Data From Web
public String  UrlRequest(String url) {
		
		String response="";
		
		// Lines are joined without separators, so lines "a" and "b" give "ab". Any failure returns
		// the string "Error".
		try (BufferedReader in = new BufferedReader(
								new InputStreamReader(
							            new java.net.URL (url).openStream()))) {
		String inputLine;
		while ((inputLine = in.readLine()) != null)
			response+=inputLine;

		in.close();
		} catch (Exception e) {response="Error";}
		
		return response;
			}
		




// Text of languages 

	public String lng(int num)	
	{
		String ret="Null";
		try {
		// 1-based: lng(187) returns the asset's 187th line. Numbers outside the array, including
		// 0, return "Null".
		ret=LWList[num-1];
		} catch (Exception e) {}
		return ret;
	}



   //open asset file
public String openfile (String file) {
	AssetManager AM = getAssets();
	InputStream is;
	String str = "";
	byte[] buffer;
			try {
				is = AM.open(file);
				// available() is taken as the whole size and read once, and the bytes decode with
				// the platform default charset. A failure returns the exception's text instead of
				// throwing.
				int size = is.available();
				buffer = new byte[size];
				is.read(buffer);
				is.close();
				str = new String(buffer);
			} catch (Exception e) {
				str = e.toString();
			}
	return str;
		} 




}
