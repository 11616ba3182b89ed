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
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Text2List extends Activity implements AdapterView.OnItemClickListener {
    ListView ListV;
	
		/**
		 * TitleList and TextList grow together in addToList, so one index gives an entry's title
		 * and its full text.
		 */
		ArrayList<String> TitleList=new ArrayList<String>();
		ArrayList<String> TextList=new ArrayList<String>();
	        String separator="&&";
			String text="";
			 ActionBar ActBar ;

		
	// language stuff

		String Lng="Lang";
		String[] LWList;
		String langCode="ar";
	   
		// replaced by the custom titles when TAAQIBAT is requested
	String[] taaQibat={"1"};
	
	  @Override  
	    public void onCreate(Bundle savedInstanceState) {
		 ADRTLogCatReader.onContext(this, "com.aide.ui");
       super.onCreate(savedInstanceState);

       
       setContentView(R.layout.main);	


// language
		  langCode=RE(Lng);
		  
// open lang/file language
	String lngs=openfile("lang/"+langCode);
	   // If the asset can't be opened, LWList holds openfile's exception text, and lng returns
	   // "Null" for numbers beyond its lines.
	   LWList=lngs.split("\n");
	   
	   
// end lang/file language
	 

// full screen
fullScreen();	
ActBar=getActionBar();
ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196,180,138)));
	  
		   
	   

    Intent intent = getIntent();
     
    try {
   // Appending "" turns a missing extra into the string "null", so equals never sees null and only
   // "1" replaces the one-element default.
   String tq=intent.getStringExtra("TAAQIBAT")+"";
   
    if (tq.equals("1")) {
	 String titles=lng(245)+"\n";
		   titles+=lng(246)+"\n";
	       titles+=lng(247)+"\n";
	       titles+=lng(248)+"\n";
	       titles+=lng(249)+"\n";
	       titles+=lng(250)+"\n";
	       titles+=lng(251);
	       
	       // Seven lines give taaQibat the length above 2 that addToList tests; an absent language
	       // line still contributes "Null".
	       taaQibat=titles.split("\n");    
       }
		   } catch (Exception e1) {
		   }
		   
		   try {
		   // A missing txtInd extra makes arNum throw on null, so text stays "". Splitting ""
		   // yields one element, so the list then shows one empty entry.
		   text=arNum(intent.getStringExtra("txtInd"));
		   } catch (Exception e) {
		   }
		   
		
	   // Set text C 
	   try {
		ActBarTextColor(intent.getStringExtra("Title"));
	
	} catch (Exception e) {
	}

		   
		   
		  
		   // Must follow the TAAQIBAT check, since addToList reads taaQibat, and must precede
		   // building the adapter from TitleList.
		   addToList(text);	
		   
	   
	   
	

	 	
	 	
		ListV=(ListView)findViewById(R.id.main);
		ListV.setDivider(null);
		NormalListAdapter adp = new NormalListAdapter(this, LA(TitleList),RE("txtC"));
		ListV.setAdapter(adp);
		ListV.setOnItemClickListener(this);
		
		
	// background option		
			setBkg();

		
   }    
  
// end onCreate (Main)  

	  
	  

	public void ActBarTextColor(String title) {
	   // The plain title is set first, so it still shows if reading txtC or building the HTML
	   // fails.
	   ActBar.setTitle(title);
	   
	try {
		
	String actBarTextColor = RE("txtC");
	String html="<font color=\""+ actBarTextColor+"\">"+
		title+"</font>";
		ActBar.setTitle(Html.fromHtml(html));
		
	} catch (Exception e) {}

	}
	
	
	
	
 	public void setBkg() {
 		
 		// Any exception, such as a bkgC value Color.parseColor rejects, ends the method. The fixed
 		// rgb(196,180,138) bar from onCreate then stays, and the window and divider colors are
 		// skipped.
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

	
// convert ArrayList to String array
	public String[] LA(List<String> list) {
		String[] toArray = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			toArray[i] = list.get(i);
		}
		return toArray;
	}


