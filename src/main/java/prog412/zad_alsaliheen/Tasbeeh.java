/*
 * Shows a text passed in the "Text" intent extra together with a tap counter, and keeps one count
 * per text in the private file TasbeehDB. That file holds items joined by "#spItem#", each written
 * as "name#spPos#count". onCreate loads the stored count for the text through getTNum. The back
 * key saves it through savTNum, then opens TasbeehList and finishes. Interface strings are lines
 * of the asset lang/<code>, where the code comes from the private file "Lang", and colours come
 * from the private files txtC and bkgC.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class Tasbeeh extends Activity {

  /**
   * txt shows the count and ttxt shows the text.
   */
  TextView txt, ttxt;
  String TasbeehDB = "TasbeehDB";
  String TasbeehNameList = "TasbeehNameList";
  /**
   * Counter held in memory only; it reaches storage only through savTNum in bacK.
   */
  int count;
  String text;
  ActionBar ActBar;
  /**
   * Name of the private file holding the language code; when the file is absent RE returns "0", so
   * the asset path becomes lang/0.
   */
  String Lng = "Lang";
  String[] LWList;
  String langCode = "ar";


  @Override
  public void onCreate(Bundle savedInstanceState) {
    ADRTLogCatReader.onContext(this, "com.aide.ui"); 
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tasbeeh);

	    try {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	    catch(Exception e) {};
	 /** Lang **/
	 langCode = RE(Lng);
	 // Each line of the asset becomes one entry, read 1-based through lng; if the asset cannot be
	 // opened, these are the lines of the exception text.
	 LWList = openfile("lang/"+langCode).split("\n");
	 text = "" + getIntent().getStringExtra("Text");
	 count=0; 
	 // A missing Text extra reads as "null", so its count is read and saved under that name.
	 try
	 {
		// getTNum already swallows parse errors per item; this try only guards anything left over.
		count=getTNum(text);
	 }
	 catch(Exception e) {}
	 /** prevent chenge orientation **/
	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	 
	 txt = (TextView) findViewById(R.id.Textcount);
	 ttxt = (TextView) findViewById(R.id.TasbeehText);
	 txt.setText(""+count);
	 ttxt.setText(""+text);
     txt.setTextColor(Color.BLACK);
     ttxt.setTextColor(Color.BLACK);
	 
	        /** Action Bar color**/
	        ActBar = getActionBar();
	        // Default bar colour, replaced by setBkg when bkgC holds a colour that
	        // Color.parseColor accepts.
	        ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
			setBkg();
	        // ActBarTextColor sets this title and tints it with txtC.
	        ActBarTextColor("\u062a\u0642\u0628\u0644 \u0627\u0644\u0644\u0647 \u0645\u0646\u0643\u0645 \u0635\u0627\u0644\u062d \u0627\u0644\u0623\u0639\u0645\u0627\u0644"); // action bar Text
	 
  }
  
  /*** Generate Id ***/
  public String gen_id() {
  	String id="";
  	
  	Random rand = new Random();
	String[] table = new String[]{"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f","g","h","i","j","h"};
	// Builds nine characters, each picked from the first twenty entries of table.
	for(int k=0;k<9;k++) {
		id=id+table[rand.nextInt(20)];
	}
	
  	return id;
  }
  
  /** Action Bar Style**/
  public void ActBarTextColor(String Title) {
  	// The plain title is set first so a title remains if building the coloured one throws.
  	ActBar.setTitle(Title);
        try {
  		 ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">"+Title+"</font>"));
  	}
   catch (Exception e1) {}
  }
  
  public void setBkg() {
     // Any exception skips every later step, so later views keep their layout colours; with no
     // bkgC file RE returns "0", parseColor throws, and the onCreate bar colour stays.
     try {
       String BckColor = RE("bkgC");
       MyFunctions myf = new MyFunctions();
       ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(myf.dc(BckColor))));
       LinearLayout phone = (LinearLayout) findViewById(R.id.mbkg);
       phone.setBackgroundColor(Color.parseColor(BckColor));
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
       {
   		 getWindow().setNavigationBarColor(Color.parseColor(myf.dc(myf.dc(BckColor))));
   		 getWindow().setStatusBarColor(Color.parseColor(myf.dc(myf.dc(BckColor))));
   	   }
       View v = findViewById(R.id.horizantal_line);
       v.setBackgroundColor(Color.parseColor(RE("txtC")));
     }
      catch (Exception e1) {}
  }
  
  /**
   * Takes a View so it can serve as a click handler; it changes only the in-memory count.
   */
  public void Plus(View v) {
    count=count+1;
    txt.setText(""+count);
  }
  
  public void Rest() {
     count=0;
     txt.setText(""+count);
  }
  
  public void RestNum() {
  	alert(lng(201),lng(202));
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
       // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.tasbeeh, menu);
  	// Each item title is replaced by a copy tinted with txtC.
  	for (int i =0; i <menu.size(); i++) {
  		MenuItem mi = menu.getItem(i);
  		SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
		// A txtC that Color.parseColor refuses leaves the title uncoloured.
		try {
		s.setSpan (new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, s.length(), 0);
		} catch (Exception e) {}
		mi.setTitle(s);
		}
  	 return super.onCreateOptionsMenu(menu);
  }
  
  public void stBar(ActionBar actionbar, Window window, LinearLayout phone ,LinearLayout phone2 ) {
  	// On KitKat and later the bars become translucent and phone is shown; below that, both layouts
  	// are hidden.
  	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		   window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		   window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		   phone.setVisibility(View.VISIBLE);
		 } 
		 else{
		     phone.setVisibility(View.GONE);
		     phone2.setVisibility(View.GONE);
		     }
  }  
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
              switch (item.getItemId()) {
  		   // The rest item opens the confirmation rather than resetting directly.
  		   case R.id.rest: RestNum(); return true;
  		   default: return super.onOptionsItemSelected(item); 
  	   }
  }
  
  public void alert(String Title, String msg) {
      /** alert **/
  	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
      dialogBuilder.setTitle(Title);
      String sButton1= lng(118); 
      String sButton2= lng(119);
      // setCancelable(false) means the dialog closes only through one of its two buttons.
      dialogBuilder.setMessage(msg).setCancelable(false)
 		 .setPositiveButton(sButton1, new PositiveClickListener())
 		 .setNegativeButton(sButton2, new NegativeClickListener());
 		
 		dialogBuilder.create().show();
  }
  
  public void bacK()    // back key
  {
       Intent intent;
       Class ourClass;
       try  {
       // A missing class is rethrown as NoClassDefFoundError.
       ourClass = Class.forName("prog412.zad_alsaliheen.TasbeehList");
       intent = new Intent(Tasbeeh.this, ourClass); 
       startActivity(intent);
       // This is the only savTNum call in the class, so the stored count changes only when the
       // back key is handled.
       savTNum(text,count);
       finish();
  }
         catch (ClassNotFoundException  e) {
         throw new NoClassDefFoundError( e.getMessage());
  }

  }
  /**
   * 1-based: lng(1) returns LWList[0]; an index out of range or a null list yields "Null".
   */
  public String lng(int position) {
      String Message = "Null";
      try {
          Message = LWList[position-1];
      }
      catch (Exception e) {}
  		return Message;
  	}
  
  /**
   * Reads the whole asset into one string with the default charset; on any failure it returns the
   * exception's text rather than throwing.
   */
  public String openfile(String filename){
 		String contents = "";
 		AssetManager assetManager = getAssets();
 		InputStream inputStream;
 		try {
 			inputStream = assetManager.open(filename);
 			int size = inputStream.available();
 			byte[] buffer = new byte[size];
 			inputStream.read(buffer);
 			inputStream.close();
 			contents = new String(buffer);
 		} catch (Exception e) {
 			contents = e.toString();
 		}
 		return contents;
 	}
  
  @Override 
  public boolean onKeyDown(int keyCode, KeyEvent event)  {  
  	switch (keyCode)  {
 		// Back saves the count and leaves, and volume keys fall through to return true, so they
 		// are consumed and do nothing.
 		case KeyEvent.KEYCODE_BACK:  
 			bacK();      
 			break; 
 		case KeyEvent.KEYCODE_VOLUME_DOWN:
 		case KeyEvent.KEYCODE_VOLUME_UP:
 				break;
 		default:   return super.onKeyDown(keyCode, event); 
 		}
 			return true; 
  }
  
  class PositiveClickListener implements DialogInterface.OnClickListener{
       public void onClick(DialogInterface dialog,int id) {
           Rest();
           dialog.cancel();
         }
     }
   
   class NegativeClickListener implements DialogInterface.OnClickListener{
       public void onClick(DialogInterface dialog,int id) {
           // if this button is clicked, just close
           // the dialog box and do nothing
           dialog.cancel();
         }
     }
  
  /**
   * Example: data "A#spPos#5#spItem#B#spPos#2" gives getTNum("B") = 2, and with duplicate names
   * the last match wins. A missing file reads as "0", whose single item has no #spPos# part, so
   * the index throws, the exception is swallowed, and 0 is returned.
   */
  public int getTNum(String TName) {
 	 int num = 0;
 	 String data = RE(TasbeehDB);
 	 if (data.equals("")) return num;
 	 String[] spData = data.split("#spItem#");
 	 for (int i = 0; i < spData.length; i++) {
 	    String item = spData[i];
 	    try {
 	    if(TName.equals(item.split("#spPos#")[0])) {
 	     num = Integer.parseInt(item.split("#spPos#")[1]);
 	    }}
 	    catch(Exception e) {}
 	 }
 	 return num;
 }

 /**
  * Rebuilds the whole string: a matching item is replaced in place, otherwise the new one is
  * appended. Example: data "A#spPos#5" with savTNum("B", 3) becomes "A#spPos#5#spItem#B#spPos#3";
  * empty or "0" data gives just "B#spPos#3".
  */
 public void savTNum(String id, int iCount) {
 	 String Info = iCount+"";
 	 String data = RE(TasbeehDB);
 	 String NewData = "";
 	 boolean found = false;
 	 if (data.equals("") || data.equals("0")) {// empty, or no file yet (RE gives "0")
 	 NewData =NewData+ id+"#spPos#"+Info;
 	 }
 	 else {// some thing in file
 	 String[] spData = data.split("#spItem#");
 	 for (int i = 0; i < spData.length; i++) {
 	    String item = spData[i];
 	    try {
 	    if(id.equals(item.split("#spPos#")[0])) {
 	     NewData =NewData+ "#spItem#"+id+"#spPos#"+Info;
 	     found = true;
 	    }
 	    else {
 	    NewData =NewData+ "#spItem#"+item;
 	    }
 	    }
 	    catch(Exception e) {}
 	 }
 	    if(found == false) {
 	    NewData =NewData+ "#spItem#"+id+"#spPos#"+Info;
 	    }
 	    // Every piece in the loop is prefixed with the separator, so the leading one is stripped;
 	    // replaceFirst takes a regex, but "#spItem#" has no special characters.
 	    if(NewData.startsWith("#spItem#")){
 	    NewData=NewData.replaceFirst("#spItem#", "");      // remove first sep
 	    } 
 	 }
 	  WR(TasbeehDB,NewData);
 }
 
 /**
  * Returns "0" when the file cannot be opened or read and "" for an empty file, reading in chunks
  * of 100 characters.
  */
 public String RE(String filename) {
  	String RValue = "0";
 	try {
         
 		// open the file for reading
 		FileInputStream fIn = openFileInput(filename);
 		// reading a text file
 		// 1. Create a new Reader with stream pipe 
 		InputStreamReader isr = new InputStreamReader(fIn);
 		// 2. Create a character buffer
 		char[] inputBuffer = new char[100];
 		// 3. Create a string container
 		String readString = "";
 		int charRead;
 		// 4. Start reading
 		while ((charRead = isr.read(inputBuffer)) > 0) {
 			// 4.1 convert read chars into a string
 			readString = readString + String.copyValueOf(inputBuffer, 0, charRead);
 		}
 		isr.close();
 		RValue = readString;
 	}
 	catch (Exception e) {
 	}
 	return RValue;
 }

 /**
  * MODE_PRIVATE replaces the file's whole contents, and write errors are dropped silently.
  */
 public void WR(String filename, String data) {

 	try {
 		// 0, Permission: MODE_PRIVATE or MODE_WORLD_READABLE or
 		// MODE_WORLD_WRITEABLE
 		FileOutputStream fOut = openFileOutput(filename, MODE_PRIVATE);
 		// writing a text file
 		// 1. Create a OutputWriter with stream pipe 
 		OutputStreamWriter osw = new OutputStreamWriter(fOut);
 		// write text
 		osw.write("" + data);
 		osw.close();
 	}
 	catch (Exception e) {
 	}
 }
}
