/*
 * Runs the app's home screen. On creation it loads a per-language label list, fills in missing
 * settings and shows a Hijri date title with a "time since last visit" subtitle. It then reports
 * usage to an update server on a background thread and applies that server's '&'-separated reply.
 * Every setting lives in its own private file, read by RE and written by WR, and an empty string
 * always means unset, so most methods test for "" rather than catching exceptions. The class also
 * picks a saying from asset files, saves sayings into a favourites store kept both internally and
 * on external storage, shares rendered text as an image, and downloads and installs an update
 * package.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Holds all UI, preference, network and favourites logic in one activity; the inner Runnable and
 * listener classes let background results and dialog clicks reach the activity's fields.
 */
public class Main extends Activity
{
	/**
	 * Dialog id passed to showDialog by the download task and matched in onCreateDialog.
	 */
	public static final int progress_bar_type = 0;
	/**
	 * Package downloaded by DownloadFileFromURL when the user accepts the update dialog.
	 */
	private static String appURL = "http://app-updates.example/download/zad_alsaliheen.apk";
	/**
	 * Text of the saying shown in the Qawl dialog; the copy and favourite buttons read it, and the
	 * next button replaces it.
	 */
	String qawl = "";
	/**
	 * File name under external storage where saveBitMap writes the rendered saying and every share
	 * method reads it back.
	 */
	String iPath = "ZadQawl.jpg";
	ActionBar ActBar;
	/**
	 * Body of the last update-server reply; written on the fetch thread and read by the posted
	 * handler, so it holds only the latest fetch.
	 */
	String textURL = "";

	Button mainButton1, mainButton2, mainButton3, mainButton4, mainButton5, mainButton6, mainButton7, bRate, bProg;
	/**
	 * Holds the exception thrown by checkVersion, if any.
	 */
	Exception lastError;

	private ProgressDialog pDialog;
	/**
	 * Day shift sent by the server in req[2] and persisted as "auto_cor"; getHijriDate adds it to
	 * every calculation.
	 */
	private int autoCor = 0;
	String photoPath;
	/**
	 * Created during construction on the main thread, so runnables posted to it from fetch threads
	 * run on the main thread and may touch views.
	 */
	Handler handler = new Handler();
	/**
	 * Launch count read from "usedCounter"; it gates the rate and developer buttons and server
	 * notices.
	 */
	int UsedCounter = 0;
	/**
	 * Fallback only; onCreate replaces it with the installed versionName before it is compared or
	 * sent.
	 */
	String version = "1.14";
	String newD = "";
	/**
	 * Font size; checkSettings sets it from "FontSize" or falls back to 26.
	 */
	int size = 12;
	/**
	 * External-storage copy of the favourites store; ReFav uses it to restore an empty internal
	 * copy.
	 */
	String sdDbPath = "/sdcard/.ZSSDB.db";
	/**
	 * Preference key of the internal favourites store.
	 */
	String favDbKey = "ZMDB";
	/**
	 * Favourites format: sections are joined by sectionSeparator, and each section is a title,
	 * then titleSeparator, then entries joined by newTextSeparator. Example:
	 * "A#&&&#x#StartNewTexty#MSB#B#&&&#z" holds section A with two entries and section B with one.
	 */
	String newTextSeparator = "#StartNewText", sectionSeparator = "#MSB#", titleSeparator = "#&&&#";
	/**
	 * Content length of the update package; set on the download thread and compared with the saved
	 * file size in both doInBackground and onPostExecute.
	 */
	int lenghtOfFile = 0;
	String hijriText = "";
	String newHijriText = "";
	/**
	 * Epoch-day number, as text, of the day the server flagged; cd compares today against it.
	 */
	String CLast = "0";
	/**
	 * Hijri month (1-12) and day for today, set by SetTitleHijriDate and read by WarningSiamShow
	 * and toDaily.
	 */
	int h_month = 0;
	int h_day = 0;
	/**
	 * Default reply shape; split on quotes, its eighth part is "Notknown", so a failed country
	 * lookup leaves the stored country untouched.
	 */
	String loc_info = "{\"ip\":\"0.0.0.0\",\"country\":\"Notknown\",\"cc\":\"XX\"}\"";
	String Country = "Notknown";
	/**
	 * Preference key counting launches since the server last answered.
	 */
	String pDay = "cUsed";

	@Override
	public void onCreate(Bundle b)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		
		super.onCreate(b);
		setContentView(R.layout.main_main);
		
		// Reads CLast before any date work so cd can use it when the title is built.
		try {
			CLast = RE("CLast");
		} catch (Exception e) {
		}
		
		try {
			// The stored language must be known before LWList loads, and LWList must load before
			// the first lng call below; otherwise every label reads "Null".
			language = RE(Lng);
		} catch (Exception e) {
		}
		
		// Each line of the language file is one label; lng(n) returns line n.
		LWList = openfile("lang/" + language).split("\n");
		
		