// Full Screen method
   public void fullScreen() {
  	try {

	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    WindowManager.LayoutParams.FLAG_FULLSCREEN);
  	} catch (Exception e) {
  	}
  }

	// Make arabic or persian numbers
	public String arNum(String r) {

		// Only the code "fa" takes faNum; every other code gets U+0660 to U+0669, including an
		// empty one read from a missing Lang file.
		if (langCode.equals("fa")) {
			r = faNum(r);

		} else {

			r = r.replace("0", "\u0660");
			r = r.replace("1", "\u0661");
			r = r.replace("2", "\u0662");
			r = r.replace("3", "\u0663");
			r = r.replace("4", "\u0664");
			r = r.replace("5", "\u0665");
			r = r.replace("6", "\u0666");
			r = r.replace("7", "\u0667");
			r = r.replace("8", "\u0668");
			r = r.replace("9", "\u0669");

		}
	 return r;
	}	
	
	// Make Persian numbers
		public String faNum(String r) {
			// Digits 4, 5 and 6 map into the U+06F4 range and the rest to the U+066x code points
			// arNum uses, e.g. "45" becomes U+06F4 U+06F5.
			r = r.replace("0", "\u0660");
			r = r.replace("1", "\u0661");
			r = r.replace("2", "\u0662");
			r = r.replace("3", "\u0663");
			r = r.replace("4", "\u06f4");
			r = r.replace("5", "\u06f5");
			r = r.replace("6", "\u06f6");
			r = r.replace("7", "\u0667");
			r = r.replace("8", "\u0668");
			r = r.replace("9", "\u0669");
			return r;
		}
	
	
	
// add text to AddToList
	private void addToList(String st) {
		int i;
	
		// Splitting "A&&B&&" gives two entries, because split drops trailing empty strings.
		String ADText[]=st.split(separator);
		
		for (i=0;i<ADText.length;i++)
		{
			String EDText=ADText[i];
			// Each break becomes a single "\n", so the trimming below and the first-line cut in
			// makeTitle see one character per break.
			EDText=EDText.replaceAll("\r\n","\n");
			 
			// drop leading spaces and line breaks, one at a time
			for (int k=0;k<4;k++) {
				if (EDText.startsWith(" "))
					EDText=EDText.replaceFirst(" ","");
				if (EDText.startsWith("\n"))
					EDText=EDText.replaceFirst("\n","");
			}
			if (EDText.startsWith(" "))
				EDText=EDText.replaceFirst(" ","");
			String title=makeTitle(EDText);
			
		TitleList.add(title);
		TextList.add(EDText);
		}
		

// add new taqibat
       if (taaQibat.length>2)   
		 {
		TitleList.set(0,taaQibat[0]);
		TitleList.set(1,taaQibat[1]);
		TitleList.set(2,taaQibat[2]);
		TitleList.set(3,taaQibat[3]);
		TitleList.set(4,taaQibat[4]);
		TitleList.set(5,taaQibat[5]);		
		TitleList.set(6,taaQibat[6]);		
			}
	}
// end AddList
	
	
	
// Make Title method
	   public String makeTitle(String text) {
		 try {
		  // Texts shorter than 40 characters make substring throw, so the whole text is kept.
		  // Otherwise the first line of the 40-character prefix is kept, with ".." only if that
		  // prefix has no break. A 60-character single line gives its first 40 characters plus
		  // "..".
		  String title=text.substring(0,40)+"..";
		  text=title.split("\n")[0];
		   }
		   catch(Exception e) {}
		  // St runs after the cut, so an "@d" or "<hr>" left in the title still becomes a line
		  // break.
		  return St(arNum(text));
		  }

		  	public String St(String r) {
				// Each token is replaced across the whole string in turn, becoming a space or a
				// line break; the bracket pairs are dropped.
				r=r.replace("@ts"," ");
			 	r=r.replace("@te"," ");		
			 	r=r.replace("@d","\n");
			 	r=r.replace("@#","\n");
			 	r=r.replace("@ns"," ");			
			 	r=r.replace("@ne"," ");
			 	r=r.replace("@nn"," ");				
				r=r.replace("@cs"," ");
			 	r=r.replace("@ce"," ");		
			 	r=r.replace("@sp"," ");
			 	r=r.replace(".\u0651\u0651."," ");
				r=r.replace(".\u0651.\u0651"," ");
			 	r=r.replace(".\u0651."," ");							
				r=r.replace("@bkg"," ");
				r=r.replace("@clr"," ");
				r=r.replace("@hrC"," ");		
				r=r.replace("@alg"," ");	
				r=r.replace("@SPK"," ");	
				r=r.replace("..\u0651"," ");	
				r=r.replace(".\u064b."," ");
				r=r.replace(".\u064b\u064b."," ");			
				r=r.replace("@Font"," ");				
				r=r.replace("<hr>","\n");	
				r=r.replace(".\u064e."," ");
				r=r.replace(".\u064e\u064e."," ");
				r=r.replace("((","");
				r=r.replace("))","");			
				r=r.replace("<<","");
				r=r.replace(">>","");
				r=r.replace("{{","");
				r=r.replace("}}","");
				
			 	return r;
			} // end STRIP MARKUP method
		  
	// setOnItemClickListner
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A failed TextList lookup leaves the text empty, but the title is still passed on.
		String title=TitleList.get(position);
		String itemText="";
		try {
		 itemText=TextList.get(position);
		} catch (Exception e) {}

	Show(title,itemText);
	} 
	
	
	

