/*
 * Shows one saying at a time on a full-screen page and picks it from asset text files, either by
 * weekday or by a category the user chooses. The user can load another saying, copy it and share
 * it as an image, or save it into a favorites store. Small settings and state live in private
 * internal files, read with RE and written with WR. The favorites text is kept in an internal file
 * and also in a backup file on external storage. onCreate loads settings and the language table
 * first, because lng, the category list and the title depend on them. The listener classes are
 * inner classes that read the shared qawl field and views when clicked.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Random;

@SuppressWarnings("unused")

public class Qawl_Activity extends Activity {

	ActionBar ActBar;
	public static final int progress_bar_type = 0;
	/**
	 * Lines of the language asset named by the stored "Lng" setting; lng(n) returns entry n - 1.
	 */
	String[] LWList;
	TextView messageView;
	Button B_Ok, B_Copy, B_Fav, B_Other;
	/**
	 * Category titles lng(1) to lng(18); a position in this array is the value stored as "QType",
	 * and qawl_txt_new turns it into an asset file suffix.
	 */
	String[] QList;
	private int autoCor = 0;
	Exception e;
	int UsedCounter = 0;
	String version = "1.05", newD = "";
	/**
	 * Loaded from the stored "FontSize" by checkSettings, which writes back 26 when the value is
	 * missing or not a number.
	 */
	int size = 12;
	/**
	 * Favorites are held twice, in the file at the absolute path sdCardDbPath and in the private
	 * internal file internalDbName. qawl holds the text currently shown, and iPath is the file
	 * name of the shared image in the external storage root.
	 */
	String sdCardDbPath = "/sdcard/.ZSSDB.db", internalDbName = "ZMDB", qawl = "", iPath = "ZadQawl.jpg";
	/**
	 * Favorites format: sections are joined by sectionSeparator, and each section is its name,
	 * then sectionNameSeparator, then its entries joined by entrySeparator. Example:
	 * "A#&&&#x#StartNewTexty#MSB#B#&&&#z" holds section A with x and y, and section B with z.
	 */
	String entrySeparator = "#StartNewText", sectionSeparator = "#MSB#", sectionNameSeparator = "#&&&#";
	/**
	 * fullTextDB receives the store text last read by sectionName; SecName is set by getSecText
	 * and then read by WrFav.
	 */
	String fullTextDB = "", SecName = "";
	int lenghtOfFile = 0;
	String hijriDate = "", nextHijriDate = "", photoPath;
	
	/**
	 * Appended after the saying whenever a saying is copied to the clipboard.
	 */
	String appUrl = "\n\n\u062A\u0646\u0632\u064A\u0644 \u0627\u0644\u062A\u0637\u0628\u064A\u0642" + "\n" + "https://play.google.com/store/apps/details?id=prog412.zad_alsaliheen";
	String CLast = "0";
	
	int h_month = 0, h_day = 0;
	String QType = "0", Lng = "Lang";

	@SuppressWarnings({
			"static-access"
	})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.qawl_activity_layout);
	  // A failure while applying defaults is ignored, so start-up continues with whatever settings
	  // already exist.
	  try{
		checkSettings();
	  } catch (Exception e) {
		  
	  }
	  fullScreen();
	  // Must load before QList and the button labels, since lng reads LWList. If the asset cannot
	  // be opened, openfile returns the exception text, and lng falls back to "Null" for numbers
	  // beyond the lines it holds.
	  LWList = openfile("lang/" + RE(Lng)).split("\n");
		autoCor  = 0;
	  
	  // Built before qawl_txt_new runs, because setSubTitle indexes this array with the stored
	  // category.
	  QList = new String[]{lng(1),lng(2),lng(3),lng(4),lng(5),lng(6),lng(7),lng(8),lng(9),lng(10),lng(11),lng(12),lng(13),lng(14),lng(15),lng(16),lng(17),lng(18)};
	 
	  ActBar = getActionBar();
	  ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(180, 200, 180)));
	  
	  setBkg();
	  // vars assigns messageView, so it must run before the text is set. Its call to Qawl("") only
	  // binds listeners, and the empty text is replaced on the next lines.
	  vars();
	  	try {
		String text2 = qawl_txt_new();
		qawl = text2;
		messageView.setText(text2);
	  } catch(Exception e) {
		try {
		    Intent intent = new Intent(this, Class.forName("prog412.zad_alsaliheen.Main"));
	        startActivity(intent);
	        finish();
		} catch (ClassNotFoundException e1) {
			throw new NoClassDefFoundError(e1.getMessage());
		}
	  }
	  buttonSetText();
	}
	public void buttonSetText() {
		((Button) findViewById(R.id.qawl_fav)).setText(lng(25));
		((Button) findViewById(R.id.qawl_other)).setText(lng(24));
		((Button) findViewById(R.id.qawl_copy)).setText(lng(23));
		((Button) findViewById(R.id.qawl_ok)).setText(lng(22));
	}
	/**
	 * Returns line n of the language table, counting from 1. An n of 0 or less, an n past the end,
	 * or a table not yet loaded all give "Null".
	 */
	public String lng(int n) {
	  String words = "Null";
	  try{
		words = LWList[n - 1];
	  } catch(Exception e) {
	  }return words;
	}
	public void toMain(View view) {
	  try {
		  Intent intent = new Intent(this, Class.forName("prog412.zad_alsaliheen.Main"));
	      startActivity(intent);
	      finish();
	  } catch (ClassNotFoundException e1) {
		  throw new NoClassDefFoundError(e1.getMessage());
	  }
	}
	/**
	 * Loads another saying. With the same category within the same second, the result is the same
	 * text, because the pick depends only on the current time in whole seconds.
	 */
	public void BOther(View view) {
	  try{
		String text2 = qawl_txt_new();
		qawl = text2;
		messageView.setText(text2);
	  } catch(Exception e) {
		  
	  }
	}
	/**
	 * Colors the action bar, the background, the system bars and the divider; MyFunctions.dc is
	 * applied once for the action bar and twice for the system bars. Any exception, such as an
	 * unparsable stored "txtC", silently skips the remaining steps.
	 */
	public void setBkg() {
	  try{
		MyFunctions FC = new MyFunctions();
		ActBar.setBackgroundDrawable(new ColorDrawable(
		Color.parseColor(FC.dc ("#c8dcc8")
		))
		);
		findViewById(R.id.mbkg).setBackgroundColor(
		Color.parseColor("#c8dcc8"));
		// Navigation and status bar colors can only be set from API 21.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().setNavigationBarColor(Color.parseColor(FC.dc(FC.dc("#c8dcc8"))));
			getWindow().setStatusBarColor(Color.parseColor(FC.dc(FC.dc("#c8dcc8"))));
		}
		findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(
		RE("txtC")
		));
	  } catch (Exception e) {
		  
	  }
	}
	public void fullScreen(){
		try{
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch(Exception e){}
	}
	// Save image bitmap
	private File saveBitMap(Context context, View drawView){
		// Renders drawView and writes it as a full-quality PNG to iPath in the external storage
		// root, replacing any earlier file. The File is returned whether or not the write
		// succeeded, and an IOException is only printed.
		String path = Environment.getExternalStorageDirectory() + File.separator + iPath;
		File file = new File(path);
		if(file.exists()){
			if(file.exists())file.delete();
		}
		Bitmap b = getBitmapFromView(drawView);
			try {
				file.createNewFile();
				try (FileOutputStream oStream = new FileOutputStream(file)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, oStream);
				oStream.flush();
				oStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		return file;
  }
	/**
	 * The bitmap takes the view's current size, so the view must already be laid out;
	 * Bitmap.createBitmap throws for a zero width or height, and the exception reaches the caller.
	 */
	private Bitmap getBitmapFromView(View view) {
		//Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
		//Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		//Get the view's background
		Drawable bgDrawable =view.getBackground();
		if (bgDrawable!=null) 
		  //has background drawable, then draw it on the canvas
		  bgDrawable.draw(canvas);
		else 
		  //does not have background drawable, then draw white background on the canvas
		  canvas.drawColor(Color.WHITE);
		// draw the view on the canvas
		view.draw(canvas);
		//return the bitmap
		return returnedBitmap;
	}
	//share image
	public void shareImage(){ // Share Image
		// Shares the saved image through FileProvider under the authority formed by the package
		// name plus ".fileprovider". Any exception, including getUriForFile rejecting the file,
		// falls back to shareQawl.
		try {

			String path = Environment.getExternalStorageDirectory() + File.separator + iPath;

			File file = new File(path);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM,
			FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
			startActivity(Intent.createChooser(shareIntent,""));
		}catch (Exception e){
			// shareQawl has no catch, so an exception there leaves shareImage and reaches its
			// caller.
			shareQawl();
		}
	}
	// Share the saved image through a file uri
		public void shareImage2(Context context) {
			try{
				String fileName = Environment.getExternalStorageDirectory() + File.separator + iPath;
				File imagefile = new File(fileName);
				Uri myUri = Uri.parse("file://"+imagefile.getAbsolutePath());     
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
				shareIntent.setType("image/*");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(shareIntent, "Share image File"));
			}catch (Exception e1){
				shareImage();
			}
			
	}
	
	/**
	 * Last step of the sharing fallbacks. It uses the same file with a fixed authority string and
	 * starts the chooser with request code 1.
	 */
	private void shareQawl() {

		String path = Environment.getExternalStorageDirectory() + File.separator + iPath;

		File file = new File(path);
		Uri uri = FileProvider.getUriForFile(
				getApplicationContext(),
				"prog412.zad_alsaliheen.fileprovider",
				file);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		Intent intent = Intent.createChooser(shareIntent, "");
		startActivityForResult(intent, 1);
	}

	//share image
	public void shareImage4(){ // Share Image
		// Same as shareImage, but any failure is dropped with no fallback.
		try {

			String path = Environment.getExternalStorageDirectory() + File.separator + iPath;

			File file = new File(path);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
			startActivity(Intent.createChooser(shareIntent,""));

		}catch (Exception e){
		}
	}
	
	/**
	 * True only when d is 29 and the stored "CLast" equals the whole number of days since the
	 * epoch. Example: at 1,700,000,000 seconds, integer division by 86400 gives 19675, so "CLast"
	 * must hold "19675".
	 */
	public boolean cd(int d){
		boolean r = false;
		if(d == 29){
		  String tim = "";
		  long now = System.currentTimeMillis() / 1000;
		  long days = now / 86400;
		  tim = days + "";
		  if(tim.equals(RE("CLast"))) r = true; 
		}
		return r;
	}
	//-------------------- Menu -----
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.qawl_menu, menu);
		menu.findItem(R.id.QStop).setTitle(lng(20));
		menu.findItem(R.id.QChoose).setTitle(lng(19));
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
		case R.id.QStop:
			// Writing "0" to "Qawl" turns the sayings off; this page stays open.
			WR("Qawl", "0");
			Toast.makeText(this, lng(26), 2).show();
		return true;
		case R.id.QChoose:
		    chooseQ();
		return true;
		default:
		  return super.onOptionsItemSelected(item);
		}
	}
    /**
     * Gives 0 when the stored counter is missing or not a number.
     */
    public int reUsedCounter(){
    	int t = 0;
    	try{
    		t = Integer.parseInt(RE("usedCounter"));
    	}catch(Exception e3){
    	}
		return t;
    }
	// trims leading spaces and line breaks, then normalizes the Arabic text
	public String repireText(String text){
	  // \r becomes \n first, so a \r\n ending turns into two line breaks. The fixed checks that
	  // follow drop at most five leading spaces and four leading line breaks, in this alternating
	  // order only, so longer blank runs remain.
	  text = text.replace("\r", "\n");
	  if(text.startsWith(" "))text = text.replaceFirst(" ", "");
	  if(text.startsWith(" "))text = text.replaceFirst(" ", "");
	  if(text.startsWith("\n"))text = text.replaceFirst("\n", "");
	  if(text.startsWith(" "))text = text.replaceFirst(" ", "");
	  if(text.startsWith("\n"))text = text.replaceFirst("\n", "");
	  if(text.startsWith(" "))text = text.replaceFirst(" ", "");
	  if(text.startsWith("\n"))text = text.replaceFirst("\n", "");
	  if(text.startsWith(" "))text = text.replaceFirst(" ", "");
	  if(text.startsWith("\n"))text = text.replaceFirst("\n", "");
	  // The replacements run left to right, each on the output of those before it. Besides the
	  // fixed Arabic phrases, they change commas into another comma character, non-breaking spaces
	  // into spaces, and ": " into a colon plus a line break. The last replacement undoes that
	  // line break after one particular letter.
	  return text.replace("\u0644\u0644\u0651\u064e\u0647", "\u0644\u0644\u0647").replace("\u0644\u0644\u0651\u0647", "\u0644\u0644\u0647").replace("\u0644\u0644\u0651\u064e\u0670\u0647", "\u0644\u0644\u0647") .replace("\u0644\u0645", "\u0644\u0640\u0645") .replace("\u0644\u0652\u0645", "\u0644\u0652\u0640\u0645") .replace("\u0644\u064e\u0645", "\u0644\u064e\u0640\u0645") .replace("\u0644\u0650\u0645", "\u0644\u0650\u0640\u0645") .replace("\u0644\u064f\u0645", "\u0644\u064f\u0640\u0645").replace("\u0627\u0644\u0644\u0647\u0645", "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e") .replace("(\u0635)", "(\u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0622\u0644\u0647)") .replace("( \u0635 )", "(\u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0622\u0644\u0647)").replace(",", "\u060c").replace("\u00a0", " ").replace(": ", ":\n").replace("\u0631 :\n", "\u0631 : ");
   }
	  
  // permission request
  public void AlertYesNo() {
      // Requests external storage write access with request code 1. The Copy and Fav buttons that
      // vars hid are checked again only when vars runs again.
      ActivityCompat.requestPermissions(this, new String[]{
              Manifest.permission.WRITE_EXTERNAL_STORAGE
      }, 1);
  }
  /**
   * Restyles the toast's default view with a custom background and a centered black 20sp message.
   */
  public void TOAST(Context t,String m){
    Toast toast = Toast.makeText(t, m, 4);
    toast.setDuration(4);
    View view = toast.getView();
       view.setBackgroundResource(R.drawable.toast_bkg);
    TextView messageTextView = (TextView) view.findViewById(android.R.id.message);
    messageTextView.setText(m);
    messageTextView.setTextColor(Color.BLACK);
    messageTextView.setGravity(Gravity.CENTER);
    messageTextView.setTextSize(20);
    toast.show();
  }
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Back returns to Main and finishes this page instead of the default back behavior; other
	  // keys go to the superclass.
	  switch(keyCode) {
		  case KeyEvent.KEYCODE_BACK:
			try {
			    Intent intent = new Intent(this, Class.forName("prog412.zad_alsaliheen.Main"));
                startActivity(intent);
                finish();
			    finish();
			} catch(ClassNotFoundException e1) {
				throw new NoClassDefFoundError(e1.getMessage());
			}
		  return true;
		}
	  	return super.onKeyDown(keyCode, event);
	}
	
	//----------------hijri------------------
	public void CalculateHijri(){
		// Stored "LastHijri" has the form dayOfYear##day / part / part, and the day may use
		// Arabic-Indic digits. The day is advanced by the days elapsed this calendar year and is
		// shown only while it stays below 30. Example: stored 100 and day 5, today 103, gives day
		// 8. If today's day of year is smaller than the stored one, hijriDate is left unchanged,
		// and malformed stored values make parseInt throw.
		int jDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		
		if(RE("LastHijri").indexOf("##") != -1){
			String[] LastH = RE("LastHijri").split("##");
			int LastJD = Integer.parseInt(LastH[0]);
			String[] hParts = LastH[1].split(" / ");
			int hDay = Integer.parseInt(enNum(hParts[0]));
			String hD = "/ " + hParts[1] + " / " + hParts[2];
			
			if(LastJD <= jDay){
				hDay = ((jDay - LastJD) + hDay);
			    if(hDay < 30){
			      hijriDate = " " + arNum(hDay + "") + " " + hD;}
			}
		}
		
		// The title is applied through runOnUiThread, so this method may run off the UI thread.
		runOnUiThread(new TitleUpdate());
		
	}
	/**
	 * Shows hijriDate, which stays "" until a calculation has filled it.
	 */
	class TitleUpdate implements Runnable{
		@Override
		public void run(){
			ActBar.setTitle(hijriDate + "");
		}
	}
	/**
	 * Same calculation as CalculateHijri, but it stores nextHijriDate and sets the title directly,
	 * so it must run on the UI thread.
	 */
	public void CalculateHijriStarter(){
		int jDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		
		if(RE("LastHijri").indexOf("##") != -1){
			String[] LastH = RE("LastHijri").split("##");
			int LastJD = Integer.parseInt(LastH[0]);
			String[] hParts = LastH[1].split(" / ");
			int hDay = Integer.parseInt(enNum(hParts[0]));
			String hD = "/ " + hParts[1] + " / " + hParts[2];
			
			if(LastJD <= jDay){
				hDay = ((jDay - LastJD) + hDay);
			    if(hDay < 30){
			      nextHijriDate = " " + arNum(hDay + "") + " " + hD;
				    ActBar.setTitle(nextHijriDate);
			    }
			}
		}

	}
	/**
	 * Replaces each ASCII digit with its Arabic-Indic counterpart and leaves other characters
	 * unchanged.
	 */
	public String arNum(String en){
        return en.replace("0", "\u0660").replace("1", "\u0661").replace("2", "\u0662").replace("3", "\u0663").replace("4", "\u0664").replace("5", "\u0665").replace("6", "\u0666").replace("7", "\u0667").replace("8", "\u0668").replace("9", "\u0669");
	}
	/**
	 * Reverses arNum and also removes all spaces, so a padded Arabic-Indic day such as the one in
	 * "LastHijri" parses with Integer.parseInt.
	 */
	public String enNum(String en){
        return en.replace(" ", "").replace("\u0660", "0").replace("\u0661", "1").replace("\u0662", "2").replace("\u0663","3").replace("\u0664", "4").replace("\u0665", "5").replace("\u0666", "6").replace("\u0667", "7").replace("\u0668", "8").replace("\u0669", "9");
	}
    /**
     * True when name occurs anywhere in Content; an empty name always matches.
     */
    public boolean ch(String Content,String name){
    	return Content.indexOf(name) != -1;
    }
	//------------------
	public String SST(String t){
			// Folds several letter forms into one, removes a fixed list of words, then normalizes
			// slashes. Spaces next to "/" are removed before every "/" is padded, so "a /b" and
			// "a/ b" both become "a / b". The final pass halves runs of spaces once, so four
			// spaces become two.
			t = t.replace("\u0623", "\u0627");
			t = t.replace("\u0625", "\u0627");
			t = t.replace("\u0622", "\u0627");
			t = t.replace("\u0629", "\u0647");
			t = t.replace("\u0627\u0644\u0633\u0628\u062a", "").replace("\u0627\u0644\u0627\u062d\u062f", "").replace("\u0627\u0644\u0627\u062b\u0646\u064a\u0646", "").replace("\u0627\u0644\u062b\u0644\u0627\u062b\u0627\u0621", "").replace("\u0627\u0644\u0627\u0631\u0628\u0639\u0627\u0621", "").replace("\u0627\u0644\u062e\u0645\u064a\u0633", "").replace("\u0627\u0644\u062c\u0645\u0639\u0647", "").replace("\u0627\u0644\u0627\u062e\u0631", "\u0627\u0644\u0622\u062e\u0631").replace(" /", "/").replace("/ ", "/").replace("/", " / ").replace("  ", " ");
	        return t;
	}
	//-----------------
	public void showAqwal(View view){
		// Only updates qawl and the listeners through Qawl, without changing the view's text; on
		// failure a fixed text is used.
		try{
			Qawl(qawl_txt_new());
		}catch(Exception e){
			Qawl("\u0627\u0644\u0644\u0647\u0645 \u0635\u0644 \u0639\u0644\u0649 \u0645\u062d\u0645\u062f \u0648\u0622\u0644 \u0645\u062d\u0645\u062f");
		}
	}
	// returns the stored visitor id, creating a random one on first use
	public String vid(){
		// An empty "VID" means no id is stored yet, since RE returns "" for a missing file. A new
		// 15-character id is then written, and later calls return the stored one.
		String id = RE("VID");
		if(id.equals("")){
			Random random = new Random();
			String[] chars = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "h"};
			for(int i = 0; i < 15; i++){
				id = id + chars[random.nextInt(20)];
			}
			WR("VID", id);
			return id;
		}
		return id;
	}
	/**
	 * True when write access to external storage is granted; vars hides the Copy and Fav buttons
	 * otherwise.
	 */
	private boolean checkWritePermission(){
		return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
	// writes default values for any setting that is not stored yet
	public void checkSettings(){
		try{
			size = Integer.parseInt(RE("FontSize"));
		}catch(Exception e){
			size = 26;
			WR("FontSize", size + "");
		}
		String bkgC = RE("bkgC");
		String txtC = RE("txtC");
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
		// Each default is written only when its key reads as "", so stored values are never
		// overwritten.
		if(bkgC.equals("")) WR("bkgC", "#c8dcc8");
		if(txtC.equals("")) WR("txtC", "#000000");
		if(act.equals("")) WR("Act", "1");
		if(alg.equals("")) WR("alg", "center");
		if(spk.equals("")) WR("spk", "16");
		if(con.equals("")) WR("Con", "1");
		if(frc.equals("")) WR("frc", "0");
		if(fgc.equals("")) WR("fgc", "0");
		if(fbc.equals("")) WR("fbc", "0");
		if(brc.equals("")) WR("brc", "40");
		if(bgc.equals("")) WR("bgc", "44");
		if(bbc.equals("")) WR("bbc", "40");
	}
	public String[] op(String fileName){
		// Splits an asset file into entries separated by a line holding only &&. A missing asset
		// gives one empty entry, so the saying comes out empty.
		return openfile_(fileName).split("\n&&\n");
	}
	public String getRand(long seed, String[] items){
		// The cast applies to seed before %, so the index is (int) seed modulo items.length.
		// Example: seed 1000 with 6 items gives 1000 % 6 = 4. An empty array makes % throw
		// ArithmeticException.
		return items[(int) seed % items.length];
	}
	// picks a saying from the file group assigned to the current week day
	public String get_NTT(){
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day indexes the lists below in the
		// order Sunday to Saturday.
		Calendar ca = Calendar.getInstance();
		int day = ca.get(Calendar.DAY_OF_WEEK) - 1;
		long now = ca.getTime().getTime() / 1000;
		String[] friday = "1#2#15#1#2#15".split("#");
		String[] saturday = "1#2#4#1#2#4".split("#");
		String[] sunday = "31#32#33#34#35#31#32#33#34#35".split("#");
		String[] monday = "5#6#16#5#6#16".split("#");
		String[] tuesday = "7#8#9#7#8#9".split("#");
		String[] wednesday = "10#11#12#13#10#11#12#13".split("#");
		String[] thursday = "1#2#14#17#1#2#14#17".split("#");
		String text = "\u0627\u0644\u0644\u0647\u0645 \u0635\u0644 \u0639\u0644\u0649 \u0645\u062d\u0645\u062f \u0648\u0622\u0644 \u0645\u062d\u0645\u062f";
		try{
			// The same seconds value picks both the file and the entry inside it. Example: on
			// Friday with now = 1000, index 4 selects "2", then entry 1000 % n of aqwal/aq2 is
			// taken. Any exception keeps the fixed text set above.
			String file = getRand(now, (new String[][]{sunday, monday, tuesday, wednesday, thursday, friday, saturday})[day]);
			text = getRand(now, op("aqwal/aq" + file));
		}catch(Exception e){
		}
		return text;
	}
	public String getImamAliQawl(long now){
		// Draws from suffixes 31 to 35 whatever the weekday.
		String[] files = "31#32#33#34#35#31#32#33#34#35".split("#");
		return getRand(now, op("aqwal/aq" + getRand(now, files)));
	}
	public String getQawl(String file, long now){
		// file is the stored category number, used directly as the asset suffix.
		return getRand(now, op("aqwal/aq" + file));
	}
	public void setSubTitle(String type){
		// Clears the title and shows the category name as the subtitle; an index outside QList
		// shows the exception text in a toast instead.
		ActBar.setTitle("");
		String index = type.equals("") ? "0" : type;
		try{
			ActBar.setSubtitle(QList[Integer.parseInt(index)]);
		}catch(Exception e){
			TOAST(getApplicationContext(), e.toString());
		}
	}
	public void chooseQ(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u0627\u062e\u062a\u0631 \u0627\u0644\u0623\u0642\u0648\u0627\u0644 \u0627\u0644\u0645\u0631\u0627\u062f \u0639\u0631\u0636\u0647\u0627 :");
		builder.setItems(QList, new ChooseQListener());
		builder.create().show();
	}
	public String qawl_txt_new(){
		Calendar ca = Calendar.getInstance();
		// Category "0", or nothing stored, follows the weekday schedule; "3" uses the 31 to 35
		// set; any other value N reads asset aqN. The subtitle is updated too, so ActBar and QList
		// must be ready before this is called.
		QType = RE("QType");
		if(QType.equals("")) QType = "0";
		long now = ca.getTime().getTime() / 1000;
		setSubTitle(QType);
		return repireText(QType.equals("0") | QType.equals("") ? get_NTT()
				: QType.equals("3") ? getImamAliQawl(now) : getQawl(QType, now));
	}
	public void Qawl(String qawl){
		// Records the text and rebinds the Copy and Fav listeners. Those listeners read qawl when
		// clicked, so binding them once from vars with "" is enough.
		this.qawl = qawl;
		B_Copy.setOnClickListener(new CopyQawlListener());
		B_Fav.setOnClickListener(new AddFavoriteListener());
	}
	public void vars(){
		// Text size 28 is fixed here, independent of the stored FontSize.
		messageView = (TextView) findViewById(R.id.qawl_message);
		messageView.setTextSize(28);
		B_Ok = (Button) findViewById(R.id.qawl_ok);
		B_Copy = (Button) findViewById(R.id.qawl_copy);
		B_Fav = (Button) findViewById(R.id.qawl_fav);
		B_Other = (Button) findViewById(R.id.qawl_other);
		// The font is loaded from assets on each call; Typeface.createFromAsset throws when the
		// font file is missing.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + "Al-QuranAlKareem.ttf");
		messageView.setTypeface(font);
		messageView.setText(qawl);
		messageView.setTextColor(Color.BLACK);
		B_Ok.setTextColor(Color.BLACK);
		B_Copy.setTextColor(Color.BLACK);
		B_Fav.setTextColor(Color.BLACK);
		B_Other.setTextColor(Color.BLACK);
		Qawl("");
		// Without write permission the image cannot be saved, so Copy and Fav are removed from the
		// layout.
		if(!checkWritePermission()){
			B_Fav.setVisibility(View.GONE);
			B_Copy.setVisibility(View.GONE);
		}
	}
	public void Qawl2(String qawl){
		// Dialog version of the page, which shows qawl in its own layout and binds listeners to
		// the dialog's views. Stop is hidden right after lookup even though a listener is set on
		// it. Other refreshes both the dialog's text and the qawl field.
		this.qawl = qawl;
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.qawl);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		TextView qawlMessage = (TextView) dialog.findViewById(R.id.qawl_message);
		qawlMessage.setTextSize(26);
		Button okButton = (Button) dialog.findViewById(R.id.qawl_ok);
		Button stopButton = (Button) dialog.findViewById(R.id.qawl_stop);
		Button copyButton = (Button) dialog.findViewById(R.id.qawl_copy);
		Button favButton = (Button) dialog.findViewById(R.id.qawl_fav);
		Button otherButton = (Button) dialog.findViewById(R.id.qawl_other);
		stopButton.setVisibility(View.GONE);
		qawlMessage.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + "Al-QuranAlKareem.ttf"));
		qawlMessage.setText(this.qawl);
		qawlMessage.setTextColor(Color.BLACK);
		okButton.setTextColor(Color.BLACK);
		stopButton.setTextColor(Color.RED);
		copyButton.setTextColor(Color.BLACK);
		favButton.setTextColor(Color.BLACK);
		otherButton.setTextColor(Color.BLACK);
		okButton.setOnClickListener(new CancelDialogListener(dialog));
		stopButton.setOnClickListener(new StopQawlListener(dialog));
		otherButton.setOnClickListener(new RefreshQawlListener(qawlMessage));
		copyButton.setOnClickListener(new CopyWithImageListener(qawlMessage));
		favButton.setOnClickListener(new AddFavoriteDialogListener());
	}
	               
     public void SimpleAlert(String title,String message) {
    	 try{
			 // Custom-layout dialog. If anything throws, such as a view id that is not in the
			 // layout, SimpleAlert2 shows a plain alert instead, and errors there are ignored.
			 Dialog alrtD = new Dialog(Qawl_Activity.this);
			 alrtD.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			 alrtD.setContentView(R.layout.new_detials);
			 alrtD.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			 alrtD.show();
			 
		     final TextView newdetialsTitle = (TextView)alrtD.findViewById(R.id.newdetialsTitle);
		     final TextView newdetialsMessage = (TextView)alrtD.findViewById(R.id.newdetialsMessage);
			  Button newdetialsOk = (Button)alrtD.findViewById(R.id.newdetialsOk);
			 
			newdetialsTitle.setText(title);
			newdetialsMessage.setText(message);
			newdetialsTitle.setTextColor(Color.WHITE);
			newdetialsMessage.setTextColor(Color.BLACK);
			newdetialsOk.setTextColor(Color.BLACK);
		      newdetialsOk.setOnClickListener(new CloseDialogListener(alrtD));
    	 }catch(Exception e){
    		 try{
    		SimpleAlert2(title,message);
    		 }catch(Exception e2){}
    	 }
      }
     public void SimpleAlert2(String title,String message) {
   	  // Plain alert whose only neutral button closes it through DismissAlertListener.
   	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	  AlertDialog alertDialog = builder.create();
   	  alertDialog.setTitle(title);
   	  alertDialog.setMessage(message);
   	  alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "\u0627\u063a\u0644\u0627\u0642", new DismissAlertListener());
   	  alertDialog.show(); 
     }
	
	//-------------------------
	public String StH(String t){
		// Removes a fixed list of single characters and the doubled brackets ((, )), <<, >>, {{
		// and }}; single brackets are kept. sectionName applies it only to the names it lists.
		return t
	    		.replace("\u0651","")
	    		.replace("\u064b","")
	    		.replace("\u064c","")
	    		.replace("\u064d","")
	    		.replace("\u0652","")
	    		.replace("\u0654","")
	    		.replace("\u0655","")
	    		.replace("\u0640","")
	    		.replace("\u064e","")
	    		.replace("\u064f","")
	    		.replace("\u0650","")
	    		.replace("\u0653","")
	    		.replace("\u0670","")
	    		.replace("\u0656","")
	    		.replace("((", "")
	    		.replace("))", "")
	    		.replace("<<", "")
	    		.replace(">>", "")
	    		.replace("{{", "")
	    		.replace("}}", "");
	}
	
	//--------------------
	public void AddToFav(String text){
	  // An empty store makes sectionName return one empty name, and then the text is written at
	  // once as a new default section with no dialog. Otherwise the user picks a section, and
	  // FavoriteSectionListener maps the choice back to a store index.
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setTitle(lng(27));
	  String[] stringArray = sectionName();
	  if(stringArray.length == 1 & stringArray[0].equals("")){
		 WrFav("no", 0,text);
		 Toast.makeText(getApplicationContext(), "\u062a\u0645\u062a \u0627\u0644\u0627\u0636\u0627\u0641\u0629", Toast.LENGTH_SHORT).show();
	  }else{
		  builder.setItems(stringArray, new FavoriteSectionListener(text));
		  builder.create().show();}
	}
	public String[] sectionName(){
	  // Reads the store through ReFav and keeps the full text in fullTextDB. Names go through StH;
	  // those of 40 or more characters are cut to 40 plus ".." and then to their first line.
	  // substring throws for shorter names, so they are kept whole.
	  String Fav = ReFav();
	  boolean reCall = (Fav.indexOf(sectionNameSeparator) == -1) & (!Fav.equals(""));
	  if(reCall){
		Fav = "\u0627\u0644\u0627\u0636\u0627\u0641\u0627\u062a \u0627\u0644\u0639\u0627\u0645\u0629" + sectionNameSeparator + Fav;
	  }
	  fullTextDB = Fav;
	  String sections = "";
	  String[] spTxt = Fav.split(sectionSeparator);
	  String txt = "";
	  for(int y = 0;y < spTxt.length;y++){
		txt = spTxt[y];
		// Sections named exactly one or two spaces are left out of the list; the section listener
		// maps a list position back to ReFav's sections.
		if(!(txt.split(sectionNameSeparator)[0].equals(" ") | txt.split(sectionNameSeparator)[0].equals("  "))) sections = sections + "##" + txt.split(sectionNameSeparator)[0]; 
	  }
	  sections = sections.replaceFirst("##", "");
	  Fav.split(sectionSeparator);
	  String[] sectionList = StH(sections).split("##");
	  String[] newSections = new String[sectionList.length];
	  for(int o = 0;o < sectionList.length;o++){
		try{
		newSections[o] = (sectionList[o].substring(0, 40) + "..").split("\n")[0];
		}catch(Exception e2){
		newSections[o] = (sectionList[o]);
		}
	  }
	  return newSections;
	}
	public String ReFav(){
	  // SdRead returns "error" when the file cannot be read, and the internal copy is read through
	  // ReFast, with RE tried only if ReFast throws.
	  String dbSdCard = SdRead(sdCardDbPath);
	  String dbIntFile = "";
	  try{
	    dbIntFile = ReFast(internalDbName);
	  }catch(Exception e){
	    dbIntFile = RE(internalDbName);
	  }
	  // SdRead returns "error" when the SD copy cannot be read, and then only the internal copy is
	  // used. The SD copy is a backup: it restores the internal text only when that is empty.
	  if(!dbSdCard.equals("error")){
	    if(!dbSdCard.equals("")){
		  if(dbIntFile.equals("")){
		    if(dbIntFile.equals("")){
			  dbIntFile = dbIntFile + entrySeparator + dbSdCard;
			}else{
			  dbIntFile = "";
			}
		  }
		}
		}
		// A restore from the SD copy leaves a leading entrySeparator, which is removed here. Text
		// with no section-name separator is wrapped as one section named by lng(45) with a space
		// appended; example: "x#StartNewTexty" becomes lng(45) + "#&&&#x#StartNewTexty ".
		if(dbIntFile.startsWith(entrySeparator)) dbIntFile = dbIntFile.replaceFirst(entrySeparator, "");
		boolean reLoad = (dbIntFile.indexOf(sectionNameSeparator) == -1) & (!dbIntFile.equals(""));
		if(reLoad){
		  dbIntFile = lng(45) + sectionNameSeparator + dbIntFile + " ";
		}
		return dbIntFile;
	}
	/**
	 * Returns the entries of section index and sets SecName to that section's name. If the index
	 * is out of range, it returns "" and SecName keeps its previous value.
	 */
	public String getSecText(int index){
	  String SpTxt = "";
	  try{
	    String Fav = ReFav();
	    String inxSec = Fav.split(sectionSeparator)[index];
	    SecName = inxSec.split(sectionNameSeparator)[0];
	    SpTxt = inxSec.split(sectionNameSeparator)[1];
	  }catch(Exception e){
		  
	  }
	  return SpTxt;
	}
	/**
	 * Mode "no" is handled below; any other mode adds text to section index of ReFav's list.
	 * getSecText must run first because it sets SecName, which selects the section to rewrite, and
	 * every section with that same name receives the new entries.
	 */
	public void WrFav(String mode, int index, String text){
	  String NewAth = "";
	  String SpTxt = "";
	  if(mode.equals("no")){
	    // "no" replaces both stores with one new section holding only text, dropping whatever was
	    // stored before.
	    String Ntx = lng(45) + sectionNameSeparator + text;
	    SdWrite(sdCardDbPath, Ntx);
	    WR(internalDbName, Ntx);
	  }else{
	    SpTxt = getSecText(index);
	    // The duplicate test is a substring match, so text is rejected if it appears anywhere in the
	    // section's text.
	    if(SpTxt.indexOf(text) == -1){
		  // Example: section "A#&&&#x" with text "y" gives entries "x#StartNewTexty", so the store
		  // becomes "A#&&&#x#StartNewTexty".
		  SpTxt = SpTxt + entrySeparator + text;
		  if(SpTxt.startsWith(entrySeparator))SpTxt = SpTxt.replaceFirst(entrySeparator, "");
		  // Entries that are exactly one space are dropped while the list is rebuilt.
		  String[] entries = SpTxt.split(entrySeparator);
		  NewAth = "";
		  for(int q = 0;q < entries.length;q++ ){
			if(!entries[q].equals(" "))NewAth = NewAth + entrySeparator + entries[q];
		  }
		  if(NewAth.startsWith(entrySeparator))NewAth = NewAth.replaceFirst(entrySeparator, "");
		  // The store is read again, and all sections not named SecName are copied unchanged and
		  // in their order.
		  String[] theSections = ReFav().split(sectionSeparator);
		  String allInFile="";
		  for(int x = 0; x < theSections.length;x++){
		    if(theSections[x].split(sectionNameSeparator)[0].equals(SecName)){
			  allInFile = allInFile + sectionSeparator + SecName + sectionNameSeparator + NewAth;
			}else{
			  allInFile = allInFile + sectionSeparator + theSections[x];
			}
		  }
		  if(allInFile.startsWith(sectionSeparator)) allInFile = allInFile.replaceFirst(sectionSeparator, "");
		  NewAth = allInFile;
		  // Both copies get the same text, so if both writes succeed, the SD backup stays in
		  // step.
		  SdWrite(sdCardDbPath, NewAth);
		  WR(internalDbName, NewAth);
		  Toast.makeText(getApplicationContext(), lng(46), Toast.LENGTH_SHORT).show();
		}else{
		  // The text was already in the section, so nothing is written.
		  Toast.makeText(getApplicationContext(), lng(47), 2).show();
		}
	  }
	}
	
	//-----------------------------
	public String openfile_(String fileName){
	     // Reads the whole asset in one read sized by available() and decodes it with the platform
	     // default charset; any failure gives "".
	     AssetManager assetManager = getAssets();
	     String textf = "";
         try {
     	    InputStream inputStream = assetManager.open(fileName);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            textf =  new String(bytes);
         } catch (final Exception e) {}
		 return textf;
	}
	/**
	 * Same as openfile_, except that a failure returns the exception's text, which callers then
	 * use as if it were file content.
	 */
	public String openfile(String fileName){
	     AssetManager assetManager = getAssets();
	     String textf = "";
      try {
      	InputStream inputStream = assetManager.open(fileName);
         byte[] bytes = new byte[inputStream.available()];
         inputStream.read(bytes);
         inputStream.close();
         textf =  new String(bytes);
      } catch (final Exception e) {
    		  textf = e.toString();
      }
		 return textf;
	}
   //-----------------------------
   public void client(){
   	try {
   		URLEncoder.encode("", "UTF-8");
   	} catch (UnsupportedEncodingException e1) {}
    }

	/**
	 * Reads the private internal file n in 100-character chunks. A missing file or any error gives
	 * "", which callers treat as a setting that is not yet stored.
	 */
	public String RE(String n) {
		String aBuffer = "";
		try {
			FileInputStream fReader = openFileInput(n);
			InputStreamReader in = new InputStreamReader(fReader);
			int ch = 0;
			char[] inputBuffer = new char[100];
			while ((ch = in.read(inputBuffer)) > 0) {
				String readstring = String.copyValueOf(inputBuffer, 0, ch);
				aBuffer = aBuffer + readstring;
			}
			in.close();
		} catch (Exception e) {
			aBuffer = "";
		}
		return aBuffer;
	}

	/**
	 * Replaces the whole file with cData, since MODE_PRIVATE does not append; errors are silently
	 * ignored.
	 */
	public void WR(String fName, String cData) {
		try {
			FileOutputStream fOut = openFileOutput(fName, MODE_PRIVATE);
			OutputStreamWriter myWriter = new OutputStreamWriter(fOut);
			myWriter.write(cData);
			myWriter.close();
		} catch (Exception e) {
			
		}
	}
	//----------------------------read file of sd card---------------------
	public String SdRead(String fileToRead){
	    // Returns "error" only on IOException, such as a missing file. Otherwise each line gets
	    // '\n' appended, so the result ends with a line break and \r\n endings become \n.
	    String result = "error";
			File fl = new File(fileToRead);
		try (FileReader fRead = new FileReader(fl)) {
		BufferedReader bReader = null;
		StringBuilder text = new StringBuilder();
		String line;
		bReader = new BufferedReader(fRead);
		while (( line = bReader.readLine()) != null) {
			text.append(line + '\n');
		}
		return text.toString();
		} catch (IOException e) {
		}
		return result;
	}
	/**
	 * Same as RE but reads through a 200000-character buffer.
	 */
	public String ReFast(String n) {
		String aBuffer = "";
		try {
			FileInputStream fReader = openFileInput(n);
			InputStreamReader in = new InputStreamReader(fReader);
			int ch = 0;
			char[] inputBuffer = new char[200000];
			while ((ch = in.read(inputBuffer)) > 0) {
				String readstring = String.copyValueOf(inputBuffer, 0, ch);
				aBuffer = aBuffer + readstring;
			}
			in.close();
		} catch (Exception e) {
			aBuffer = "";
		}
		return aBuffer;
	}
	//------------------------------ Write in sd card---------
	public void SdWrite(String fpath,String text){
		// Overwrites the file. The path is recorded under "fpath" in this activity's preferences
		// only after the write succeeds, and any failure is ignored.
		File fl = new File(fpath);
	  try (FileWriter fr = new FileWriter(fl, false)) {
		fr.write(text);
		fr.close();
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
     	 SharedPreferences.Editor editor = preferences.edit();
         editor.putString("fpath", fl.getPath());
     	 // Save the edits to the preference file
     	 editor.commit();
	  } catch(Exception ee){
	  }
	}
	@Override
	protected Dialog onCreateDialog(int id) {  
		switch (id) {
		case progress_bar_type:
		  pDialog = new ProgressDialog(this);
		  pDialog.setMessage("\u0627\u0646\u062a\u0638\u0631 \u0642\u0644\u064a\u0644\u0627 \u0644\u064a\u062a\u0645 \u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u062a\u062d\u062f\u064a\u062b");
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
   private ProgressDialog pDialog;

/**
 * Stores the chosen position as "QType", so qawl_txt_new reads that category from then on.
 * Example: picking the fourth entry stores "3", which selects the 31 to 35 set.
 */
class ChooseQListener implements DialogInterface.OnClickListener{
@SuppressWarnings("unused")
@Override
public void onClick(DialogInterface dialog, int which){
ActBar.setSubtitle(QList[which]);
WR("QType", which + "");
try{
	String text2 = qawl_txt_new();
	qawl = text2;
	messageView.setText(text2);
} catch(Exception e) {
	try {
	    Intent intent = new Intent(Qawl_Activity.this, Class.forName("prog412.zad_alsaliheen.Main"));
	    startActivity(intent);
	    finish();
	} catch (ClassNotFoundException e1) {
		throw new NoClassDefFoundError(e1.getMessage());
	}
}
}

}
/**
 * Copies qawl plus appUrl to the clipboard, saves messageView as an image, then shares it.
 * shareImage2 handles its own failures by calling shareImage, which in turn falls back to
 * shareQawl. Only an exception from shareQawl reaches the catch here, and that catch calls
 * shareImage once more.
 */
class CopyQawlListener implements View.OnClickListener{

@SuppressWarnings("unused")
@Override
public void onClick(View arg0) {
  ClipboardManager cmp = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
  cmp.setText(qawl+appUrl);
try{
  	saveBitMap(getApplicationContext(), messageView);
}catch(Exception ee){
}
try{
	shareImage2(getApplicationContext());
}catch(Exception ee2){
	shareImage();
}
  Toast.makeText(getApplicationContext(), lng(44), Toast.LENGTH_LONG).show();
}

}
/**
 * replaceFirst removes the first line break anywhere in the text, not only a leading one, before
 * the text is saved.
 */
class AddFavoriteListener implements View.OnClickListener{

@SuppressWarnings("unused")
@Override
public void onClick(View arg0) {
  AddToFav(qawl.replaceFirst("\n", ""));
}

}

class CancelDialogListener implements View.OnClickListener{
Dialog dialog = null;
public CancelDialogListener(Dialog dialog){
this.dialog = dialog;
}
@SuppressWarnings("unused")
@Override
public void onClick(View arg0) {
this.dialog.cancel();
}

}
/**
 * Turns the sayings off like the QStop menu item, closes the dialog, then shows a fixed notice.
 */
class StopQawlListener implements View.OnClickListener{
Dialog dialog = null;
public StopQawlListener(Dialog dialog){
this.dialog = dialog;
}
@SuppressWarnings("unused")
@Override
public void onClick(View arg0) {
// turn the sayings off
WR("Qawl", "0");

this.dialog.cancel();
SimpleAlert("\u062a\u0645 \u0625\u064a\u0642\u0627\u0641 \u0627\u0644\u0623\u0642\u0648\u0627\u0644", "\u0644\u0625\u0639\u0627\u062f\u0629 \u062a\u0634\u063a\u064a\u0644\u0647\u0627 \u0627\u062f\u062e\u0644 \u0627\u0644\u0649 \u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0648 \u0634\u063a\u0644\u0647\u0627");
}

}

/**
 * Updates the given TextView together with the shared qawl field, so the dialog's Copy and Fav act
 * on the new text; on failure both stay unchanged.
 */
class RefreshQawlListener implements View.OnClickListener{
TextView TV = null;
public RefreshQawlListener(TextView ntv){
this.TV = ntv;
}
@SuppressWarnings("unused")
@Override
public void onClick(View v) {
try{
  String text2 = qawl_txt_new();
  qawl = text2;
  TV.setText(text2);
}catch(Exception ee){}
}
}
/**
 * Same steps as CopyQawlListener, but it renders the given TextView and shows a fixed confirmation
 * text.
 */
class CopyWithImageListener implements View.OnClickListener{
TextView TV = null;
public CopyWithImageListener(TextView ntv){
this.TV = ntv;
}

@SuppressWarnings("unused")
@Override
public void onClick(View arg0) {
  ClipboardManager cmp = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
  cmp.setText(qawl+appUrl);
try{
  	saveBitMap(getApplicationContext(), TV);
}catch(Exception ee){
}
try{
	shareImage2(getApplicationContext());
}catch(Exception ee2){
	shareImage();
}
  Toast.makeText(getApplicationContext(), "\u062a\u0645 \u0646\u0633\u062e \u0627\u0644\u0646\u0635", Toast.LENGTH_LONG).show();
}

}
/**
 * Same as AddFavoriteListener, for the dialog's Fav button.
 */
class AddFavoriteDialogListener implements View.OnClickListener{

@SuppressWarnings("unused")
@Override
public void onClick(View arg0) {
	AddToFav(qawl.replaceFirst("\n", ""));
}

}
class CloseDialogListener implements View.OnClickListener{
Dialog dialog = null;
public CloseDialogListener(Dialog dialog){
this.dialog = dialog;
}
@SuppressWarnings("unused")
@Override
public void onClick(View arg0) {
this.dialog.cancel();
}

}
class DismissAlertListener implements DialogInterface.OnClickListener{
@SuppressWarnings("unused")
@Override
public void onClick(DialogInterface dialog, int which){
  dialog.dismiss();
}
}

class FavoriteSectionListener implements DialogInterface.OnClickListener{
String text = "";
public FavoriteSectionListener(String text){
this.text = text;
}
@SuppressWarnings("unused")
@Override
public void onClick(DialogInterface dialog, int which) {
// which counts only the sections sectionName() lists; skip the blank-titled ones it leaves out.
String[] all = ReFav().split(sectionSeparator);
// Example: for sections "A", " " and "B" with B tapped at list position 1, d = 0 leaves which at
// 1, d = 1 finds the blank title and makes it 2, and d = 2 sees "B", so WrFav gets 2.
for (int d = 0; d <= which & d < all.length; d++) {
String t = all[d].split(sectionNameSeparator)[0];
if (t.equals(" ") | t.equals("  ")) which++;
}
// "ff" takes the append path, which every mode other than "no" follows.
WrFav("ff", which, text);
}
}
}
