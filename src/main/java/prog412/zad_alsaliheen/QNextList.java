/*
 * Shows a full-screen list whose lines come from an asset file named by the "Text" extra, themed
 * with colors stored in private files. Tapping a row either jumps into QAjzaaShow at a summed
 * offset, or reads the row's item file and opens QShow or ShowText through a posted Runnable. The
 * action bar field is set in onCreate before the theming methods that use it.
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
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class QNextList extends Activity implements AdapterView.OnItemClickListener{

	String text,path;
	String list[];
	ListView ListV;
	ActionBar ActBar;
	MyFunctions my = new MyFunctions();
	
	@Override 
	public void onCreate(Bundle savedInstanceState){
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent i = getIntent();
		text = i.getStringExtra("Text");
		String title = i.getStringExtra("Title");
		// Item files sit in an asset folder named after the list file plus "f", e.g. "x" gives
		// "xf/1", "xf/2".
		path = text + "f";
		  // openfile never throws; a failed read yields the exception text, which then shows as a
		  // one-row list.
		  list = openfile(text).split("\n");
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196,180,138)));
		ActBarTextColor(title);
		 ListV = (ListView)findViewById(R.id.main);
		 ListV.setDivider(null);
		 NormalListAdapter adapter = new NormalListAdapter(this,list,RE("txtC"));
		 ListV.setAdapter(adapter);
		 ListV.setOnItemClickListener(this);
		 // Runs last because it needs ActBar and the inflated views.
		 setBkg();
		
	}
	public void setBkg(){
		// Any failure, such as a missing or unparsable stored color, is swallowed, so the rest of
		// the theming is skipped and earlier colors stay.
		try{
			String bc = RE("bkgC");
			MyFunctions functions = new MyFunctions();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(functions.dc(bc))));
		findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bc));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		getWindow().setNavigationBarColor(Color.parseColor(functions.dc(functions.dc(bc))));
		getWindow().setStatusBarColor(Color.parseColor(functions.dc(functions.dc(bc))));
		}
		View line = findViewById(R.id.horizantal_line);
		line.setBackgroundColor(Color.parseColor(RE("txtC")));

	}catch(Exception e){
	}
	}
	public void ActBarTextColor(String title){
		// The plain title is set first so it remains if the colored version fails.
		ActBar.setTitle(title);
		try{
		ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC")  + "\">" + title + "</font>"));
	}catch(Exception e){}
	}

	@Override
	public void onItemClick(AdapterView<?> p1, View p2, final int position, long p4) {
		// Rows are 0-based but item files are 1-based: row 0 reads "<path>/1".
		String fname = path + "/" + (position + 1);
		String txt  = openfile(fname);	
		// Any list name containing "part" takes the offset path instead of opening the item text.
		if(text.indexOf("part") != -1){
			toAjzaa(position + 1);
		}else{
			 Show(txt,fname,position);
		}
		
	}
	
	public void Show(String txt,String fname,int position){
    	// Zero delay still defers the launch until the current click handling returns.
    	WAIT(0,txt,fname,(position+1) + "" );
		
	}
	class DelayedLaunch implements Runnable{
    	private final String txt;
    	private final String fname;
    	private final String pos;
    	DelayedLaunch(String txt,String fname,String pos){
    		this.txt = txt;
    		this.fname = fname;
    		this.pos = pos;
    	}
    	@Override
    	public void run(){
    		// The suffix of the list name picks the type: "a" gives 1, "t" gives 2, "n" gives 3,
    		// anything else keeps 99. Only type 1 opens QShow, e.g. "xn" sends type "3" to
    		// ShowText.
    		String type = "99";
    		Intent i;
    		if(text.endsWith("a")){
    			type= "1";
    		}else{
                 if(text.endsWith("t")){
                type= "2";
                }else{
                  if(text.endsWith("n")){
                type= "3";
                } 
                }
               }
    		
    		if(type.equals("1")){
			 i = new Intent(QNextList.this,QShow.class);
			
			}else{
				 i = new Intent(QNextList.this,ShowText.class);
				}
    	
    		i.putExtra("Text", txt);
    		i.putExtra("fname", fname);
    	    i.putExtra("type", type);
        	i.putExtra("ind", pos);
        	i.putExtra("ist", "ist");
        	i.putExtra("position", "0");
	  	startActivity(i);

    	}
	}
	
	 public void WAIT(int millSec,String txt,String fname,String ind) {
     	// The Handler binds to the calling thread's looper, here the UI thread from onItemClick.
     	Handler handler = new Handler();
     	handler.postDelayed(new DelayedLaunch(txt,fname,ind), millSec);
     }
	
	/**
	 * Returns a two-int pair for juz 1 to 30; any other value falls through to the default {1,1}.
	 */
	public int[] jeziaToSora(int juz){
		int i[] = {1,1};
		if (juz == 1){
			i[0] = 1;
			i[1] = 1;
		}else if (juz == 2){
			i[0] = 2;
			i[1] = 142;
		}else if (juz == 3){
			i[0] = 2;
			i[1] = 253;
		}else if (juz == 4){
			i[0] = 3;
			i[1] = 93;
		}else if (juz == 5){
			i[0] = 4;
			i[1] = 24;
		}else if (juz == 6){
			i[0] = 4;
			i[1] = 148;
		}else if (juz == 7){
			i[0] = 5;
			i[1] = 82;
		}else if (juz == 8){
			i[0] = 6;
			i[1] = 111;
		}else if (juz == 9){
			i[0] = 7;
			i[1] = 88;
		}else if (juz == 10){
			i[0] = 8;
			i[1] = 41;
		}else if (juz == 11){
			i[0] = 9;
			i[1] = 93;
		}else if (juz == 12){
			i[0] = 11 ;
			i[1] = 6;
		}else if (juz == 13){
			i[0] = 12 ;
			i[1] = 53;
		}else if (juz == 14){
			i[0] = 15;
			i[1] = 1;
		}else if (juz == 15){
			i[0] = 17;
			i[1] = 1;
		}else if (juz == 16){
			i[0] = 18;
			i[1] = 75;
		}else if (juz == 17){
			i[0] = 21;
			i[1] = 1;
		}else if (juz == 18){
			i[0] = 23;
			i[1] = 1;
		}else if (juz == 19){
			i[0] = 25;
			i[1] = 21;
		}else if (juz == 20){
			i[0] = 27;
			i[1] = 56;
		}else if (juz == 21){
			i[0] = 29;
			i[1] = 46;
		}else if (juz == 22){
			i[0] = 33;
			i[1] = 31;
		}else if (juz == 23){
			i[0] = 36;
			i[1] = 28;
		}else if (juz == 24){
			i[0] = 39;
			i[1] = 32;
		}else if (juz == 25){
			i[0] = 41;
			i[1] = 47;
		}else if (juz == 26){
			i[0] = 46;
			i[1] = 1;
		}else if (juz == 27){
			i[0] = 51;
			i[1] = 31;
		}else if (juz == 28){
			i[0] = 58;
			i[1] = 1;
		}else if (juz == 29){
			i[0] = 67;
			i[1] = 1;
		}else if (juz == 30){
			i[0] = 78;
			i[1] = 1;
		}
		return i;
	}
	
	public int jezeeGetPoss(int juz){
		// Entry 0 is 0, so the result is the sum of the first juz entries. Arrays with more
		// entries than used are fine, but juz above 31 would overrun.
		int possRahl[] = {0,148,111,126,131,124,110,149,142,159,127,151,170,154,227,185,269,190,202,339,171,178,169,357,175,246,195,399,137,431,1328 };
		int poss = 0;
		// Example: juz 3 gives 0 + 148 + 111 = 259; juz 0 gives 0.
		for(int i=0;i<juz;i++){
			poss+=possRahl[i];
		}
		return poss;
	}
	
	public void toAjzaa(int id){
		// Clears the stored "fPos" value before launching, so the next screen starts from the
		// passed position.
		WR("fPos","");
		int index = jezeeGetPoss(id);
     	final Intent intent;
      	try{
      	intent = new Intent(QNextList.this,Class.forName("prog412.zad_alsaliheen.QAjzaaShow"));
      		 }catch(ClassNotFoundException ex){throw new NoClassDefFoundError(ex.getMessage());}
        intent.putExtra("type", "1");
        intent.putExtra("position", index + "");
         intent.putExtra("ist", "ist");
		startActivity(intent);
	}
	public String openfile(String filename ){
		String file ="";		
		AssetManager manager = getAssets();
		try{
		InputStream open = manager.open(filename);
		// Reads in one call sized by available(), then decodes with the platform default charset.
		byte[] buf = new byte[open.available()];
        open.read(buf);
        open.close();
        file = new String(buf);
		}catch(Exception e){
			file = e.toString();
		}
		return file;
	}

	public void WR(String fname,String content){
		try{
			// MODE_PRIVATE replaces any earlier content; write errors are silently dropped.
			FileOutputStream fou = openFileOutput(fname,MODE_PRIVATE);	
			OutputStreamWriter osw = new OutputStreamWriter(fou);
			osw.write(content);
			osw.close();
		}catch(Exception e){}
	}
	
	/**
	 * Returns the whole private file as text, or an empty string if it is absent or unreadable;
	 * callers treat that empty string as a color and rely on their own catch blocks.
	 */
	public String RE(String fname){
		String content ="";
		try{
			FileInputStream fin = openFileInput(fname);    
			InputStreamReader isr = new InputStreamReader(fin);	
			char[] inputBuffer = new char[20000] ; 			
			String rcont = "";			
			int charRead;
			// Appends chunks of up to 20000 chars until read returns -1.
			while((charRead = isr.read(inputBuffer))>0){
				String readString = String.copyValueOf(inputBuffer,0,charRead);
				rcont += readString;
			}
			isr.close();
			content = rcont;
		}catch(Exception e){}
		return content;	
	}
}