//Show text 
  public void Show(String Title,	String Txt) {
				Class activityClass;
			try {
				activityClass=Class.forName("prog412.zad_alsaliheen.ShowText");
				Intent intent =new Intent(this, activityClass);
				intent.putExtra("Text",Txt);
				intent.putExtra("Title",Title);
				startActivity(intent);
			} catch (ClassNotFoundException e) { 
				throw new NoClassDefFoundError(e.getMessage());
			} 
	}
	
	
// Language List	

public String lng(int num)	
{
	// num is 1-based: lng(1) is the asset's first line. Any out-of-range number returns "Null".
	String ret="Null";
	try {
	ret=LWList[num-1];
	} catch (Exception e) {}
	return ret;
}

	
	
	public String addToShow2(String content) { 
		// Each placeholder becomes the whole text of its asset. If an asset can't be opened,
		// openfile's exception text is inserted instead.
		content=content.replace("doaalistf39",
		openfile("doaalistf/39"));
		content=content.replace("doaalistf19",
		openfile("doaalistf/19"));
		content=content.replace("doaalistf44",
		openfile("doaalistf/44"));	
		
		content=content.replace("doaalistf45",
		openfile("doaalistf/45"));			
		content=content.replace("doaalistf51",
		openfile("doaalistf/51"));
		content=content.replace("doaalistf52",
		openfile("doaalistf/52"));
		content=content.replace("doaalistf53",
		openfile("doaalistf/53"));				
		content=content.replace("doaalistf2",
		openfile("doaalistf/2"));					
		content=content.replace("doaalistf8",
		openfile("doaalistf/8"));
		content=content.replace("doaalistf34",
		openfile("doaalistf/34"));							
		content=content.replace("sahifalistf43",
		openfile("sahifalistf/43"));										
		return content;
		}

		public String StH(String r) {

			r=r.replace("\u0651", "");
			r=r.replace("\u064b", "");	
			r=r.replace("\u064c", "");
			r=r.replace("\u064d", "");
			r=r.replace("\u0652", "");
			r=r.replace("\u0654", "");
			r=r.replace("\u0655","");
			r=r.replace("\u0640","");
			r=r.replace("\u064e","");
			r=r.replace("\u064f","");
			r=r.replace("\u0650","");
			r=r.replace("\u0653","");
		        r=r.replace("\u0670","");
			r=r.replace("\u0656","");
			r=r.replace(".","");
			r=r.replace("((","");
			r=r.replace("))","");
			r=r.replace("<<","");
			r=r.replace(">>","");
			r=r.replace("{{","");
			r=r.replace("}}","");
			
			return r;
		}


	
	//open asset file
public String openfile (String file) {
	AssetManager AM = getAssets();
	InputStream is;
	String str = "";
	byte[] buffer;
			try {
				is = AM.open(file);
				// available() is taken as the full size and filled by one read; the bytes decode
				// with the platform default charset. A failure returns the exception's text rather
				// than "".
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


// read files
	 public String RE(String file) {

		int cha = 1;
		FileInputStream fi;
		String content = "";
		try { 
			fi = openFileInput(file);
			InputStreamReader ir = new InputStreamReader(fi);
			// Chunks of up to 20000 chars are appended until read returns -1. Any failure,
			// including a missing file, yields "".
			char[] st = new char[20000];
			 

		while ((cha = ir.read(st)) > 0) {
				String recivedd = String.copyValueOf(st, 0, cha);
			    content += recivedd;
		}
			ir.close();
		} catch (Exception e) {
			content = "";
		}

		return content;
	} //Read file method		
	
} 

//end of main
