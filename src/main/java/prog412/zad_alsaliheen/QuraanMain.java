/*
 * Main menu screen of the Quran section: on start it loads the UI strings for the saved language,
 * fills in default settings, shows how long ago the screen was last used, and colours the bars and
 * buttons from stored settings. Settings live in small private files, one value per file, read by
 * RE and written by WR. The button handlers each open another screen by class name. The back key
 * stores the current time, which the next start compares against.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class QuraanMain  extends Activity 
{
	public static final int progress_bar_type = 0; 
	/**
	 * Lng is the name of the settings file holding the language code. language picks both the UI
	 * string file and the digit style used by arNum.
	 */
	String Dbp="DBP",Lng="Lang",language="ar";
	
	Button mainButton1,mainButton2,mainButton3,mainButton4;
	Button mainButton5,mainButton6;
	
	Typeface fontMe;
	
	ActionBar ActBar;

	/**
	 * Lines of the asset lang/<language>, read by lng with a 1-based index.
	 */
	String LWList [];
	
	/**
	 * Order matters: the string list must be loaded before anything calls lng. checkSettings
	 * writes missing colours before setBkg and setButtonTextColor read them. ActBar must be set
	 * before last(), because last() writes the action bar title.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_main_main);

		language=RE(Lng);
		String strlang=openfile("lang/"+language);
		LWList=strlang.split("\n");

		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ActBar=getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196,180,138)));
		
		checkSettings();
		// Overwrites the fPos file with an empty string each time this screen is created.
		WR("fPos","");
		
		
		last();
		
      	try
      	{
      		PrimRequest();
      	}catch(Exception e){}
      	
      	try
      	{
      		ToastIstiaatha();
      	}catch(Exception e){}

		setBkg();
		setButtonTextColor();
	
	}
	
	/**
	 * The plain title is set first so a title still shows if the HTML step throws. The second call
	 * recolours it with the stored text colour.
	 */
	public void ActBarTextColor(String txt)
	{
		ActBar.setTitle(txt);
		try
		{
			txt="<font color=\""+RE("txtC")+"\">"+txt+"</font>";
			ActBar.setTitle(Html.fromHtml(txt));
		}catch(Exception e)
		{
		}
		
	}
	
	/**
	 * Color.parseColor throws on a malformed stored value. The catch then skips every later step,
	 * so the bars, background and divider can be left partly coloured.
	 */
	public void  setBkg()
	{
		try
		{
			String tempC=RE("bkgC");
			
			
			MyFunctions mfun=new MyFunctions();
			// The action bar colour is tempC passed once through mfun.dc. The navigation and
			// status bars below pass it through dc twice. The layout background uses tempC
			// unchanged.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mfun.dc(tempC))));
			
			LinearLayout mainbk=(LinearLayout)findViewById(R.id.mbkg);
			mainbk.setBackgroundColor(Color.parseColor(tempC));
			
			
			
		
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
			{
				getWindow().setNavigationBarColor(Color.parseColor(mfun.dc(mfun.dc(tempC))));
				getWindow().setStatusBarColor(Color.parseColor(mfun.dc(mfun.dc(tempC))));
				
		    }

			View hid=findViewById(R.id.horizantal_line);

			hid.setBackgroundColor(Color.parseColor(RE("txtC")));
			
			
		}catch(Exception e)
		{
		}
	}
		
	public void setButtonTextColor()
	{
		try
		{
			String tempColor=RE("txtC");
			mainButton1=(Button)findViewById(R.id.qmainmainButton1);
			mainButton2=(Button)findViewById(R.id.qmainmainButton2);
			mainButton3=(Button)findViewById(R.id.qmainmainButton3);
			mainButton4=(Button)findViewById(R.id.qmainmainButton4);
			mainButton5=(Button)findViewById(R.id.qmainmainButton5);
			mainButton6=(Button)findViewById(R.id.qmainmainButton6);
			
			mainButton1.setTextColor(Color.parseColor(tempColor));
			mainButton2.setTextColor(Color.parseColor(tempColor));
			mainButton3.setTextColor(Color.parseColor(tempColor));
			mainButton4.setTextColor(Color.parseColor(tempColor));
			mainButton5.setTextColor(Color.parseColor(tempColor));
			mainButton6.setTextColor(Color.parseColor(tempColor));
			
			mainButton1.setText(lng(71));
			mainButton2.setText(lng(72));
			mainButton3.setText(lng(73));
			mainButton4.setText(lng(74));
			mainButton5.setText(lng(75));
			mainButton6.setText(lng(76));
			
		}catch(Exception e)
		{
		
		}
	}
	
	
	/**
	 * Asks for external storage write permission with request code 1, but only when it is not
	 * already granted.
	 */
	public void PrimRequest()
	{
		if (ContextCompat.checkSelfPermission(QuraanMain.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
	}
	
	/**
	 * Each navigation handler resolves the target activity by its full class name and starts it. A
	 * missing class is rethrown as NoClassDefFoundError, which is not caught here.
	 */
	public void GoTo(View view)
	{
		Class ourClass;
		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.Go_To");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
			
	}
	
	public void toSora(View view)
	{
		Class ourClass;
		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.SoraList");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public void toPart(View view)
	{
		String fileName="lang/f_part_"+language;
		Class ourClass;
		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.QNextList");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			ourIntent.putExtra("Text",fileName );
			ourIntent.putExtra("Title",lng(112));
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public void toAaya(View view)
	{
		Class ourClass;
		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.RandomAaya");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public void toItems(View view)
	{
		Class ourClass;

		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.QSecondActivity");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {

			throw new NoClassDefFoundError(e.getMessage());
		}

			
	}
	
	public void toSearch(View view)
	{
		Class ourClass;
		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.QSearcher");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public void to_Storys(View view)
	{
		Class ourClass;
		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.QStorys");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		
	}
	
	public void toSettings(View view)
	{
		Class ourClass;
		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.mySettings");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
			
	}
	
	/**
	 * RE returns an empty string for a file that was never written, so on first run each setting
	 * gets its default. Any value already stored is left unchanged.
	 */
	public void checkSettings()
	{
		String tempText=RE("txtC");
		String tempBack=RE("bkgC");
		String tempSize=RE("FontSize");
		String tempSpk=RE("spk");
		
		if (tempText.equals(""))	WR("txtC","#000000");
		if (tempBack.equals("")) 	WR("bkgC","#aac4b48a");
		if (tempSize.equals("")) 	WR("FontSize","28");
		if (tempSpk.equals(""))		WR("spk","14");

		String frc=RE("frc");
		String fgc=RE("fgc");
		String fbc=RE("fbc");
		String brc=RE("brc");
		String bgc=RE("bgc");
		String bbc=RE("bbc");
		
		if (frc.equals(""))	WR("frc","0");		
		if (fgc.equals(""))	WR("fgc","0");		
		if (fbc.equals(""))	WR("fbc","0");		
		if (brc.equals(""))	WR("brc","39");		
		if (bgc.equals(""))	WR("bgc","36");		
		if (bbc.equals(""))	WR("bbc","28");		

		
	}

	public void toBookMark(View view)
	{
		Class ourClass;
		try 
		{
			ourClass = Class.forName("prog412.zad_alsaliheen.bookMark");
			Intent ourIntent = new Intent(QuraanMain.this, ourClass);
			startActivity(ourIntent);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
			
	}

	/**
	 * QLastTime holds seconds since the epoch. On first run it is empty, parseLong throws, and
	 * only the current time is stored, so no title is shown. Example: stored 1000, now 4600, so
	 * elapsed is 3600 and DUnit picks hours with the singular form. The stored time is then
	 * replaced by now.
	 */
	public void last()
	{
		String lastTimeS=RE("QLastTime");
		long CurrentTime=System.currentTimeMillis()/1000, time=0;

		try 
		{
			time=Long.parseLong(lastTimeS);
			ActBarTextColor(arNum(DUnit(CurrentTime-time)));
			WR("QLastTime", CurrentTime+"");
		} 
		catch (Exception e) {
			WR("QLastTime", CurrentTime+"");
		}
	}
	
	/**
	 * Swaps ASCII digits for Arabic-Indic digits. For Persian, faNum is used instead.
	 */
	public String arNum(String temp)
	{
		if (language.equals("fa")) return faNum(temp);
		
		return temp.replace("0","٠")
		.replace("1","١")
		.replace("2","٢")
		.replace("3","٣")
		.replace("4","٤")
		.replace("5","٥")
		.replace("6","٦")
		.replace("7","٧")
		.replace("8","٨")
		.replace("9","٩");
	}
	
	/**
	 * Same as arNum, except 4, 5 and 6 become the Extended Arabic-Indic forms.
	 */
	public String faNum(String temp)
	{
		return temp.replace("0","٠")
		.replace("1","١")
		.replace("2","٢")
		.replace("3","٣")
		.replace("4","۴")
		.replace("5","۵")
		.replace("6","۶")
		.replace("7","٧")
		.replace("8","٨")
		.replace("9","٩");
	}
	
	public String DUnit(long elapsed)
	{
		//ثانية - ثانيتين - ثواني
		//دقيقة - دقيقتين - دقائق
		//ساعة - ساعتين - ساعات
		//يوم -- يومين - أيام
		//شهر-- شهرين - أشهر

		String aswat="",number="";
		String totalwaqt[][];
		// ثواني
		// دقائق
		// ساعات
		// أيام
		// أشهر
		
		totalwaqt=new String[][]{
				{lng(29), lng(30),lng(31)},
				{lng(32), lng(33),lng(34)},
				{lng(35), lng(36),lng(37)},
				{lng(38), lng(39),lng(40)},
				{lng(41), lng(42),lng(43)}};

		String totalwaqtAr[][];
		totalwaqtAr=new String[][]{
				{" ثانية ", " ثانيتين ", " ثواني "},
				{" دقيقة ", " دقيقتين ", " دقائق "},
				{" ساعة ", " ساعتين ", " ساعات "},
				{" يوم ", " يومين ", " أيام "},
				{" شهر ", " شهرين ", " أشهر "}};

		// Elapsed seconds are reduced to the largest unit whose count stays under that unit's
		// limit. Months are counted as 30-day blocks. Example: 90000 seconds is 25 hours, which is
		// not under 24, so the result is 1 day.
		int unit=0;
		if (elapsed<60) 
		{
			unit=0;
		}
		else if ((elapsed /60)<60) 
		{
			unit=1;elapsed=elapsed /60;
		}
		else if ((elapsed /(60*60))<24) 
		{
			unit=2;elapsed=elapsed /(60*60);
		}
		else if ((elapsed /(60*60*24))<30) 
		{
			unit=3;elapsed=elapsed /(60*60*24);
		}
		else 
		{
			unit=4;elapsed=elapsed /(60*60*24) /30;
		}

		// A count of 1 or 2 uses the singular or dual word with no number. Counts 3 to 10, and
		// also 0, show the number with the plural word. Counts over 10 show the number with the
		// singular word; for example 45 seconds gives "45" plus form 0.
		if (elapsed==1) 
		{
			number="";aswat=totalwaqt[unit][0];
		}
		else if (elapsed==2) 
		{
			number="";aswat=totalwaqt[unit][1];
		}
		else if (elapsed<11) 
		{
			number=""+elapsed+""; aswat=totalwaqt[unit][2];
		}
		else if (elapsed>10) 
		{
			number=""+elapsed+""; aswat=totalwaqt[unit][0];
		}
		else
		{
			aswat=""; number="";

		}

		// When number is empty, the joined pieces can hold runs of spaces. Each pass halves a run,
		// so the two passes together reduce up to four spaces to one.
		String text=lng(28)+""+number+" "+aswat;
		text=text.replace("  "," ");
		text=text.replace("  "," ");//مرتين

		return text;
	}
	
	/**
	 * Out-of-range indices, and a list that was never loaded, give the literal string "Null"
	 * instead of an exception.
	 */
	public String lng(int LangNum)
	{
		String langN=null;
		
		try{
			langN=LWList[LangNum-1];
		}catch(Exception e)
		{
			langN="Null";
		}
		
		return langN;
	}
	

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {

        // On back, the current time is saved first. The next start's elapsed-time title then
        // counts from leaving this screen. After that, back is handled and the activity finishes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	long CurrentTime=System.currentTimeMillis()/1000;
    			WR("QLastTime", CurrentTime+"");
                    super.onBackPressed();
                    finish();
                    return true;
        }
        return super.onKeyDown(keyCode, event);
    }

		
	/**
	 * Shows a title-less dialog on a transparent window using the new_detials layout. OK only
	 * dismisses it, and any failure is silently ignored.
	 */
	public void SimpleAlert(String sTitle,String sMessage)
	{
		try
		{
			final Dialog dialog=new Dialog(QuraanMain.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.new_detials);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();

			TextView mTitle=(TextView)dialog.findViewById(R.id.newdetialsTitle);
			TextView mMessage=(TextView)dialog.findViewById(R.id.newdetialsMessage);
			Button btnOK=(Button)dialog.findViewById(R.id.newdetialsOk);

			mTitle.setText(sTitle);
			mMessage.setText(sMessage);

			mTitle.setTextColor(Color.WHITE);
			mMessage.setTextColor(Color.BLACK);
			btnOK.setTextColor(Color.BLACK);
			btnOK.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View mView)
				{
					dialog.cancel();
				}
			});

		}catch(Exception e)
		{
		}
	}
	

	
	
	/**
	 * Reads the whole private file in 100-character chunks. A missing or unreadable file gives an
	 * empty string, which is also how callers detect an unset value.
	 */
	public String RE(String fileName)
	{
		String result="";
		try
		{

			FileInputStream fi=QuraanMain.this.openFileInput (fileName);
			
			InputStreamReader fsr=new InputStreamReader(fi);
			int readData=0;
			char[] c=new char[100];
			while ((readData=fsr.read(c))>0)
			{
				String ReadString=String.copyValueOf(c, 0, readData);
				
				result=result+ReadString;
			}

			fsr.close();
		}catch(Exception e)
		{
			result="";
		}
	return result;

	}
	
	/**
	 * On any failure this returns "" rather than throwing, so no error text is used as content.
	 */
	public String openfile(String sfile)
	{
	  // The buffer is sized from available() and filled with a single read. The bytes are decoded
	  // with the platform default charset.
	  AssetManager am = this.getAssets();


	  InputStream is;

	  try {
	    is = am.open(sfile);
	    byte[] buffer = new byte[is.available()];
	    is.read(buffer);
	    is.close();
	    return new String (buffer);
	} catch (Exception e) {
	    return "";
	}
	}

	
	/**
	 * Replaces the file's whole contents, and creates the file if it is missing. Write errors are
	 * swallowed, so callers cannot tell whether the value was stored.
	 */
	public void WR(final String fileName,final String str)
	{
		try 
		{
			FileOutputStream fo = openFileOutput (fileName,MODE_PRIVATE);
			OutputStreamWriter osw=new OutputStreamWriter(fo);
			
			osw.write(str);
			osw.close();

		}catch(Exception e)
		{
		}
	}
		
	/**
	 * Reads a file path line by line and ends every line, including the last, with a newline. If
	 * an IOException occurs, the lines read so far are returned.
	 */
	public String SdRead(String file)
	{
		String strLine="";
		 File myFile = new File(file);
		 try (FileReader fReader = new FileReader(myFile)) {
			 BufferedReader myReader = new BufferedReader(fReader );
			 
			 String aDataRow = "";
			 while ((aDataRow = myReader.readLine()) != null) 
			 {
				 strLine=strLine+aDataRow+"\n";
			 }
		 }catch(IOException e){}
		
	return strLine;
	}
	
	/**
	 * Makes a 15-character id once and stores it in the VID file, so later calls return the same
	 * value. nextInt(20) yields 0 to 19, so only the first twenty entries of mList can be picked.
	 */
	public String vid()
	{
		String VID=RE("VID");
		
		if (VID.equals("")) 
		{
			Random rand = new Random();
			int  n;

			String[] mList={"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f","g","h","i","j","h"};
			
			for (int i=0; i<15; i++) 
			{
				n = rand.nextInt(20) + 0;
				VID=VID+mList[n];
			}
			WR("VID", VID);
					
		}
		return VID;
	}
	
	private ProgressDialog pDialog;
	
	/**
	 * Only the progress_bar_type id builds a dialog: a cancelable horizontal bar with a maximum of
	 * 100, kept in pDialog. Every other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) 
	    {
	    case progress_bar_type: { // we set this to 0
	            pDialog = new ProgressDialog(this);
	            pDialog.setMessage("انتظر قليلا ليتم تنزيل التحديث ، اضغط اسفل الشاشة لإخفاء الشريط .");
	            pDialog.setIndeterminate(false);
	            
	            pDialog.setMax(100);
	            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            pDialog.setCancelable(true);
	            pDialog.show();
	            return pDialog;
	        }
	    default:
	        return null;
	    }
	}

	public void ToastIstiaatha()
	{

	}

}
