/*
 * Lists asset texts keyed by Hijri month-day for the days ahead, each shown with its Gregorian
 * date in a ListView, and offers two buttons for the occasion texts of a passed-in date and of
 * today. onCreate must load the language code and lines before any lng call, and must fetch the
 * action bar before the title and colour helpers run. Settings such as colours, language and date
 * corrections are small private files read by RE and written by WR, while the texts are assets
 * read by openfile. getMonasabatList builds the item texts, Gregorian labels and day offsets
 * together, and showList splits them into the row arrays used by the adapter and the click
 * handler.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class Monasabat extends Activity implements AdapterView.OnItemClickListener {
	
	/**
	 * langSetting names the private file holding the language code; langLines holds the lines of
	 * the lang/<code> asset, which lng indexes from 1.
	 */
	String langSetting="Lang";String[] langLines;
	/**
	 * Extra day shift read from the auto_cor file and added in getHijriDate; it stays 0 when the
	 * file is missing or not a number.
	 */
	int autoCorrection=0;
	/**
	 * Hijri month and day from the M and D intent extras; a missing or non-numeric extra leaves 0,
	 * which gives the key monasabat/0000.
	 */
	int month=0,day=0;
	
	
	String monasabaKey="0000";
	String lailaText="";
	
	ActionBar actionBar;
	Button monasaba,monasabaLaila;
	/**
	 * Delimiter between items inside one asset text and between joined items; it has no regex
	 * metacharacters, so the split and replaceFirst calls match it literally.
	 */
	String separator="\n&&\n";
	/**
	 * Filled by showList: HList holds item texts, MList Gregorian labels, Remin day offsets and
	 * TitleList short titles, one entry per row.
	 */
	String[] HList={},MList={},Remin={},TitleList={};
	ListView listView;
	
	/**
	 * Number of days ahead scanned by getMonasabatList: 30 at start, widened to 354 by the ShowAll
	 * menu item.
	 */
	int daysLimit=30;
	String langCode="ar";
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		  
		 ADRTLogCatReader.onContext(this, "com.aide.ui");
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.monasabat);
		
		 // The language code must be read before langLines is loaded, and langLines must be loaded
		 // before any lng call below.
		 langCode=RE(langSetting);	
		 langLines=openfile("lang/"+langCode).split("\n");
		 
		// ActBarTextColor and setBkg both read this field, so it must be set before they run.
		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		 
		
		 try{
			 autoCorrection=Integer.parseInt(RE("auto_cor"));
			 }catch (Exception e){}
	
		Intent myintent=getIntent();
		try{
			month=Integer.parseInt(myintent.getStringExtra("M"));
			day=Integer.parseInt(myintent.getStringExtra("D"));
		}catch (Exception e){}
		
		actionBar = getActionBar();
		ActBarTextColor(lng(244));
				
		monasaba=(Button) findViewById(R.id.Monasaba);
		monasabaLaila=(Button) findViewById(R.id.MonasabaLaila);
		
		monasaba.setText(lng(239));
		monasabaLaila.setText(lng(240));
		
		monasabaKey="monasabat/"+monthDay(month, day);
		// getDM_Hijri(1) gives a shift of zero plus the corrections, so this loads today's Hijri
		// month-day asset.
		lailaText=openfile("monasabat/"+getDM_Hijri(1));
				
		// openfile returns "" for a missing or unreadable asset, so a button with nothing to open
		// is hidden.
		if(lailaText.equals(""))monasabaLaila.setVisibility(View.GONE);
	
		if(openfile(monasabaKey).equals(""))monasaba.setVisibility(View.GONE);
		
		showList();  
		
		// First run only: the alert is shown and "1" is written, so the file is no longer empty
		// next time.
		if(RE("Monasabat").equals("")){SimpleAlert(lng(98),lng(242));WR("Monasabat","1");}
		setBkg();
	
	 }
	 
	/**
	 * The plain title is set first so a title remains if the HTML step throws; the second title
	 * wraps it in a font tag coloured from the txtC setting.
	 */
	public void ActBarTextColor(String s) {
			actionBar.setTitle(s);
		try{
				s="<font color=\""+RE("txtC")+"\">"+s+"</font>";
				actionBar.setTitle(Html.fromHtml(s));
		}catch (Exception e){ }
	   }
	 
	 /**
	  * Colours come from the bkgC setting, passed once through MyFunctions.dc for the action bar
	  * and twice for the system bars (API 21 and up only). Any failure, such as an empty or
	  * malformed colour string rejected by Color.parseColor, silently skips the remaining steps.
	  */
	 public void setBkg(){try{
			String bg=RE("bkgC");
			MyFunctions myfunctions=new MyFunctions();
			
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(myfunctions.dc(bg))));
		
			LinearLayout bkg=(LinearLayout) findViewById(R.id.mbkg);
			bkg.setBackgroundColor(Color.parseColor(bg));
			
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setNavigationBarColor(Color.parseColor(myfunctions.dc(myfunctions.dc(bg))));
					getWindow().setStatusBarColor(Color.parseColor(myfunctions.dc(myfunctions.dc(bg))));
				        }
			View v=findViewById(R.id.horizantal_line);
			v.setBackgroundColor(Color.parseColor(RE("txtC")));

		}catch (Exception e){}  }
	 
	 public void showList(){

		
		// Item texts and Gregorian labels come back joined by "####", and each side is split on
		// separator below.
		String listText=getMonasabatList();
		
		// texts and Gregorian dates are separated by "####"
		String[] splitList=listText.split("####");
		// No occasion in the scanned days gives "" without "####": the list stays empty.
		if(splitList.length<2){HList=new String[0];return;}
		   
		HList=splitList[0].split(separator);
		MList=splitList[1].split(separator);
		
		
		

			
		String newTitles="";		
		// Each title is the first 40 characters with StH applied; a text shorter than 40 makes
		// substring throw, so the whole text is used instead. Titles are joined with "@#@", the
		// leading marker is removed and the string is split back into an array.
		for(String s:HList){
			try{ s=StH(s.substring(0,40));
				 newTitles+="@#@"+StH(s);
				 }catch (Exception e){
					 newTitles+="@#@"+StH(s);
					 }
			}
		if(newTitles.startsWith("@#@"))newTitles=newTitles.replaceFirst("@#@", "");			
		TitleList=newTitles.split("@#@");
				
		
		
		// The adapter and the click listener are attached only when there is at least one item.
		if(HList.length!=0){

			listView = (ListView) findViewById(R.id.monasabatListView);
			listView.setDivider(null);
			monaAdapter adapter = new monaAdapter(this, TitleList , MList );
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			
			}
		
		
		}
	 
	 /**
	  * A text without separator opens as one text in ShowText; otherwise the whole text goes to
	  * Text2List under txtInd to be shown as a list.
	  */
	 public void showMonasaba(View v){
		 String text=openfile(monasabaKey);	String title=monasaba.getText().toString();
		 if(text.indexOf(separator)==-1){
			 Intent myintent = new Intent(Monasabat.this,prog412.zad_alsaliheen.ShowText.class);
				myintent.putExtra("Text", text);
				myintent.putExtra("Title", title);	    		
				startActivity(myintent);  
			 }else{
				 Intent myintent = new Intent(Monasabat.this,prog412.zad_alsaliheen.Text2List.class);
					myintent.putExtra("txtInd", text);
					myintent.putExtra("Title", title);
					startActivity(myintent);	
				 
				 }
		 
		 
	 }
	 
	 /**
	  * Same dispatch as showMonasaba, using today's text loaded in onCreate.
	  */
	 public void showMonasabaLaila(View v){
		 String text=lailaText;	String title=monasabaLaila.getText().toString();
		 
		 if(text.indexOf(separator)==-1){
			 Intent myintent = new Intent(Monasabat.this,prog412.zad_alsaliheen.ShowText.class);
				myintent.putExtra("Text", text);
				myintent.putExtra("Title", title);	    		
				startActivity(myintent);  
			 }else{
				 Intent myintent = new Intent(Monasabat.this,prog412.zad_alsaliheen.Text2List.class);
					myintent.putExtra("txtInd", text);
					myintent.putExtra("Title", title);
					startActivity(myintent);	
				 
				 }
	 			
	 }
	 
	 /**
	  * ind is incremented before use, so the offsets scanned run from 2 to daysLimit+1. For each
	  * day whose asset is non-empty, separator plus the text is appended, and every item in it
	  * gets one Gregorian label and one "ind&" offset. Example: asset "A\n&&\nB" makes entry split
	  * into "", "A", "B", length 3, so two labels and two offsets are added.
	  */
	 public String getMonasabatList(){
		 String returned="";
		 String days="";
		 String returnedMilady="";int ind=1;String tmpday="";
		 for(int n=0;n<daysLimit;n++){ind+=1;
			 
			 tmpday="monasabat/"+getDM_Hijri(ind);
			 if(!openfile(tmpday).equals("")){String entry=separator+openfile(tmpday);returned+=entry;
			                     
			 for(int i=0;i<entry.split(separator).length-1;i++){	returnedMilady+=this.separator+getDM_Milady(ind);days+=ind+"&";}
			 }
			 
		 }
		 Remin=days.split("&");
		
	// Each entry was prefixed with separator, so only the first one is removed here.
	if(returned.startsWith(separator))returned=returned.replaceFirst(separator, "");
	if(returnedMilady.startsWith(separator))returnedMilady=returnedMilady.replaceFirst(separator, "");
		
	   // Digits in the texts are converted here, while the labels were already converted in
	   // getDM_Milady. The result stays "" when no day had an asset, so showList finds no "####".
	   returned=arNum(returned);
	   if(!returned.equals(""))	returned=returned+"####"+returnedMilady;
		 
		return returned;
		 
		 }
  

     /**
      * Strips a fixed set of Arabic marks and the tatweel, all dots and the doubled bracket pairs;
      * showList uses it to build list titles.
      */
     public String StH(String str){				
		 str=str.replace("\u0651","");
		 str=str.replace("\u064b","");
		 str=str.replace("\u064c","");
		 str=str.replace("\u064d","");
		 str=str.replace("ْ","");
		 str=str.replace("\u0654","");
		 str=str.replace("\u0655","");
			str=str.replace("ـ","");
			str=str.replace("َ","");
			str=str.replace("ُ","");
			str=str.replace("ِ","");
			str=str.replace("ٓ","");
			str=str.replace("ٰ","");
			str=str.replace("ٖ","");
		
			str=str.replace(".","");
		
		
		str=str.replace("((","");
		str=str.replace("))","");
			
		str=str.replace("<<","");
	    str=str.replace(">>","");
	    str=str.replace("{{","");
	    str=str.replace("}}","");
			
		return str;	
		}
	 
	/**
	 * Opens the row's full HList text with a blank title, then toasts its Remin offset followed by
	 * a fixed word.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(this, prog412.zad_alsaliheen.ShowText.class);
		intent.putExtra("Title"," ");
		intent.putExtra("Text",HList[position]);
			startActivity(intent);
			
			
		Toast.makeText(this,Remin[position]+ " يوم ", 2).show();	
	}
	

	
	
	/**
	 * Zero-pads month and day to two digits each: monthDay(9,5) gives "0905", monthDay(12,30)
	 * gives "1230".
	 */
	public String monthDay(int m,int d){ String month="",day="";
	
	 
	
	    month=""+m;
		day=""+d;
		
		 if(m<10)month="0"+m;
		 if(d<10)day="0"+d;

	return (month+day);

	}
	
	
	 
	  /**
	   * Maps ASCII digits to Arabic-Indic digits; for fa it calls faNum instead, which differs
	   * only in the forms used for 4, 5 and 6. Example: "12" becomes "١٢".
	   */
	  public String arNum(String str){
	
		  
		   if(langCode.equals("fa")) return faNum(str);
            
		  str=str.replace("0","٠");
			str=str.replace("1","١");
		str=str.replace("2","٢");
		str=str.replace("3","٣");
		str=str.replace("4","٤");
	    str=str.replace("5","٥");
		str=str.replace("6","٦");
   	    str=str.replace("7","٧");
		str=str.replace("8","٨");
		str=str.replace("9","٩");
		return str;
	}
	  
	  public String faNum(String str){
		  
		  str=str.replace("0","٠");
			str=str.replace("1","١");
		str=str.replace("2","٢");
		str=str.replace("3","٣");
		str=str.replace("4","۴");
	    str=str.replace("5","۵");
		str=str.replace("6","۶");
   	    str=str.replace("7","٧");
		str=str.replace("8","٨");
		str=str.replace("9","٩");
		return str;  
		  }
	
	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater menuInflater = getMenuInflater();
	        menuInflater.inflate(R.menu.act_bar_monasbat, menu);
		    
	       // Each menu title is then recoloured with a span from the txtC setting that covers the
	       // whole title.
	       menu.findItem(R.id.ShowAll).setTitle(lng(241));
		    

			
		for(int i=0;i<menu.size();i++){
			MenuItem item=menu.getItem(i);
			SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
			s.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, s.length(), 0);
			item.setTitle(s);
		}


		    
		    
		    
	        return super.onCreateOptionsMenu(menu);
	    }
	
	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case (R.id.ShowAll):{ 
	                
	             	  // The guard stops repeated taps from rescanning; after widening, the list is
	             	  // rebuilt and the title changed.
	             	  if(daysLimit<354){daysLimit=354;showList();ActBarTextColor(lng(243));}
	
	                return true;
	                }
	           
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	
	/**
	 * Reads the whole asset into a buffer sized by available() in one read and decodes it with the
	 * platform default charset; any exception gives "", which callers treat as no text.
	 */
	public String openfile(String s){	
		AssetManager am=this.getAssets(); String str="";
		InputStream in;
		try{in=am.open(s);
		 byte[] b=new byte[in.available()];
		 in.read(b);
		 in.close();
		 str=new String(b);
		}catch(Exception e){}
	return str; 
	}   
	/**
	 * Shows the custom new_detials dialog; on any exception it falls back to SimpleAlert2, and a
	 * failure there is ignored.
	 */
	public void SimpleAlert(String Title,String Message){
		try{
			Dialog dialog= new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.new_detials);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			TextView title=(TextView) dialog.findViewById(R.id.newdetialsTitle);
			TextView message=(TextView) dialog.findViewById(R.id.newdetialsMessage);
			Button OK_Button=(Button) dialog.findViewById(R.id.newdetialsOk);
			title.setText(Title); message.setText(Message);
			title.setTextColor(Color.WHITE); message.setTextColor(Color.BLACK);
			OK_Button.setTextColor(Color.BLACK);
			OK_Button.setOnClickListener(new CancelDialogListener(dialog));
			
	}catch (Exception e){try{SimpleAlert2(Title,Message);	}catch (Exception ee){}}}
	
	/**
	 * Cancels the dialog it was given when the OK button is tapped.
	 */
	class CancelDialogListener implements View.OnClickListener { private final Dialog dialog;
    public CancelDialogListener(Dialog dailog1) {dialog = dailog1; }
	    @Override public void onClick(View v) {	      dialog.cancel();   } }
	
	    
	/**
	 * Standard AlertDialog with one neutral button labelled lng(172) that dismisses it.
	 */
	public void SimpleAlert2(String title,String message){
	     AlertDialog dialog=new android.app.AlertDialog.Builder(this).create();
	     dialog.setTitle(title); dialog.setMessage(message);
	     dialog.setButton(dialog.BUTTON_NEUTRAL, lng(172), new DismissDialogListener());
	     dialog.show();}
	
	class DismissDialogListener implements DialogInterface.OnClickListener {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        dialog.dismiss();
	    }
	}
	
	/**
	 * getHijriDate returns year/month/day, and parts 1 and 2 become the monthDay key, so month 9
	 * and day 5 give "0905". An unparsable date leaves "".
	 */
	public String getDM_Hijri(int d){String dayMonth="";
		
		String[] parts=getHijriDate(d).split("/");
		
		int day,month,year;
		try{
			day=Integer.parseInt(parts[2]);
			month=Integer.parseInt(parts[1]);
			year=Integer.parseInt(parts[0]);
			
			dayMonth=monthDay(month,day);
			
			
		}catch (Exception e){}
		
		
		return dayMonth;
	
	}
	
	/**
	 * The shift is d + Hijry__Correct + autoCorrection - 1, so d=1 with zero corrections is today
	 * and d=2 is tomorrow; a correction of -1 with d=2 gives today again.
	 */
	public String getHijriDate(int d){
		
		try{
			d+=Integer.parseInt(RE("Hijry__Correct"));
													}
		catch (Exception e){}
		
		String HijriDate="";
	
	try{
		  int shift=d-1+autoCorrection;
		
		DateTime now=DateTime.now();
		if(shift<0){ now=now.minusDays(shift*-1);
							}
		else if(shift>0){ now=now.plusDays(shift);}
			
		// Truncated to the start of the day in the default zone (the first valid time where a DST
		// gap skips midnight).
		DateTime myDate=now.withTimeAtStartOfDay();
		 // Joda's default Islamic chronology in the default zone; the pattern "yyyy/M/dd" pads
		 // only the day.
		 final Chronology islamic = IslamicChronology.getInstance();
		final DateTime islamicDate = myDate.withChronology(islamic); 
		HijriDate=islamicDate.toString("yyyy/M/dd");
	}catch (Exception e){HijriDate=getHijriDate_Simple(d);}
		
		
		return HijriDate;
	}
	
	
	// rough fallback with alternating 30/29-day months, counted from a fixed epoch offset
	public String getHijriDate_Simple(int extradays){
		
		// Whole days since the Unix epoch in UTC.
		long currentTime = System.currentTimeMillis();
		long days = currentTime/(1000*60*60*24);
		
		
		days+=(extradays- 85);
		int[] hijri ={30,29,30,29,30,29,30,29,30,29,30,29};
		int m=1,d=0;int year=1390;
		
		// Trace: days=400 drops one 354-day year, leaving 46; 46 exceeds 30, giving 16 in month 2,
		// so the day is 16 of month 2.
		while(days>354){days=days-354;year+=1;}
		for(int i=0;i<hijri.length;i++) 
		{ if(days<=hijri[i]){d=(int) days;break;}else{days=days-hijri[i];m+=1;} }
		
		
		return (year+"/"+m+"/"+d);
		
		}
	
	
	/**
	 * Builds the label "M/d" plus a new line and the day name, in Arabic-Indic digits; parseInt
	 * drops the leading zero, so "X/3/07" becomes "3/7\nX" before the digits are converted.
	 */
	public String getDM_Milady(int d){String dayMonth_Name="";

	String[] parts=getMiladyDate(d).split("/");
	
	int day,month;
	try{
		day=Integer.parseInt(parts[2]);
		month=Integer.parseInt(parts[1]);
		String DayName=parts[0];
		dayMonth_Name=arNum(month+"/"+day+"\n"+DayName);
		}
	catch (Exception e){}

return dayMonth_Name;	
	}
	
	/**
	 * Moves d days from now with no -1 shift, truncates to the start of the day, then formats
	 * "E/M/dd", where E is the short day name in the default locale.
	 */
	public String getMiladyDate(int d){String myDate="";
	
	DateTime now=DateTime.now();
	if(d<0){ now=now.minusDays(d*-1);}
	else if(d>0){ now=now.plusDays(d);}
	
	DateTime myDate1=now.withTimeAtStartOfDay();
	
	myDate=myDate1.toString("E/M/dd");
	
	return myDate;
	}
	
	/**
	 * The index is 1-based; an index out of range, or langLines not yet loaded, gives the literal
	 * "Null".
	 */
	public String lng(int i){String str="Null";
		try{str=langLines[i-1];}catch (Exception e){}
	return str;
	}
		
	/**
	 * Reads the whole private file in 100-character chunks; a missing file or any error gives "",
	 * which callers treat as unset.
	 */
	public String RE(String n){String s="";try{FileInputStream fis = openFileInput(n);
		InputStreamReader isr = new InputStreamReader(fis);
		char[] inputBuffer = new char[100];
		int charRead;

		
			while ((charRead = isr.read(inputBuffer)) > 0) {
				String readString = String.copyValueOf(inputBuffer, 0,charRead);
				s += readString;
			}
		
		isr.close();} catch (Exception e) {s="";}	
		
		return s;}
		
		/**
		 * Replaces the file's contents with v in private mode; errors are ignored.
		 */
		public void WR(String n,String v){try {   
			FileOutputStream fOut = openFileOutput(n, Context.MODE_PRIVATE);
			
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(v);
			osw.close();}catch (Exception e) { }
			
			}
}