		fullScreen();
		// Reads the server day shift before SetTitleHijriDate, because getHijriDate adds it to the
		// offset.
		autoCor = 0;
		try {
			autoCor = Integer.parseInt(RE("auto_cor"));
		} catch (Exception e) {
		}
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}


		// On first launch, when "RMN" is unset, shows the same alert WarningSiamShow uses and then
		// marks it shown.
		if (RE("RMN").equals(""))
		{
			SimpleAlert(lng(98), lng(99));
			WR("RMN", "1");
		}
		// Holds the asset's content or, if the asset is missing, the exception text from openfile;
		// anything over 10 characters is treated as release notes.
		newD = openfile("newD");
		if (newD.length() > 10)
		{
			try
			{
				newDetials();
			}
			catch (Exception e)
			{
				WR("Version", "" + version);
			}
		}
		// ActBar must be set before SetTitleHijriDate, setBkg and last, which all write to it.
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(180, 200, 180)));
		SetTitleHijriDate();
		UsedCounter = reUsedCounter();
		checkSettings();
		// Increments the launches-since-report count before checkVersion sends uDay; update resets
		// the stored count to 0 once the server replies.
		uDay = RUDay() + 1;
		WR(pDay, "" + uDay);
		
		// On the first run the country is fetched asynchronously, so this launch's report still
		// sends "Notknown"; later launches send the stored value.
		String country = RE("Country");
		if (!country.equals(""))
		{
			Country = country;
		}
		else
		{
			try { getCountry("https://api.myip.com/"); } catch (Exception e) {}
		}
				
		try
		{
			checkVersion();
		}
		catch (Exception e)
		{
			lastError = e;
		}
		// Reads the previous exit time for the subtitle and stores the current time.
		last();
		
		try
		{
			PrimRequest();
		}
		catch (Exception e)
		{}

		try
		{
			// Must run after SetTitleHijriDate, because it reads h_month and h_day.
			WarningSiamShow();
		}
		catch (Exception e)
		{}

		// Found before setButtonTextColor and turnOnOffByUsed, which set their text and
		// visibility.
		bRate = (Button) findViewById(R.id.mainButtonRate);
		bProg = (Button) findViewById(R.id.mainWeProg);
		setBkg();
		setButtonTextColor();
		try
		{
			turnOnOffByUsed();
		}
		catch (Exception e)
		{}
	}

	public void getCountry(String url)
	{
		// Fetches on a new thread and delivers the result later through handler, so Country is not
		// updated during this onCreate.
		new Thread(new CountryFetcher(url)).start();
	}

	class CountryFetcher implements Runnable
	{
		String url;

		CountryFetcher(String url)
		{
			this.url = url;
		}

		@Override
		public void run()
		{
			try
			{
				// Network read runs off the main thread; on failure loc_info keeps its previous
				// value.
				loc_info = Jsoup.connect(this.url).ignoreContentType(true).get().text() + "";
			}
			catch (Exception e)
			{
				textURL = "";
				Log.e("TAG", "Exception in getting data ", e);
			}
			// Posting through handler moves the parse and the WR call onto the main thread.
			handler.postDelayed(new CountryResultHandler(), 50);
		}

		class CountryResultHandler implements Runnable
		{
			@Override
			public void run()
			{
				// the country name is the eighth quote-delimited token of the JSON reply
				String[] parts = loc_info.split("\"");
				// Only a value other than the default placeholder is stored, so after a failed
				// lookup "Country" stays unset and the next launch tries again.
				if (!parts[7].equals("Notknown"))
				{
					WR("Country", parts[7]);
				}
			}
		}
	}

	
	/**
	 * Returns the stored launch count, or 0 when it is unset or not a number.
	 */
	public int RUDay()
	{// Read Used Counter
		int uc = 0;
		try
		{
			uc = Integer.parseInt(RE(pDay));
		}
		catch (Exception e)
		{}
		return uc;
	}

	public void ActBarTextColor(String txt)
	{
		// Sets a plain title first so something shows even if the HTML form fails; the second call
		// overwrites it with the text wrapped in a font tag coloured by "txtC".
		ActBar.setTitle(txt);
		try
		{
			ActBar.setTitle(Html.fromHtml("<font color=" + '"' + RE("txtC") + '"' + ">" + txt + "</font>"));
		}
		catch (Exception e)
		{}
	}

	public void turnOnOffByUsed()
	{
		// Both buttons start hidden and at most one is shown, with rating first. Example:
		// UsedCounter 60 and not yet rated shows the rate button; once rated, the developer button
		// shows instead.
		bRate.setVisibility(View.GONE);
		bProg.setVisibility(View.GONE);
		if (isNetworkConnected())
		{
			// The & operator does not short-circuit, so RE("Rate") is read even when the count is
			// too low.
			if ((UsedCounter > 25) & !RE("Rate").equals("1"))
			{
				bRate.setVisibility(View.VISIBLE);
			}
			else if ((UsedCounter > 50) & !RE("WeProge").equals("1"))
			{
				bProg.setVisibility(View.VISIBLE);
			}
		}
	}

	public void ButtonWeProg(View v)
	{
		// Marks the button done before launching, so it stays hidden even if no store app handles
		// the intent.
		WR("WeProge", "1");
		bProg.setVisibility(View.GONE);
		try
		{
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("market://search?q=pub:ExampleDeveloper"));
			startActivity(marketIntent);
		}
		catch (Exception e)
		{}
	}

	public void ButtonRate(View v)
	{
		WR("Rate", "1");
		bRate.setVisibility(View.GONE);
		try
		{
			String pn = getPackageName();
			try
			{
				// Tries the store app's market scheme first; when no activity handles it, opens
				// the web listing instead.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pn)));
			}
			catch (ActivityNotFoundException e)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pn)));
			}
		}
		catch (Exception e)
		{}
	}

	public void setButtonTextColor()
	{
		// Binds the buttons and sets their labels from language entries 61-69 before colouring
		// them.
		mainButton1 = (Button) findViewById(R.id.MainButton1);
		mainButton2 = (Button) findViewById(R.id.MainButton2);
		mainButton3 = (Button) findViewById(R.id.MainButton3);
		mainButton4 = (Button) findViewById(R.id.MainButton4);
		mainButton5 = (Button) findViewById(R.id.MainButton5);
		mainButton6 = (Button) findViewById(R.id.MainButton6);
		mainButton7 = (Button) findViewById(R.id.MainButton7);

		mainButton1.setText(lng(61));
		mainButton2.setText(lng(62));
		mainButton3.setText(lng(63));
		mainButton4.setText(lng(64));
		mainButton5.setText(lng(65));
		mainButton6.setText(lng(66));
		mainButton7.setText(lng(67));
		bRate.setText(lng(68));
		bProg.setText(lng(69));

		// Colouring sits in its own try, so an invalid "txtC" leaves default colours but keeps the
		// labels.
		try
		{
			String txt = RE("txtC");

			mainButton1.setTextColor(Color.parseColor(txt));
			mainButton2.setTextColor(Color.parseColor(txt));
			mainButton3.setTextColor(Color.parseColor(txt));
			mainButton4.setTextColor(Color.parseColor(txt));
			mainButton5.setTextColor(Color.parseColor(txt));
			mainButton6.setTextColor(Color.parseColor(txt));
			mainButton7.setTextColor(Color.parseColor(txt));
		}
		catch (Exception e)
		{}
	}

	public void setBkg()
	{
		try
		{
			// One try covers every step, so a "bkgC" value that does not parse stops all later
			// colour changes, including the divider line.
			String bkg = RE("bkgC");
			MyFunctions mf = new MyFunctions();
			// The action bar uses bkg after one pass through mf.dc and the system bars after two,
			// while the layout uses bkg unchanged.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(bkg))));
			LinearLayout layout = (LinearLayout) findViewById(R.id.mbkg);
			layout.setBackgroundColor(Color.parseColor(bkg));
			// Navigation and status bar colours can only be set on Lollipop and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				getWindow().setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(bkg))));
				getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkg))));
			}
			View view = findViewById(R.id.horizantal_line);
			view.setBackgroundColor(Color.parseColor(RE("txtC")));
		}
		catch (Exception e)
		{}
	}

	public void fullScreen()
	{
		try
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		catch (Exception e)
		{}
	}
	
	private File saveBitMap(Context context, View drawView){
        // Deletes any earlier image first so the file holds only the latest render.
        File pictureFileDir = new File(Environment.getExternalStorageDirectory() + File.separator +iPath);        
        if(pictureFileDir.exists()){
            if (pictureFileDir.exists()) {
                pictureFileDir.delete();
            } 

        } 
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap =getBitmapFromView(drawView);
        try {
			pictureFileDir.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(pictureFileDir)) {
			// The compress result is not checked, and the file is returned even when writing
			// failed.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100 , fos);
			fos.flush();
			fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        return pictureFileDir;
    }

    //create bitmap from view and returns it
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }
	
	private boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true whenever any active network is reported, without checking that it is
		// connected.
		return null != cm.getActiveNetworkInfo();
	}

	/**
	 * Plain-text share intent with no chooser, so the system's default handling applies.
	 */
	public void ShareText(String data)
	{
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, data);
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

	/**
	 * Shares the saved image through the FileProvider authority built from the package name; any
	 * failure falls through to shareQawl.
	 */
	public void shareImage()
	{
		try
		{
			String imagePath = Environment.getExternalStorageDirectory() + File.separator + iPath;
			File file = new File(imagePath);
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
			startActivity(Intent.createChooser(share, ""));
		}
		catch (Exception e)
		{
			shareQawl();
		}
	}

	/**
	 * First share attempt, which hands out a raw file URI; if building or starting the intent
	 * throws, shareImage tries the FileProvider route.
	 */
	public void shareImage2(Context context)
	{
		try
		{
			String imagePath = Environment.getExternalStorageDirectory() + File.separator + iPath;
			File file = new File(imagePath);
			Uri uri = Uri.parse("file://" + file.getAbsolutePath());
			//sharing image
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			shareIntent.setType("image/*");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(shareIntent, "Share image File"));

		}
		catch (Exception e)
		{
			shareImage();
		}
	}

	private void shareQawl()
	{
		String imagePath = Environment.getExternalStorageDirectory() + File.separator + iPath;
		File fileNoUri = new File(imagePath);
		// Uses a fixed authority instead of the package-derived one, and starts the chooser for a
		// result with request code 1.
		Uri uri = FileProvider.getUriForFile(getApplicationContext(), "prog412.zad_alsaliheen.fileprovider", fileNoUri);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		//pass the type of the file that you share via intent
		intent.setType("image/jpeg");
		//the below line is used when you want to share a single file,
		intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		startActivityForResult(Intent.createChooser(intent, ""), 1);
	}

	public void shareImage4()
	{
		try
		{
			String imagePath = Environment.getExternalStorageDirectory() + File.separator + iPath;
			File file = new File(imagePath);
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));

			startActivity(Intent.createChooser(share, ""));
		}
		catch (Exception e)
		{
			// On failure shows the error and copies its text to the clipboard instead of sharing.
			TOAST(getApplicationContext(), e.toString());
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(e.toString());
		}
	}

	public void WarningSiamShow()
	{
		try
		{
			// Shows the lng(98)/lng(99) alert near the turn of months 8 to 10: days 29-30 of month
			// 8, days 29, 30 and 1 of month 9, and day 1 of month 10.
			if (h_month == 8)
			{
				if (h_day == 30 | h_day == 29)
				{
					SimpleAlert(lng(98), lng(99));
				}
			}
			else if (h_month == 9)
			{
				if ((h_day == 30) | (h_day == 29) | (h_day == 1))
				{
					SimpleAlert(lng(98), lng(99));
				}
			}
			else if (h_month == 10)
			{
				if (h_day == 1)
				{
					SimpleAlert(lng(98), lng(99));
				}
			}
		}
		catch (Exception e)
		{}
	}

	public String getHijriDate(int dayOffset)
	{
		try{
        	// Adds the user's stored correction, if any; a missing or non-numeric value leaves the
        	// offset unchanged.
        	dayOffset+=Integer.parseInt(RE("Hijry__Correct"));		
		}catch(Exception e){}
		String str="";
		try {
			// The -1 is fixed, so with no correction the Gregorian date used is yesterday's.
			// Example: offset 0, user correction 1 and autoCor 0 give days 0, which is today.
			int days = dayOffset - 1 + autoCor;
			DateTime today = new DateTime();
			if(days<0){
				today = today.minusDays(days*-1);
			}else if(days>0){
				today = today.plusDays(days);        	
			}

			int y = today.getYear();
			int m = today.getMonthOfYear();
			int d = today.getDayOfMonth();


			// Converts the local Gregorian date at start of day into Joda's Islamic chronology;
			// the format gives text such as "1445/9/05".
			DateTime hijriDate = new LocalDate(y, m, d).toDateTimeAtStartOfDay().withChronology(IslamicChronology.getInstance());

			str= hijriDate.toString("yyyy/M/dd");
		}catch(Exception e){

			// Any exception falls back to the arithmetic estimate with the same corrected offset;
			// autoCor is not added on that path.
			str=getHijriDate_Simple(dayOffset);

		}
		return str;

	}

	public String getHijriDate_Simple(int i)
	{
		// Counts whole days since the Unix epoch, shifted by i - 85.
		long a = (System.currentTimeMillis() / 1000 / 86400) + (i - 85);

		int yr = 1390;
		// Strips 354-day years starting from 1390, then walks months that alternate 30 and 29
		// days. Example: a = 400 gives year 1391 with a = 46; month 1 takes 30, leaving 16, so the
		// result is "1391/2/16".
		while (a > 354)
		{
			yr++;
			a -= 354;
		}
		int m = 1;
		int[] dy = { 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29 };
		int d = 0;
		for (int j = 0; j < dy.length; j++)
		{
			if (a > dy[j])
			{
				m++;
				a -= dy[j];
			}
			else
			{
				d = (int) a;
				break;
			}
		}

		// No zero padding, unlike the Joda format, but both split into three numbers on "/".
		return yr + "/" + m + "/" + d;
	}
	
	public void SetTitleHijriDate()
	{
		// Parts are year, month and day, in that order.
		String[] hDate = getHijriDate(0).split("/");
		try
		
		{
			
			h_day = Integer.parseInt(hDate[2]);
			// Day 29 becomes 30 when the server flagged today through CLast.
			if (cd(h_day))
			{
				h_day = 30;	
			}
			h_month = Integer.parseInt(hDate[1]);
			int h_year = Integer.parseInt(hDate[0]);
		// Builds "day / month name / year" with locale digits; any parse failure empties the title
		// instead.
		hijriText =""+ arNum(h_day + "") + " / " + mName(h_month) + " / " + arNum(h_year + " \u0647\u0640 ");
		}catch(Exception e){ hijriText=""; }
		ActBarTextColor(hijriText);
	}

	
	// true on day 29 when the server marked today as the last day of the month
	public boolean cd(int day){
    	// Example: at epoch day 19500 this matches only if "CLast" holds exactly "19500", so a
    	// stored day other than today disables the bump.
    	return (day==29) & ((System.currentTimeMillis()/1000/86400)+"").equals(RE("CLast"));
    }
	public String mName(int m)
	{
		// Months above 12 wrap, with 13 mapping to the first name; the index is then zero-based,
		// so any value outside 1-24 throws.
		if (m > 12)
		{
			m = m - 13;
		}
		else
		{
			m = m - 1;
		}
		// Month names are language entries 49-60.
		String[] mName = { lng(49), lng(50), lng(51), lng(52), lng(53), lng(54), lng(55), lng(56), lng(57), lng(58), lng(59), lng(60) };

		return mName[m];
	}

	public void PrimRequest()
	{
		// Requests external-storage write permission up front, because the favourites backup and
		// the shared image live there.
		if (ContextCompat.checkSelfPermission(Main.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			AlertYesNo();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ac_main, menu);
		menu.findItem(R.id.Corr).setTitle(lng(48));
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
			// Every item is recoloured with "txtC", so that value must parse as a colour;
			// checkSettings writes a default before the menu is built.
			s.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, s.length(), 0);
			item.setTitle(s);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.Corr:
				// Opens the correction screen and finishes this activity so it is not left on the
				// back stack.
				startActivity(new Intent(this, CHijri.class));
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	//-----------------------------------------Used counter
	public int reUsedCounter()
	{
		int ret = 0;
		try
		{
			// Returns 0 when the counter is unset or not a number.
			ret = Integer.parseInt(RE("usedCounter"));
		}
		catch (Exception e)
		{}
		return ret;
	}

	//----------------------------------------------------------------------------------
	public String repireText(String text)
	{
		// Converts carriage returns to newlines first so the leading-whitespace checks below also
		// see them.
		text = text.replace("\r", "\n");
		// Removes at most five leading spaces and four leading newlines, in this fixed alternating
		// order; deeper leading whitespace is kept.
		if (text.startsWith(" "))
		{
			text = text.replaceFirst(" ", "");
		}
		if (text.startsWith(" "))
		{
			text = text.replaceFirst(" ", "");
		}
		if (text.startsWith("\n"))
		{
			text = text.replaceFirst("\n", "");
		}
		if (text.startsWith(" "))
		{
			text = text.replaceFirst(" ", "");
		}
		if (text.startsWith("\n"))
		{
			text = text.replaceFirst("\n", "");
		}
		if (text.startsWith(" "))
		{
			text = text.replaceFirst(" ", "");
		}
		if (text.startsWith("\n"))
		{
			text = text.replaceFirst("\n", "");
		}
		if (text.startsWith(" "))
		{
			text = text.replaceFirst(" ", "");
		}
		if (text.startsWith("\n"))
		{
			text = text.replaceFirst("\n", "");
		}


		// Fixed substitutions of Arabic letter sequences follow; their order matters, because
		// later patterns can match text produced by earlier ones.
		text = text.replace("\u0644\u0644\u0651\u064e\u0647", "\u0644\u0644\u0647").replace("\u0644\u0644\u0651\u0647", "\u0644\u0644\u0647").replace("\u0644\u0644\u0651\u064e\u0670\u0647", "\u0644\u0644\u0647");
		text = text.replace("\u0644\u0645", "\u0644\u0640\u0645");
		text = text.replace("\u0644\u0652\u0645", "\u0644\u0652\u0640\u0645");
		text = text.replace("\u0644\u064e\u0645", "\u0644\u064e\u0640\u0645");
		text = text.replace("\u0644\u0650\u0645", "\u0644\u0650\u0640\u0645");
		text = text.replace("\u0644\u064f\u0645", "\u0644\u064f\u0640\u0645");
		text = text.replace("\u0627\u0644\u0644\u0647\u0645", "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e");
		text = text.replace("(ص)", "(صلى الله عليه وآله)");
		text = text.replace("( ص )", "(صلى الله عليه وآله)");
		text = text.replace(",", "\u060c");
		text = text.replace("\u00a0", " ");

		// Breaks the line after every ": "; the next replacement restores the space after one
		// specific letter and must come after this one, since it matches this output.
		text = text.replace(": ", ":\n");

		text = text.replace("ر :\n", "ر : ");

		return text;
	}

	public void AlertYesNo()
	{

		// Asks only for external-storage write permission, with request code 1.
		ActivityCompat.
		requestPermissions(Main.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);

	}

	public void TOAST(Context context, String text)
	{

		// Restyles the toast's own view with a custom background and centred white text at size
		// 24.
		Toast toast = Toast.makeText(context, text, 4);
		toast.setDuration(4);
		View view = toast.getView();
		view.setBackgroundResource(R.drawable.toast_bkg);
		TextView tv = (TextView) view.findViewById(android.R.id.message);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(24);

		toast.show();
	}

	public void last()
	{
		// "LastTime" holds the epoch seconds of the previous exit or launch.
		String lastTimeText = RE("LastTime");

		long now = System.currentTimeMillis() / 1000;
		try
		{
			// On the first launch the value is empty, parsing throws, and only the current time is
			// stored.
			long lastTime = Long.parseLong(lastTimeText);
			// Example: a lastTime two hours ago gives DUnit(7200), shown with locale digits.
			ActBar.setSubtitle(DUnit(now - lastTime));
			try
			{
				ActBar.setSubtitle(Html.fromHtml("<font color=" + '"' + RE("txtC") + '"' + ">" + arNum(DUnit(now - lastTime)) + "</font>"));
			}
			catch (Exception e)
			{}
			// Stores now so the next launch measures from this one; onKeyDown also writes it on
			// exit.
			WR("LastTime", now + "");
		}
		catch (Exception e)
		{
			WR("LastTime", now + "");
		}
	}

	public String DUnit(long seconds)
	{
		String text = "";

		String unitName = "";
		// Rows are seconds, minutes, hours, days and months; columns are the singular, dual and
		// plural forms from the language list.
		String[][] dunit = { { lng(29), lng(30), lng(31) }, { lng(32), lng(33), lng(34) }, { lng(35), lng(36), lng(37) }, { lng(38), lng(39), lng(40) }, { lng(41), lng(42), lng(43) } };
		String[][] usIAr = { { " ثانية ", " ثانيتين ", " ثواني " }, { " دقيقة ", " دقيقتين ", " دقائق " }, { " ساعة ", " ساعتين ", " ساعات " }, { " يوم ", " يومين ", " أيام " }, { " شهر ", " شهرين ", " أشهر " } };
		long count = 0;
		int unit = 0;
		// Picks the largest unit whose count stays below its limit. Example: for 7200 s, 7200/60 =
		// 120 is not below 60, but 7200/3600 = 2 is below 24, so the result is count 2 in hours.
		if (seconds < 60)
		{
			count = seconds;
			unit = 0;
		}
		else if (seconds / 60 < 60)
		{
			count = seconds / 60;
			unit = 1;
		}
		else if (seconds / 3600 < 24)
		{
			count = seconds / 3600;
			unit = 2;
		}
		else if (seconds / 86400 < 30)
		{
			count = seconds / 86400;
			unit = 3;
		}
		else
		{
			// Months are counted as 30 days.
			count = seconds / 86400 / 30;
			unit = 4;
		}

		// Counts 1 and 2 use the word form alone with no number; 0 and 3-10 use the plural form
		// with the number; above 10 the singular form with the number. Example: 5 days gives "5"
		// with the plural day word.
		if (count == 1)
		{
			unitName = dunit[unit][0];
			text = "";
		}
		else if (count == 2)
		{
			unitName = dunit[unit][1];
			text = "";
		}
		else if (count < 11)
		{
			unitName = dunit[unit][2];
			text = count + "";
		}
		else if (count > 10)
		{
			unitName = dunit[unit][0];
			text = count + "";
		}
		// Joins prefix lng(28) with the parts; empty parts leave double spaces, which the two
		// replacements collapse.
		text = lng(28) + text + " " + unitName;
		text = text.replace("  ", " ");
		text = text.replace("  ", " ");
		return text;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Stores the exit time so the next launch's subtitle measures from here.
				long now = System.currentTimeMillis() / 1000;
				WR("LastTime", now + "");
				super.onBackPressed();
				TOAST(getApplicationContext(), "اللهم اجعل هذا البلد آمنا");
				TOAST(getApplicationContext(), "اللهم اجعل هذا البلد آمنا");
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void CalculateHijri(){
		Calendar calendar = Calendar.getInstance();
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

		// "LastHijri" is stored as "dayOfYear##hijri text", and the text part as "day / month /
		// year".
		if (!(RE("LastHijri").indexOf("##")==-1))
		{

			String lastHijri[] = RE("LastHijri").split("##");
			//lastHijri[0] هو رقم اليوم من السنة ذاتها
			// و
			//lastHijri[1] هو التاريخ الهجري الموافق لليوم
			int lastD = Integer.parseInt(lastHijri[0]);
			String[] hParts = lastHijri[1].split(" / ");
			// enNum strips spaces and turns Arabic-Indic digits back into ASCII before parsing.
			int hDay = Integer.parseInt(enNum(hParts[0]));
			String Hm = "/ " + hParts[1] + " / " + hParts[2];
			// Only advances within the same Gregorian year and while the new day stays below 30.
			// Example: stored day-of-year 100 with Hijri day 15, on day-of-year 105, gives day 20
			// of the same month.
			if (lastD <= dayOfYear)
			{
				int newDay = (dayOfYear - lastD) + hDay;
				if (!(newDay >= 30))
				{
					hijriText = " " + arNum(newDay + "") + " " + Hm;
				}
			}
		}
		// The title is set on the main thread, so this may be called from a background thread;
		// hijriText keeps its old value when no advance applies.
		runOnUiThread(new HijriTitleUpdater());
	}


	class HijriTitleUpdater implements Runnable
     {
     	@Override
     	public void run()
     	{
     		ActBarTextColor(hijriText + "");
     	}
     }

	public void CalculateHijriStarter(){
		Calendar calendar = Calendar.getInstance();
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

		// Same computation as CalculateHijri, but it writes newHijriText and sets the title
		// directly, so it must run on the main thread.
		if (!(RE("LastHijri").indexOf("##")==-1))
		{

			String lastHijri[] = RE("LastHijri").split("##");
			//lastHijri[0] هو رقم اليوم من السنة ذاتها
			// و
			//lastHijri[1] هو التاريخ الهجري الموافق لليوم
			int lastD = Integer.parseInt(lastHijri[0]);
			String[] hParts = lastHijri[1].split(" / ");
			int hDay = Integer.parseInt(enNum(hParts[0]));
			String Hm = "/ " + hParts[1] + " / " + hParts[2];
			if (lastD <= dayOfYear)
			{
				int newDay = (dayOfYear - lastD) + hDay;
				if (!(newDay >= 30))
				{
					newHijriText = " " + arNum(newDay + "") + " " + Hm;
					ActBarTextColor(newHijriText);
				}
			}
		}
	}

	public String arNum(String txt)
	{
		// Persian uses faNum; every other language gets Arabic-Indic digits.
		if (language.equals("fa"))
		{
			return faNum(txt);
		}
		else
		{

			txt = txt.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4", "٤").replace("5", "٥").replace("6", "٦").replace("7", "٧").replace("8", "٨").replace("9", "٩");

			return txt;
		}

	}

	public String faNum(String txt)
	{

		// Differs from arNum only in the glyphs for 4, 5 and 6.
		txt = txt.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4", "۴").replace("5", "۵").replace("6", "۶").replace("7", "٧").replace("8", "٨").replace("9", "٩");

		return txt;
	}

	public String enNum(String dd)
	{
		dd = dd.replace(" ", "");
		// Maps only the Arabic-Indic digits back, so faNum's glyphs for 4, 5 and 6 are left
		// unchanged.
		dd = dd.replace("٠", "0").replace("١", "1").replace("٢", "2").replace("٣", "3").replace("٤", "4").replace("٥", "5").replace("٦", "6").replace("٧", "7").replace("٨", "8").replace("٩", "9");
		return dd;
	}

	public boolean ch(String str, String sub)
	{
		// True when sub occurs anywhere in str.
		boolean b = false;
		if (!(str.indexOf(sub) == -1))
		{
			b = true;
		}
		return b;
	}

	public String SST(String str)
	{
		// Normalises alef forms and teh marbuta, removes weekday names, then respaces slashes.
		// Example: "12 /9" becomes "12/9" and then "12 / 9".
		str = str.replace("أ", "ا");
		str = str.replace("إ", "ا");
		str = str.replace("آ", "ا");
		str = str.replace("ة", "ه");
		str = str.replace("السبت", "");
		str = str.replace("الاحد", "");
		str = str.replace("الاثنين", "");
		str = str.replace("الثلاثاء", "");
		str = str.replace("الاربعاء", "");
		str = str.replace("الخميس", "");
		str = str.replace("الجمعه", "");
		str = str.replace("الاخر", "الآخر");
		str = str.replace(" /", "/").replace("/ ", "/").replace("/", " / ").replace("  ", " ");
		return str;
	}

	public void showAqwal(View v)
	{
		startActivity(new Intent(this, Qawl_Activity.class));
	}


	public void checkVersion()
	{
		// Reports the installation id, app version, launches since the last reply and country as
		// one '&'-joined path; the reply goes to update.
		URL_Request2("http://app-updates.example" + "/zads/" + vid() + "&" + version + "&" + uDay + "&" + Country);
	}

	public String vid()
	{
		String vid = RE("VID");
		// Generated once, stored, and reused in every later report.
		if (vid.equals(""))
		{
			Random rand = new Random();
			String[] chars = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "h" };
			// Picks 15 characters, each from the first 20 entries of chars.
			for (int i = 0; i < 15; i++)
			{
				vid += chars[rand.nextInt(20)];
			}
			WR("VID", vid);
			return vid;
		}
		else
		{
			return vid;
		}

	}

	public void URL_Request2(String url)
	{
		new Thread(new UrlFetcher(url)).start();
	}

	class UrlFetcher implements Runnable
	{
		String url;
		
		UrlFetcher(String url)
		{
			this.url = url;
		}
		
		@Override
		public void run()
		{
			try
			{
				// Runs on the fetch thread; a failed request clears textURL, so update sees an
				// empty reply.
				Document doc = Jsoup.connect(this.url).get();
				textURL = doc.text() + "";
			}
			catch (Exception e)
			{
				textURL = "";
				Log.e("TAG", "Exception in getting data ", e);
			}
			// Posted to the main-thread handler so update can show dialogs.
			handler.postDelayed(new FetchResultHandler(), 50);
		}

		class FetchResultHandler implements Runnable
		{
			@Override
			public void run()
			{
				update(textURL);
			}
		}
	}

	public void update(String result)
	{
		// Any non-empty reply resets the launches-since-report counter.
		if (!result.equals(""))
		{
			WR(pDay, "0");
		}
		// Reply fields are [0] version status, [1] notice, [2] day shift and [3] flagged epoch
		// day. Example: "Old&msg&1&19500". Each field is read in its own try, so a short reply
		// still applies the fields it has.
		String[] req = result.split("&");
		try
		{
			CLast = req[3];
			WR("CLast",CLast);
		}
		catch (Exception e)
		{}

		try
		{
			// Only a changed shift triggers AutoCorUpdater, which persists it and redraws the
			// title.
			if (!(autoCor == Integer.parseInt(req[2])))
			{
				runOnUiThread(new AutoCorUpdater(req));
			}
		}
		catch (Exception e)
		{}

		String noti = "";
		try
		{
			noti = req[1];
		}
		catch (Exception e)
		{

		}

		// An empty or missing notice is still passed on; NotifyRunnable filters it out.
		runOnUiThread(new NotifyRunnable(noti));

		try {
			// Only the exact status "Old" offers the update, with the choices download now, skip,
			// or open the store listing.
			if (req[0].equals("Old")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("تحديث التطبيق متوفر");
				builder.setMessage("هل تريد تنزيل التحديث ؟")
						.setCancelable(false)
						.setPositiveButton("نعم", new DownloadConfirmListener())
						.setNegativeButton("لا", new CancelListener())
						.setNeutralButton("من المتجر", new MarketOpenListener());

				builder.create().show();

			}
		} catch (Exception e) {
		}

	}

	class NotifyRunnable implements Runnable
	{
		String noti;
		NotifyRunnable(String noti)
		{
			this.noti = noti;
		}
		
		@Override
		public void run()
		{
			// Shown only when non-empty, different from the last shown notice, and after more than
			// 8 uses. It is recorded only when shown, so a notice that arrives too early appears
			// on a later launch.
			if (!(noti.equals(RE("LastNotice")) | noti.equals("")))
			{
				try
				{
					if (UsedCounter > 8)
					{
						SimpleAlert("إشعار", noti);
						WR("LastNotice", noti);
					}
				}
				catch (Exception e)
				{}
			}
		}
	}

	class AutoCorUpdater implements Runnable
	{
		String[] req;
		AutoCorUpdater(String[] req)
		{
			this.req = req;
		}

		@Override
		public void run()
		{
			// Runs on the main thread so the title can be redrawn with the new shift.
			autoCor = Integer.parseInt(req[2]);
			WR("auto_cor", autoCor + "");
			SetTitleHijriDate();
		}
	}

	private boolean checkWritePermission()
	{
		// Checks write permission held by this process or its caller.
		return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Launches since the last server reply, including this one; sent by checkVersion.
	 */
	int uDay = 0;

	class DownloadConfirmListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(final DialogInterface dialog, int id)
		{
			dialog.cancel();
			// Without write permission the package cannot be saved to external storage, so
			// permission is requested instead and the download does not start.
			if (checkWritePermission())
			{
				new DownloadFileFromURL().execute(appURL);
			}
			else
			{
				AlertYesNo();
			}

		}
	}

	class CancelListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(final DialogInterface dialog, int id)
		{
			dialog.cancel();
		}
	}

	class MarketOpenListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(final DialogInterface dialog, int id)
		{
			// Uses a fixed package id rather than getPackageName().
			final String appPackageName = "prog412.zad_alsaliheen";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + appPackageName));
			startActivity(intent);    
			dialog.cancel();

		}
	}

	private String appName = "Zad_AlSaliheen";


	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case progress_bar_type:
				// Created with a 0-100 horizontal bar that onProgressUpdate advances; it is shown
				// here and dismissed in onPostExecute.
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("انتظر قليلا ليتم تنزيل التحديث");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100); 
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(true);
				pDialog.show();
				return pDialog;
			default:
				return null;
		}
	}

	public void toHelp(View v)
	{
	}


	/**
	 * Preference key for the chosen language code.
	 */
	String Lng = "Lang";
	/**
	 * Default language code; it also names the file under lang/ and selects the digit style in
	 * arNum.
	 */
	String language = "ar";


	public void toQuraan(View v)
	{
		startActivity(new Intent(this, QuraanMain.class));
	}

	public void toItems(View v)
	{
		startActivity(new Intent(this, ZSecondActivity.class));
	}

	public void toDaily(View v)
	{
		// Passes today's Hijri month, day and title text as string extras.
		Intent i = new Intent(this, Hijri_AM.class);
		i.putExtra("M", h_month + "");
		i.putExtra("D", h_day + "");
		i.putExtra("H", hijriText + "");
		i.putExtra("Main", "1");

		startActivity(i);
	}

	public void toMyFav(View v)
	{
		if (checkWritePermission())
		{
			startActivity(new Intent(this, MainFav.class));
		}
		else
		{
			AlertYesNo();
		}
	}

	public void toSettings(View v)
	{
		startActivity(new Intent(this, mySettings.class));
		// Finishes this activity so it is not left behind the settings screen.
		finish();
	}

	public void toAbout(View v)
	{
		Intent i= new Intent(this, ShowText.class);
		// About text comes from the asset "lang/about_" plus the language code.
		i.putExtra("Text", openfile("lang/about_"+language));
		i.putExtra("Title", lng(70));
		startActivity(i);
	}

	public void checkSettings()
	{
		try
		{
			// A missing or non-numeric size falls back to 26 and is written back.
			size = Integer.parseInt(RE("FontSize"));
		}
		catch (Exception e)
		{
			size = 26;
			WR("FontSize", size + "");
		}
		String bkg = RE("bkgC");
		String txt = RE("txtC");
		String act = RE("Act");
		String alg = RE("alg");
		String spk = RE("spk");
		String con = RE("Con");
		String frc = RE("frc");
		String fgc = RE("fgc");
		String fbc = RE("fbc");
		String brc = RE("brc");
		String bgc = RE("bgc");
		String bbc = RE("bbc");
		String dayW = RE("DayW");

		// Each empty key gets a default that is written once, so later reads such as "txtC" in
		// setBkg find a value.
		if (bkg.equals(""))
		{
			bkg = "#c8dcc8";
			WR("bkgC", "#c8dcc8");
		}
		if (txt.equals(""))
		{
			txt = "#000000";
			WR("txtC", "#000000");
		}

		if (act.equals(""))
		{
			act = "1";
			WR("Act", act);
		}
		if (alg.equals(""))
		{
			alg = "center";
			WR("alg", alg);
		}
		if (spk.equals(""))
		{
			spk = "16";
			WR("spk", spk);
		}
		if (con.equals(""))
		{
			con = "1";
			WR("Con", con);
		}
		if (frc.equals(""))
		{
			frc = "0";
			WR("frc", frc);
		}
		if (fgc.equals(""))
		{
			fgc = "0";
			WR("fgc", fgc);
		}
		if (fbc.equals(""))
		{
			fbc = "0";
			WR("fbc", fbc);
		}
		if (brc.equals(""))
		{
			brc = "40";
			WR("brc", brc);
		}
		if (bgc.equals(""))
		{
			bgc = "44";
			WR("bgc", bgc);
		}
		if (bbc.equals(""))
		{
			bbc = "40";
			WR("bbc", bbc);
		}
		if (dayW.equals(""))
		{
			WR("DayW", "1");
		}

	}

	//---------------------//    Management Aqwal    //---------------------------------------------------------

	public String openfile_(String nameofFile)
	{
		String str = "";
		try
		{
			AssetManager assManager = getAssets();
			InputStream inputStream = assManager.open(nameofFile);
			// The buffer is sized by available() and filled by one read; an error returns ""
			// rather than the exception text, unlike openfile.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			str = new String(buffer);
		}
		catch (Exception e)
		{
		}
		return str;
	}

	public String[] op(String path)
	{
		// Entries in an aqwal asset are separated by a line holding only "&&".
		return openfile_(path).split("\n&&\n");
	}

	// End Of Managment Aqwal
	public String qawl_txt()
	{
		String txt = "";
		Calendar calendar = Calendar.getInstance();
		// Zero-based weekday with Sunday as 0; maxs holds the number of sayings per weekday, and
		// Sunday's are spread over five files.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)-1;
		int maxs[] = {21441,95,89,119,89,89,89};
		int max = maxs[dayOfWeek];
		// Epoch seconds modulo the weekday's count pick the saying, so consecutive seconds give
		// consecutive entries.
		int time = (int) (calendar.getTime().getTime() / 1000) % max;
		int day = 0;
		// Splits Sunday's range into 5000-wide bands: band n uses file aq1n, and max becomes the
		// band start. Example: time 12345 gives file aq13 at index 2345. On other days time is
		// below 5000, so max becomes 0 and the index is time itself.
		if (time < 5000 & time > -1)
		{
			day = 1;
			max = 0;
		}
		else if (time < 10000 & time > 4999)
		{
			day = 2;
			max = 5000;
		}
		else if (time < 15000 & time > 9999)
		{
			day = 3;
			max = 10000;
		}
		else if (time < 20000 & time > 14999)
		{
			day = 4;
			max = 15000;
		}
		else if (time < 25000 & time > 19999)
		{
			day = 5;
			max = 20000;
		}
		else
		{
			max = 0;
		}

		if (dayOfWeek != 0)
		{

			// Example: Tuesday (2) uses aqwal/aq3 at index epoch seconds mod 89.
			String[] aqwal = op("aqwal/aq" + (dayOfWeek + 1));
			txt = aqwal[time - max];

		}
		else
		{
			String[] aqwal = op("aqwal/aq1" + day);
			txt = aqwal[time - max];
		}
		// The chosen text is cleaned by repireText before display.
		return repireText(txt);
	}

	public void Qawl(String message)
	{
		// Stored so the copy and favourite buttons act on the displayed text.
		qawl = message;
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.qawl);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.show();

		TextView mes = (TextView) dialog.findViewById(R.id.qawl_message);

		mes.setTextSize(26);
		Button okButton = (Button) dialog.findViewById(R.id.qawl_ok);
		Button stopButton = (Button) dialog.findViewById(R.id.qawl_stop);
		Button copyButton = (Button) dialog.findViewById(R.id.qawl_copy);
		Button favButton = (Button) dialog.findViewById(R.id.qawl_fav);
		Button otherButton = (Button) dialog.findViewById(R.id.qawl_other);
		stopButton.setVisibility(View.GONE);
		// The message uses the font file bundled in assets/fonts.
		mes.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+"Al-QuranAlKareem.ttf"));
		mes.setText(message);
		mes.setTextColor(Color.BLACK);
		okButton.setTextColor(Color.BLACK);
		stopButton.setTextColor(Color.RED);
		copyButton.setTextColor(Color.BLACK);
		favButton.setTextColor(Color.BLACK);
		otherButton.setTextColor(Color.BLACK);
		okButton.setOnClickListener(new DialogCancelListener(dialog));
		stopButton.setOnClickListener(new StopQawlListener(dialog));
		otherButton.setOnClickListener(new NextQawlListener(mes));
		copyButton.setOnClickListener(new CopyShareListener(mes));
		favButton.setOnClickListener(new AddFavListener());
	}

	class DialogCancelListener implements View.OnClickListener
	{
		Dialog dialog;
		
		DialogCancelListener(Dialog dialog){
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v)
		{
			dialog.cancel();

		}
	}

	class StopQawlListener implements View.OnClickListener
	{
		Dialog dialog;
		StopQawlListener(Dialog dialog)
		{
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v)
		{
			// Writes "0" to the "Qawl" preference before closing.
			WR("Qawl", "0");
			dialog.cancel();
			SimpleAlert("تم إيقاف الأقوال", "لإعادة تشغيلها ادخل الى الإعدادات و شغلها");
		}
	}

	class NextQawlListener implements View.OnClickListener
	{
		TextView mes;
		
		NextQawlListener(TextView mes)
		{
			this.mes = mes;
		}
		@Override
		public void onClick(View v)
		{
			try
			{
				// Updates the shared field too, so copy and favourite use the new saying.
				qawl = qawl_txt();
				mes.setText(qawl);
			}
			catch (Exception e)
			{}

		}
	}

	class AddFavListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Drops the first newline before saving.
			AddToFav(qawl.replaceFirst("\n", ""));
		}
	}

	class CopyShareListener implements View.OnClickListener
	{
		TextView mes;
		CopyShareListener(TextView mes)
		{
			this.mes = mes;
		}
		@Override
		public void onClick(View v)
		{
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies first, then renders the message view to the image file and shares it; each
			// step has its own try, so a failed render still shares whatever image was saved
			// before.
			cm.setText(qawl);
			try
			{
				saveBitMap(getApplicationContext(), mes);

			}
			catch (Exception e)
			{}
			try
			{
				shareImage2(getApplicationContext());
			}
			catch (Exception e)
			{
				shareImage();
			}
			Toast.makeText(getApplicationContext(), "تم نسخ النص", Toast.LENGTH_LONG).show();

		}
	}
	String[] LWList;

	public String lng(int i)
	{
		String str = "Null";
		try
		{
			// Labels are one-based; a missing line returns the literal "Null".
			str = LWList[i - 1];
		}
		catch (Exception e)
		{}
		return str;
	}

	//---------------------------------------------------------------------------------Read Write preference
	public String RE(String prefName)
	{
		String str = "";
		try
		{
			// Each preference is a private file named by its key; a missing file or read error
			// returns "", which callers treat as unset.
			FileInputStream fis = openFileInput(prefName);
			InputStreamReader isr = new InputStreamReader(fis);
			char[] inputBuffer = new char[100];
			int read;
			// Reads in 100-character chunks and joins them.
			while ((read = isr.read(inputBuffer)) > 0)
			{
				String readstring = String.copyValueOf(inputBuffer, 0, read);
				str += readstring;
			}
			isr.close();
		}
		catch (Exception e)
		{
			str = "";
		}
		return str;
	}

	public void WR(String Name, String txt)
	{
		try
		{
			// MODE_PRIVATE replaces the file's whole content; failures are ignored.
			FileOutputStream fos = openFileOutput(Name, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(txt);
			osw.close();
		}
		catch (Exception e)
		{}
	}

	// ---------------------------------------------------------------------------------------- 
	public void newDetials()
	{

		float vs = 1;
		try
		{
			// Versions are compared as floats. Example: installed "1.14" against stored "1.13"
			// shows the notes once and stores "1.14".
			vs = Float.parseFloat(version);
		}
		catch (Exception e)
		{}

		float rs = vs;
		try
		{
			// With no stored version rs equals vs, so a first install shows nothing and only
			// records the version.
			rs = Float.parseFloat(RE("Version"));
		}
		catch (Exception e)
		{}

		String title = "الجديد في هذا الإصدار " + version;

		if (vs > rs)
		{
			SimpleAlert(title, newD);
			WR("Version", "" + version);
		}

		if (RE("Version").equals(""))
		{
			WR("Version", "" + version);
		}
	}

	public void SimpleAlert(String title, String message)
	{
		try
		{
			// Custom dialog from the new_detials layout; if any step throws, the plain AlertDialog
			// in SimpleAlert2 is tried instead.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.new_detials);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			dialog.show();

			TextView tT = (TextView) dialog.findViewById(R.id.newdetialsTitle);
			TextView mes = (TextView) dialog.findViewById(R.id.newdetialsMessage);
			Button close = (Button) dialog.findViewById(R.id.newdetialsOk);
			tT.setText(title);
			mes.setText(message);
			tT.setTextColor(Color.WHITE);
			mes.setTextColor(Color.BLACK);
			close.setTextColor(Color.BLACK);
			close.setOnClickListener(new CloseClickListener(dialog));
		}
		catch (Exception e)
		{

			try
			{
				SimpleAlert2(title, message);
			}
			catch (Exception f)
			{}

		}
	}

	public void SimpleAlert2(String title, String message)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "اغلاق", new DismissListener());
		alertDialog.show();
	}

	class CloseClickListener implements View.OnClickListener
	{
		Dialog dialog;
		CloseClickListener(Dialog dialog)
		{
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v)
		{
			dialog.cancel();

		}
	}

	class DismissListener implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();

		}
	}

	public String StH(String str)
	{
		// Removes a fixed set of single characters, then doubled bracket pairs, so section titles
		// compare and display without them.
		str = str.replace("\u0651", "");
		str = str.replace("\u064b", "");
		str = str.replace("\u064c", "");
		str = str.replace("\u064d", "");
		str = str.replace("\u0652", "");
		str = str.replace("\u0654", "");
		str = str.replace("\u0655", "");
		str = str.replace("\u0640", "");
		str = str.replace("\u064e", "");
		str = str.replace("\u064f", "");
		str = str.replace("\u0650", "");
		str = str.replace("\u0653", "");
		str = str.replace("\u0670", "");
		str = str.replace("\u0656", "");
		str = str.replace("((", "");
		str = str.replace("))", "");
		str = str.replace("<<", "");
		str = str.replace(">>", "");
		str = str.replace("{{", "");
		str = str.replace("}}", "");
		return str;
	}

	public void AddToFav(String str)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("اختر القسم");
		String[] sections = sectionName();
		// An empty store yields a single empty title; the entry is then saved with mode "no",
		// which writes a new store holding only this entry under the default section.
		if (sections.length == 1 & sections[0].equals(""))
		{
			WrFav("no", 0, str);
			Toast.makeText(getApplicationContext(), "تمت الاضافة", Toast.LENGTH_SHORT).show();
		}
		else
		{
			builder.setItems(sections, new SectionPickListener(str));	
			builder.create().show();
		}
	}

	class SectionPickListener implements DialogInterface.OnClickListener
	{
		String txt;
		SectionPickListener(String txt)
		{
			this.txt = txt;
		}

		@Override
		public void onClick(DialogInterface dialog, int item)
		{
			// item counts only the sections sectionName() lists; skip the blank-titled ones it
			// leaves out to reach the stored index.
			String[] all = ReFav().split(sectionSeparator);
			// Example: stored sections A, a blank one and B, with the user picking list item 1. At
			// d = 1 the blank title raises item to 2, d = 2 is B, so B's stored index 2 is
			// written.
			for (int d = 0; d <= item & d < all.length; d++)
			{
				String t = all[d].split(titleSeparator)[0];
				if (t.equals(" ") | t.equals("  ")) item++;
			}
			WrFav("ff", item, txt);

		}
	}

	String fullTextDB = "";

	public String[] sectionName()
	{
		String data = ReFav();
		// Data without any title separator is wrapped under the default title.
		if (data.indexOf(titleSeparator) == -1 & !data.equals(""))
		{
			data = "الاضافات العامة" + titleSeparator + data + "";
		}
		// Keeps the normalised store text in fullTextDB.
		fullTextDB = data;
		String str = "";
		String[] sections = data.split(sectionSeparator);
		for (int i = 0; i < sections.length; i++)
		{
			String section = sections[i];
			// Titles of one or two spaces are left out of the list.
			if (!(section.split(titleSeparator)[0].equals(" ") | section.split(titleSeparator)[0].equals("  ")))
			{
				str += "##" + section.split(titleSeparator)[0];
			}
		}
		str = str.replaceFirst("##", "");
		str = StH(str);
		// Example: an empty store gives str "##", then "", then a single empty title, which
		// AddToFav checks for.
		String[] sectionList = str.split("##");
		String[] newSections = new String[sectionList.length];
		for (int q = 0; q < sectionList.length; q++)
		{
			try
			{
				// Titles longer than 40 characters become the first 40 plus "..", cut at the first
				// newline; shorter titles throw in substring and are kept whole.
				newSections[q] = sectionList[q].substring(0, 40) + "..";

				newSections[q] = newSections[q].split("\n")[0];
			}
			catch (Exception e)
			{
				newSections[q] = sectionList[q];
			}
		}
		return newSections;
	}

	public String ReFav()
	{
		String strPref = "";
		// "error" means the external file could not be read.
		String	sdText = SdRead(sdDbPath);
		
		try
		{
			// ReFast reads with a large buffer; RE is the fallback.
			strPref = ReFast(favDbKey);
		}
		catch (Exception e)
		{
			strPref = RE(favDbKey);
		}

		// the sd card copy is a backup: it restores the internal copy only when that is empty
		if (!sdText.equals("error") && !sdText.equals("") && strPref.equals(""))
		{
			if (strPref.equals(""))
			{
				strPref = strPref + newTextSeparator + sdText;
			}
			else
			{
				strPref = "";
			}
		}

		// Drops a leading entry separator left by the restore step.
		if (strPref.startsWith(newTextSeparator))
		{
			strPref = strPref.replaceFirst(newTextSeparator, "");
		}
		// Untitled data is wrapped under the default title, with a trailing space.
		if (strPref.indexOf(titleSeparator) == -1 & !strPref.equals(""))
		{
			strPref = "الاضافات العامة" + titleSeparator + strPref + " ";
		}

		return strPref;
	}

	public String getSecText(int index)
	{
		String str = "";
		try
		{
			String[] sections = ReFav().split(sectionSeparator);
			String section = sections[index];
			// Also sets SecName, which WrFav uses to find the section to replace; a bad index
			// leaves SecName unchanged and returns "".
			SecName = section.split(titleSeparator)[0];
			str = section.split(titleSeparator)[1];

		}
		catch (Exception e)
		{}
		return str;

	}

	String SecName = "";

	public void WrFav(String mode, int index, String Hadeeth)
	{
		String all = "";
		if (mode.equals("no"))
		{
			// Mode "no" overwrites the whole store with one default section containing only this
			// entry.
			all = "الاضافات العامة" + titleSeparator + Hadeeth;
			SdWrite(sdDbPath, all);
			WR(favDbKey, all);
		}
		else
		{
			String sectionText = getSecText(index);

			// The duplicate check is a substring test, so an entry contained in an existing one
			// also counts as present.
			if (!(sectionText.indexOf(Hadeeth) == -1))
			{
				Toast.makeText(getApplicationContext(), "الاضافة موجودة بالفعل !", 2).show();
			}
			else
			{
				all = sectionText + newTextSeparator + Hadeeth;
				if (all.startsWith(newTextSeparator))
				{
					all = all.replaceFirst(newTextSeparator, "");
				}
				String[] entries = all.split(newTextSeparator);

				String newEntries = "";
				for (int k=0;k<entries.length;k++)
				{   
					String entry = entries[k];

					// Entries that are a single space, such as the padding ReFav adds, are
					// dropped.
					if (!entry.equals(" "))
					{
						newEntries += newTextSeparator + entry;
					}
				}
				all = newEntries;
				if (all.startsWith(newTextSeparator))
				{
					all = all.replaceFirst(newTextSeparator, "");
				}

				String allInFile = "";
				// Rebuilds the whole store, replacing every section whose title equals SecName and
				// copying the rest unchanged.
				String[] sections = ReFav().split(sectionSeparator);
				for (int k = 0; k < sections.length; k++)
				{
					if (sections[k].split(titleSeparator)[0].equals(SecName))
					{
						allInFile += sectionSeparator + SecName + titleSeparator + all;
					}
					else
					{
						allInFile += sectionSeparator + sections[k];
					}
				}
				if (allInFile.startsWith(sectionSeparator))
				{
					allInFile = allInFile.replaceFirst(sectionSeparator, "");
				}
				// Writes the external copy first, then the internal one that ReFav prefers.
				SdWrite(sdDbPath, allInFile);

				WR(favDbKey, allInFile);
				Toast.makeText(getApplicationContext(), "تمت الاضافة", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String openfile(String nameOfFile)
	{
		String str = "";

		try
		{
			AssetManager assMan = getAssets();
			InputStream inputStream = assMan.open(nameOfFile);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			str = new String(buffer);
		}
		catch (Exception e)
		{

			// A missing asset returns the exception text, not "", so callers get a non-empty
			// string.
			str = e.toString();
		}
		return str;
	}

	public void client()
	{
		try
		{
			URLEncoder.encode("", "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{}
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shows the progress dialog on the main thread before the download starts.
			showDialog(progress_bar_type);
		}

		@Override
		protected String doInBackground(String... f_url)
		{
			int count;
			try
			{
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				lenghtOfFile = conection.getContentLength();

				// Both names point to the same file under external storage.
				File theFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + appName + ".apk");
				String apkFile = Environment.getExternalStorageDirectory() + "/" + appName + ".apk";

				// If a file of exactly the reported length is already present, it is installed
				// without downloading again.
				if (!(theFile.length() == lenghtOfFile))
				{

					// download the file
					try (InputStream input = new BufferedInputStream(url.openStream(), 8192);

					// Output stream
					OutputStream output = new FileOutputStream(apkFile))
					{
					byte data[] = new byte[1024];
					long total = 0;
					String str;
					while ((count = input.read(data)) != -1)
					{
						total += count;

						// Percentage of the reported length. Example: 512 KB read of a 2048 KB
						// package gives "25".
						str = "" + (int) ((total * 100) / lenghtOfFile);
						publishProgress(str);
						// The title also shows progress, set on the main thread.
						runOnUiThread(new ProgressTextRunnable(str));
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();
					// closing streams
					output.close();
					input.close();
					}
				}
				else
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
					startActivity(intent);

				}
			}
			catch (Exception e)
			{}

			// Errors are swallowed; onPostExecute decides success by comparing the file size
			// again.
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress)
		{
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		class ProgressTextRunnable implements Runnable
		{
			String perc;
			ProgressTextRunnable(String perc)
			{
				this.perc = perc;
			}
			
			@Override
			public void run() {
				ActBarTextColor("جاري التنزيل " + "( %" + perc + " )");	
			}
		}

		class DownloadErrorRunnable implements Runnable
		{
			@Override
			public void run() {
				SimpleAlert("\u0639\u064f\u0630\u0631\u0627\u064b", "حدث خطأ أثناء التنزيل ، ربما بسبب الأنترنت");
				ActBarTextColor("زاد الصالحين");
			}
		}
		
		/**
		 * After completing background task
		 * **/
		@Override
		protected void onPostExecute(String file_url)
		{
			String apkFile = Environment.getExternalStorageDirectory() + "/" + appName + ".apk";

			File theFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + appName + ".apk");
			// A file whose size differs from the reported length is deleted and an error is shown.
			if (theFile.length() == lenghtOfFile)
			{

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
				startActivity(intent);

			}
			else
			{
				theFile.delete();
				runOnUiThread(new DownloadErrorRunnable());
			}
			pDialog.dismiss();
		} 
	}

	public void SdWrite(String fileName,String text){

        File file= null;
            file = new File(fileName);
        try (FileWriter writer = new FileWriter(file)) {
            // After writing, records the path under "fpath" in this activity's preferences.
            writer.write(text);
            writer.close();
            SharedPreferences pref=getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            editor.putString("fpath",file.getPath());
            editor.commit();
        } catch (Exception e) {
        }
    }
    public String SdRead(String fileName){
        // Returns "error" when the file cannot be opened or read, so callers can tell failure from
        // an empty file.
        String ret="error";
            File f=new File(fileName);
        try (FileReader reader = new FileReader(f)) {
            StringBuilder text = new StringBuilder();
            BufferedReader bl=new BufferedReader(reader);
            String line;
            while ((line = bl.readLine())!= null) {
                // Each line gets a trailing newline, including the last.
                text.append(line+"\n");
            }
            ret=text.toString();
        } catch (IOException e) {
        }


        return ret;
    }
	public String ReFast(String Name)
	{
		String str = "";
		try
		{
			FileInputStream fis = openFileInput(Name);
			InputStreamReader isr = new InputStreamReader(fis);
			// Same as RE but reads in 200000-character chunks, for the larger favourites store.
			char[] inputBuffer = new char[200000];
			int read;
			while ((read = isr.read(inputBuffer)) > 0)
			{
				String readstring = String.copyValueOf(inputBuffer, 0, read);
				str += readstring;
			}
			isr.close();
		}
		catch (Exception e)
		{
			str = "";
		}
		return str;
	}

}
