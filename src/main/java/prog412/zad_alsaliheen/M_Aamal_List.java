/*
 * Shows buttons for the twelve months plus a general-acts button, and starts a screen for
 * whichever is pressed. Vars must run in onCreate before any click arrives, because BClick
 * compares the clicked view's id with the ids of the button fields Vars fills. A month button
 * hands its two-digit number and name to Aamal_Shahar. The general button reads the aamal/aamma
 * asset and hands its text to ShowText. Colors come from the private files txtC and bkgC.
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
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class M_Aamal_List extends Activity {
    String databasePath = "/sdcard/.ZSSDB.db";
    ActionBar ActBar;
    String[] none = {};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_month);

      // Lets this thread do disk and network work without StrictMode penalties.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
        try{
            getWindow().setFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN),
        (WindowManager.LayoutParams.FLAG_FULLSCREEN));}
        catch(Exception e){}
        ActBar = getActionBar();
        ActBar.setBackgroundDrawable(new ColorDrawable( Color.rgb( 196,180,138) )); 
        // setBkg and Vars run after setContentView because both look up views in the main_month
        // layout.
        setBkg();
        Vars();
        ActBarTextColor("اختيار الشهر");
	}
	public void ActBarTextColor(String Title) {
    	ActBar.setTitle(Title);
        try{
        ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">"+Title+"</font>"));
		}
		catch(Exception ee){}
}
public void setBkg(){
try{
// An empty or malformed bkgC makes parseColor throw, which skips every later step in the block,
// the divider color included.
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
	Button Muharram,Safar,Rabea1,Rabea2,Jmad1,Jmad2,Rajab,Shaaban,Ramadhan,Shawwal,ThiQeada,ThiHijjah,Aamma;
	/**
	 * Each test is separate, so a view that matches no button does nothing. Vars must already have
	 * assigned the fields, or getId on a null field throws.
	 */
	public void BClick(View v){
		int Id = v.getId();
if(Id == Muharram.getId()){
	// Month numbers are zero-padded, from 01 for the first month to 12 for the last.
	toSh("01", "محرم");
}
if(Id == Safar.getId()){
	toSh("02", "صفر");
}
if(Id == Rabea1.getId()){
	toSh("03", "ربيع الأول");
}
if(Id == Rabea2.getId()){
	toSh("04", "ربيع الثاني");
}
if(Id == Jmad1.getId()){
	toSh("05", "جمادي الأولى");
}
if(Id == Jmad2.getId()){
	toSh("06", "جمادي الآخرة");
}
if(Id == Rajab.getId()){
	toSh("07", "رجب");
}
if(Id == Shaaban.getId()){
	toSh("08", "شعبان");
}
if(Id == Ramadhan.getId()){
	toSh("09", "رمضان");
}
if(Id == Shawwal.getId()){
	toSh("10", "شوال");
}
if(Id == ThiQeada.getId()){
	toSh("11", "ذي القعدة");
}
if(Id == ThiHijjah.getId()){
	toSh("12", "ذي الحجة");
}
if(Id == Aamma.getId()){
// An asset that cannot be read yields empty text here rather than an error.
String Aamal = openfile("aamal/" + "aamma");
	Class<?> activityClass = null;
	try {
		activityClass = Class.forName("prog412.zad_alsaliheen.ShowText");
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
	Intent intent = new Intent(this, activityClass);
	intent.putExtra("Text",Aamal);
	intent.putExtra("Title","أعمال عامة الشهور والنيروز و مطر نيسان");
	startActivity(intent);
}
	}

	/**
	 * Starts Aamal_Shahar with the month number under ShNum and its name under Title.
	 */
	public void toSh(String ShahNum,String ShahName) {
		Class<?> activityClass = null;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.Aamal_Shahar");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("ShNum",ShahNum);
		intent.putExtra("Title",ShahName);
		startActivity(intent);
	}

	public void Vars() {
		Muharram = (Button) findViewById(R.id.muharram);
		Safar = (Button) findViewById(R.id.safar);
		Rabea1 = (Button) findViewById(R.id.rabea1);
		Rabea2 = (Button) findViewById(R.id.rabee2);
		Jmad1 = (Button) findViewById(R.id.jmad1);
		Jmad2 = (Button) findViewById(R.id.jmad2);
		Rajab = (Button) findViewById(R.id.rajab);
		Shaaban = (Button) findViewById(R.id.shaaban);
		Ramadhan = (Button) findViewById(R.id.ramadham);
		Shawwal = (Button) findViewById(R.id.shawwal);
		ThiQeada = (Button) findViewById(R.id.thiqeada);
		ThiHijjah = (Button) findViewById(R.id.thihijja);
		Aamma = (Button) findViewById(R.id.aama);
		Button[] btns = {Muharram,Safar,Rabea1,Rabea2,Jmad1,Jmad2,Rajab,Shaaban,Ramadhan,Shawwal,ThiQeada,ThiHijjah,Aamma};
		// Each button is colored in its own try. A color that cannot be parsed, such as the empty
		// string from a missing txtC file, leaves the buttons at their layout color.
		for (int i = 0; i < btns.length; i++) {
			try {
				btns[i].setTextColor(Color.parseColor(RE("txtC")));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads the whole asset with one read sized by available(). Unlike RE in List3, a failure here
	 * returns an empty string.
	 */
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
		}

		return text;
	}

	/**
	 * Joins 100-char chunks of the private file until read reports no more data. Any failure,
	 * including a missing file, gives an empty string.
	 */
	public String RE(String FILENAME) {
		String line = "";
		try {
			FileInputStream openFileInput = this.openFileInput(FILENAME);
			InputStreamReader inputStreamReader = new InputStreamReader(
					openFileInput);
			char[] buffer = new char[100];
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

	/**
	 * MODE_PRIVATE replaces the file, not appends to it. Write errors are dropped.
	 */
	public void WR(String FILENAME, String data) {
		try {
			FileOutputStream openFileOutput = this.openFileOutput(FILENAME, MODE_PRIVATE);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					openFileOutput);

			outputStreamWriter.write(data);

			outputStreamWriter.close();
		} catch (Exception e) {
		}
	}
}
