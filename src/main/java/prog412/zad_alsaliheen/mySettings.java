/*
 * Lets the user edit reading preferences (font, size, text and background colors, alignment, line
 * spacing, orientation and several on/off options) and shows a live preview of sample text. Each
 * preference is kept as its own private internal file: WR writes it and RE reads it back, keyed by
 * name. onCreate loads the language lines, finds the views, reads every stored value, applies the
 * window options and then renders the preview through textToHtml, which needs the web view and the
 * settings fields to be set first. Most controls update a field, save it and re-render. The color
 * seek bars update their swatches while dragging and save only when the drag ends.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class mySettings extends Activity {
	/**
	 * Color components for text (f) and background (b) as seek bar positions, each an index into
	 * rgbToHex's table, plus the preview font size.
	 */
	int fbc , fgc , frc , bbc , bgc , brc , size ;
	/**
	 * Raw stored setting strings. An empty string means the setting was never written, and several
	 * checks in onCreate treat that as a default.
	 */
	String Act,alg,Con,NB,Qawl,Noti,DayW, rotS ,  txtC , bkgC;
	TextView textView ;
	private TextView backgroundPreview , foregroundPreview ;
	WebView web ;
	LinearLayout txtBkg , spkLayout  ,justifyLayout;
	/**
	 * Lines of the current language file. lng(n) returns element n-1.
	 */
	String[] LWList;
	private SeekBar   fSize , fgs , fbs , frs , bgs , bbs , brs ;
   	private TextView   fgt , fbt , frt , bgt , bbt , brt  ;
	String mime = "text/html";
	String encoding = "utf-8" ;
	/**
	 * Line spacing value substituted into the HTML template, kept between 2 and 30 by spackPlus
	 * and spackMin.
	 */
	int spk ;
	// preview text
	String text = "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u0649 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f" + " \u060c " +
			 "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u0649 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f" + " \u060c " +
			 "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u0649 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f" + " \u060c " +
			 "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u0649 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f" + " \u060c " +
			 "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e \u0635\u064e\u0644\u0651\u0650 \u0639\u064e\u0644\u0649 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f\u064d \u0648\u064e\u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u0651\u064e\u062f";
			 	// ActionBar
				ActionBar ActBar;
				// Views 
				CheckBox chAct , chCon , chNB , chQawl , chNotify , chDayW ;
				/**
				 * At field initialization LWList is still null, so every lng call here falls back
				 * to "Null". onCreate rebuilds this array once the language file is loaded.
				 */
				String[] fontList = {lng(267) , lng(268) , lng(269) , lng(270) , lng(271) , lng(272), lng(273), lng(274), lng(275), lng(276)};
				Button  CurrentFont ;
				String Lng = "Lang" ;
				String langCode = "ar" ;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
		  		ADRTLogCatReader.onContext(this ,"com.aide.ui");
	   super.onCreate(savedInstanceState);
	   // set Xml File.
	   setContentView(R.layout.settings);
	   // get Lang
       langCode = RE(Lng);
	   // Needs langCode first, and must run before any lng call that should return real text.
	   LWList = (openfile("lang/" + langCode)).split("\n");
       // Rebuilt here because the field initializer ran before LWList existed. The ten entries
       // line up with the ten font files in Getfnt.
       fontList = new String[] {lng(267) , lng(268) , lng(269) , lng(270) , lng(271) , lng(272), lng(273), lng(274), lng(275), lng(276)};
	   // find all views
       Vars();
	   // set ActionBar color 
		ActBar = getActionBar(); 
	   // Temporary color. setBkg replaces it later from the stored background.
	   ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0xc4,0xb4,0x8a)));
	   // set Webview
	   web = (WebView) findViewById(R.id.settingsWebShow);
    // set JS Enable
    web.getSettings().setJavaScriptEnabled(true);
    // read saved settings
	size = Integer.parseInt(RE("FontSize") + "");
	bkgC = RE("bkgC") + "";
	txtC = RE("txtC") + "";
    Act = RE("Act")  + "";
    alg = RE("alg")  + "";
	rotS = RE("rotS")  + "";
    Con = RE("Con")  + "";
    NB = RE("NB")  + "";
    Qawl = RE("Qawl")  + "";
    Noti = RE("Notify") + "" ;
    DayW = RE("DayW") + "" ;
    spk = Integer.parseInt(RE("spk") + "");
    // Build.VERSION
   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
 {
       // Each bar color is set in its own try, so a failure on the navigation bar still lets the
       // status bar be set.
       try { 
       getWindow().setNavigationBarColor(Color.parseColor( bkgC + ""));
        } catch (Exception l) { }
       try { 
       getWindow().setStatusBarColor(Color.parseColor( bkgC + ""));
        } catch (Exception p) { }
 }
       try {
       // Fullscreen when the option is unset ("") or off ("0"). The non-short-circuit | evaluates
       // both equals calls, which is harmless for strings.
       if (((NB.equals(""))|(NB.equals("0")))) {
                                 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
       }
	 } catch(Exception F) { }
     // set REquestedOrientation
     if (rotS.equals("") | rotS.equals("Porta")) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
     } else if (rotS.equals("Land")) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
     }
    
    
    // set CheckBoxes
    if (Act.equals("0")) { ActBar.hide(); }  else if (Act.equals("1")) { chAct.setChecked(true); };
    if (Con.equals("1")) {chCon.setChecked(true);} ; 
    if (NB.equals("1")) {chNB.setChecked(true);} ; 
    // The sayings box defaults to checked when never saved.
    if (Qawl.equals("1") | Qawl.equals("") ) {chQawl.setChecked(true);} ; 
     // Notification is treated as on unless it is exactly "0", so an unset value also checks the
     // box.
     if (Noti.equals("0")) { } else {chNotify.setChecked(true);} ; 
    if (DayW.equals("1")) {chDayW.setChecked(true);} ; 
    // set Font Name
    String fontIndex = RE("fnt") + "" ;
     // An empty, non-numeric or out-of-range stored index falls back to the first font name.
     try {
         CurrentFont.setText(fontList[Integer.parseInt(fontIndex) ]);
      } catch (Exception err) {
          CurrentFont.setText(fontList[0 ]);
      }
      // init html
	 textToHtml();
   	   // seek bar listeners
       Seeks();
       // View type 
       setViewType();
       // set the backgrounds
       setBkg();
	   // title
	   ActBarTextColor(lng(65));
	   // transe
	   TranseLang();
  }
    /**
     * Sets the plain title first, so if building the colored HTML title throws, the plain title
     * remains.
     */
    public void ActBarTextColor(String AbTitle) {
         ActBar.setTitle(AbTitle);
          try {
          ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + AbTitle + "</font>"));
           } catch(Exception A) { }
           }
	// set the backgrounds
  public void setBkg() { try {   String bC = "" + RE("bkgC");  MyFunctions F = new MyFunctions();    ActBar.setBackgroundDrawable(new ColorDrawable((Color.parseColor("" + F.dc(bC) ))));  findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bC + ""));
      // The whole body is one try. If any step fails, for example when the stored bkgC cannot be
      // parsed, the remaining steps are skipped, including the line color. The action bar uses bC
      // passed through dc once, and the system bars use it passed through dc twice.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setNavigationBarColor(Color.parseColor("" + F.dc(F.dc(bC)) ));
       getWindow().setStatusBarColor(Color.parseColor("" + F.dc(F.dc(bC)) ));  }
     findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor( RE("txtC") + ""));} catch(Exception l) { } }  
     // View type: WebView or TextView preview
  public void setViewType() {      if(((Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) & (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT))) { textView.setVisibility(TextView.GONE); txtBkg.setVisibility(TextView.GONE); } else {web.setVisibility(View.GONE); spkLayout.setVisibility(View.GONE); justifyLayout.setVisibility(View.GONE);}}
   // font file of the selected font
   public String Getfnt() { String[] Fonts = {"Al-QuranAlKareem.ttf" , "DTHULUTH.TTF" , "DTNASKH1.TTF" , "FRSSPBL.TTF" , "majalla.ttf" , "majallab.ttf" , "PTBLDHAD.TTF" , "tahomabd.ttf" , "tradbdo.ttf" , "trado.ttf" }; int fontIndex = 0; try {fontIndex = Integer.parseInt(RE("fnt") + "");} catch (Exception me) {} return Fonts[fontIndex]; }
   // Change font;
  public void ChangeFont(View v) {
	 AlertDialog.Builder bld = new AlertDialog.Builder(mySettings.this);
	 bld.setTitle("");
	 // Choosing an item runs FontChoiceListener with the item's position.
	 bld.setItems(fontList, new FontChoiceListener());
	 // create a alertDialog and show it
	 bld.create().show();
   }
   /**
    * Saves the chosen position as "fnt", which Getfnt reads back before the preview is
    * re-rendered.
    */
   class FontChoiceListener implements DialogInterface.OnClickListener   {
  @Override
  public void onClick(DialogInterface diag,int which)   {
	 CurrentFont.setText(fontList[which]);
	 WR( "fnt" , which+"");
	 textToHtml();
   }}
   
  public void Zi (View v) {
	 // Size is kept at or below 80. At the limit nothing changes, but the toast still shows the
	 // size.
	 if (size < 80) { size = size + 1;
	 textToHtml();
	 WR( "FontSize" , size+"");}
	Toast.makeText(mySettings.this,""+ size,Toast.LENGTH_LONG).show();
   }
  public void Zo (View v) {
	 // Lower bound is 2, which matches the font seek bar's offset of +2.
	 if (size > 2) { size = size - 1;
	 textToHtml();
	 WR( "FontSize" , size+"");}
	Toast.makeText(mySettings.this,""+size,Toast.LENGTH_LONG).show();
   }
  public void Ver (View v) {
	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    // Saves the value that onCreate's orientation check reads.
	    WR("rotS" , "Porta");
   }
  public void Hor (View v) {
     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	  WR("rotS" , "Land");
   }
  public void NBChange () {
     // Each checkbox handler stores "1" or "0" under its own key and keeps the matching field in
     // step.
     if (chNB.isChecked()) { NB = "1"; WR("NB" , NB); }    else { NB = "0"; WR("NB" , NB); }
   }
  public void ActChange () {
      // Applies the change at once by showing or hiding the action bar, besides saving it.
      if (chAct.isChecked()) { Act = "1"; WR("Act" , Act);  ActBar.show();} else { Act = "0"; WR("Act" , Act); ActBar.hide();}       
   }
   
  public void ConChange () {
      if (chCon.isChecked()) { Con = "1"; WR("Con" , Con); }  else { Con = "0"; WR("Con" , Con); }
   }
  public void QawlChange () {
      if (chQawl.isChecked()) { Qawl = "1"; WR("Qawl" , Qawl); }  else { Qawl = "0"; WR("Qawl" , Qawl); }
   }
   // NotifyChange
  public void NotifyChange () {
      // The value saved under "Notify" is held in the Qawl field here.
      if (chNotify.isChecked()) { Qawl = "1"; WR("Notify" , Qawl); }  else { Qawl = "0"; WR("Notify" , Qawl); }
       } 
  public void DayWChange () {
      if (chDayW.isChecked()) { DayW = "1"; WR("DayW" , DayW); }  else { DayW = "0"; WR("DayW" , DayW); }
   }
   
   public void txtChangeColor(View v) {
	   // Run
	   txtC = genColor();
	   textToHtml();
	   WR( "txtC" , txtC);
   }
   public void bkgChangeColor(View v) {
	   // Run
	   bkgC = genColor();
	   textToHtml();
	   WR( "bkgC" , bkgC);
   }
   public String genColor() {
	   // init
	   String[] str = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
	   Random rand = new Random();
	   // text color 
	   int t1 = rand.nextInt(16);
	   int t2 = rand.nextInt(16);
	   int t3 = rand.nextInt(16);
	   int t4 = rand.nextInt(16);
	   int t5 = rand.nextInt(16);
	   int t6 = rand.nextInt(16);
	   // Six random hex digits give a value such as "#a03f1c", a form Color.parseColor accepts.
	   return "" + "#" + str[t1] + str[t2] + str[t3] + str[t4] + str[t5] + str[t6];
	  }
	
	public void textCenter(View v) {
	   // The alignment word is substituted into the template's @alg placeholder as is.
	   alg = "center";
	   WR("alg",alg);
	   textToHtml();
   }
	public void textRight(View v) {
	   alg = "right";
	   WR("alg",alg);
	   textToHtml();
   }
	public void textSet(View v) {
	   alg = "justify";
	   WR("alg",alg);
	   textToHtml();
   }
   public void spackPlus(View v) {
		// Spacing is kept between 2 and 30. Unlike the font size buttons, the toast only appears
		// when the value changes.
		if (spk < 30) {
		   spk = spk + 1;
		   WR("spk",spk + "");
		   textToHtml();
		   Toast.makeText(mySettings.this, "" + spk,Toast.LENGTH_LONG).show();
		}
   }	
   public void spackMin(View v) {
		if (spk > 2) {
		   spk = spk - 1;
		   WR("spk",spk + "");
		   textToHtml();
		   Toast.makeText(mySettings.this, "" + spk,Toast.LENGTH_LONG).show();
		}
   }	
	// SetFC View
   public void setFBC() {
		// Each swatch gets the same color for its text and its background, so it shows as a solid
		// block.
		foregroundPreview.setTextColor(Color.parseColor(rgbToHex(frc , fgc , fbc)));
		foregroundPreview.setBackgroundColor(Color.parseColor(rgbToHex(frc , fgc , fbc)));
		backgroundPreview.setTextColor(Color.parseColor(rgbToHex(brc , bgc , bbc)));
		backgroundPreview.setBackgroundColor(Color.parseColor(rgbToHex(brc , bgc , bbc)));
		// The labels show each index scaled by fct.
		frt.setText(fct(frc));
		fgt.setText(fct(fgc));
		fbt.setText(fct(fbc));
		brt.setText(fct(brc));
		bgt.setText(fct(bgc));
		bbt.setText(fct(bbc));
   }
	// Format Value
   public String fct(int v) {   //   fbc , fgc , frc , bbc , bgc , brc   
		// Scales the index by 5 and pads it to three digits, for example 3 becomes 15 and then
		// "015", 0 becomes "000", and 51 becomes "255".
		v = v * 5 ;
		return (v < 10 ? "00" : (v < 100 ? "0" : "")) + v ;
  }
	// copy 
   public void copy(String text) {
	 ClipboardManager ClipBrd = (ClipboardManager) mySettings.this.getSystemService(Context.CLIPBOARD_SERVICE);
	 ClipBrd.setText(text);
	 Toast.makeText(mySettings.this, lng(44), Toast.LENGTH_LONG).show();
   }
  // Translate to Selected language
   public void TranseLang() {
      // Buttons
      ((Button) findViewById(R.id.settings_rightText)).setText(lng(287));
   ((Button) findViewById(R.id.settings_centerText)).setText(lng(288));
   ((Button) findViewById(R.id.settings_setText)).setText(lng(289));
   ((Button) findViewById(R.id.settings_con)).setText(lng(291));
   ((Button) findViewById(R.id.settings_spa)).setText(lng(292));
   ((Button) findViewById(R.id.settings_hor)).setText(lng(294));
   ((Button) findViewById(R.id.settings_ver)).setText(lng(295));
   // TextView s
   ((TextView) findViewById(R.id.settingsText_fontSize)).setText(lng(277));   
   ((TextView) findViewById(R.id.settingsText_fontType)).setText(lng(278));   
   ((TextView) findViewById(R.id.settingsText_fontColor)).setText(lng(279));   
   ((TextView) findViewById(R.id.settingsText_background)).setText(lng(280));   
   ((TextView) findViewById(R.id.settingsActionBar)).setText(lng(281));   
   ((TextView) findViewById(R.id.settingsNotficationBar)).setText(lng(282));   
   ((TextView) findViewById(R.id.settingsContiRead)).setText(lng(283));   
   ((TextView) findViewById(R.id.settingsAqwalAlarm)).setText(lng(66));   
   ((TextView) findViewById(R.id.settingsMonasabatAlarm)).setText(lng(284));   
   ((TextView) findViewById(R.id.settingsDailyAlarm)).setText(lng(285));   
   ((TextView) findViewById(R.id.settings_textDirection)).setText(lng(286));   
   ((TextView) findViewById(R.id.settings_spackLine)).setText(lng(290));   
   ((TextView) findViewById(R.id.settings_typeRead)).setText(lng(293));   
     
   }
   // Seeks
   public void Seeks() {
 	   // The font bar saves on release. The six color bars each update one component field.
 	   fSize.setOnSeekBarChangeListener(new FontSizeSeekListener());
 	   frs.setOnSeekBarChangeListener(new TextRedSeekListener());
 	   fgs.setOnSeekBarChangeListener(new TextGreenSeekListener());
 	   fbs.setOnSeekBarChangeListener(new TextBlueSeekListener());
 	   brs.setOnSeekBarChangeListener(new BkgRedSeekListener());
 	   bgs.setOnSeekBarChangeListener(new BkgGreenSeekListener());
 	   bbs.setOnSeekBarChangeListener(new BkgBlueSeekListener());
   }
   
  class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
     @Override
     public void onProgressChanged(SeekBar seekBar,int progress,boolean FR_User) {
	    // Progress 0 gives size 2. Vars sets the bar to the stored size minus 2, so a stored 18
	    // shows as progress 16.
	    size = progress + 2;
	    // Re-renders on every step but does not save. Saving happens in onStopTrackingTouch.
	    textToHtml();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	   textToHtml();
	   WR ("FontSize" , size + "");
	   Toast.makeText(getApplicationContext(), size + "", 2).show();
    }
  }
  class TextRedSeekListener implements SeekBar.OnSeekBarChangeListener {
     @Override
     public void onProgressChanged   (SeekBar seekBar,int progress,boolean FR_User) {
	    // While dragging, only the swatches and labels change. The preview text and the saved
	    // values wait until the drag ends.
	    frc = progress;
	    setFBC();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	    setFBC();
		// Composes the hex string from all three current text components, for example indices (0,
		// 1, 51) give "#0005ff".
		txtC = rgbToHex(frc , fgc , fbc);
        textToHtml();
		// Saves the component index, which Vars restores into the seek bar, and the hex string,
		// which textToHtml and the title use.
		WR("frc" , frc + "");
		WR("txtC" , txtC);
    }
  }
  class TextGreenSeekListener implements SeekBar.OnSeekBarChangeListener {
     @Override
     public void onProgressChanged(SeekBar seekBar,int progress,boolean FR_User) {
	    fgc = progress;
	    setFBC();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	   setFBC();
		txtC = rgbToHex(frc , fgc , fbc);
        textToHtml();
		WR("fgc" , fgc + "");
		WR("txtC" , txtC);
    }
  }
  class TextBlueSeekListener implements SeekBar.OnSeekBarChangeListener {
     @Override
     public void onProgressChanged(SeekBar seekBar,int progress,boolean FR_User) {
	    fbc = progress;
	    setFBC();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	     setFBC();
         txtC = rgbToHex(frc , fgc , fbc);
                     textToHtml();
		WR("fbc" , fbc + "");
		WR("txtC" , txtC);
    }
  }
  class BkgRedSeekListener implements SeekBar.OnSeekBarChangeListener {
     @Override
     public void onProgressChanged(SeekBar seekBar,int progress,boolean FR_User) {
	    brc = progress;
	    setFBC();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	     setFBC();
                 // textToHtml repaints only the preview. The screen and bar colors from setBkg are
                 // not repainted here.
                 bkgC = rgbToHex(brc , bgc , bbc);
		textToHtml();
		WR("brc" , brc + "");
		WR("bkgC" , bkgC);
    }
  }
  class BkgGreenSeekListener implements SeekBar.OnSeekBarChangeListener {
     @Override
     public void onProgressChanged(SeekBar seekBar,int progress,boolean FR_User) {
	    bgc = progress;
	    setFBC();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	     setFBC();
                 bkgC = rgbToHex(brc , bgc , bbc);
		textToHtml();
		WR("bgc" , bgc + "");
		WR("bkgC" , bkgC);
    }
  }
  class BkgBlueSeekListener implements SeekBar.OnSeekBarChangeListener {
     @Override
     public void onProgressChanged(SeekBar seekBar,int progress,boolean FR_User) {
	    bbc = progress;
	    setFBC();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	     setFBC();
                 bkgC = rgbToHex(brc , bgc , bbc);
                     textToHtml();
		WR("bbc" , bbc + "");
		WR("bkgC" , bkgC);
    }
  }
  // rgb To hex
   public String rgbToHex(int r , int g , int b) {
	   // 52 entries, so every component index must be between 0 and 51; a larger index throws
	   // ArrayIndexOutOfBoundsException.
	   String[] str = {
	   "00", "05", "0a", "0f", "14", "19", "1e", "23", 
	   "28", "2d", "32", "37", "3c", "41", "46", "4b", 
	   "50", "55", "5a", "5f", "64", "69", "6e", "73", 
	   "78", "7d", "82", "87", "8c", "91", "96", "9b", 
	   "a0", "a5", "aa", "af", "b4", "b9", "be", "c3", 
	   "c8", "cd", "d2", "d7", "dc", "e1", "e6", "eb", 
	   "f0", "f5", "fa", "ff"
	   };
	   // For example rgbToHex(0, 0, 0) returns "#000000".
	   return "" + "#" + str[r] + str[g] + str[b];
	   }
  public void Vars() { 
    spkLayout = (LinearLayout) findViewById(R.id.settingsLinearSpacking);
	justifyLayout = (LinearLayout) findViewById(R.id.settingsLinearJustify);
  	chAct = (CheckBox) findViewById(R.id.settingsAct);
	chNB = (CheckBox) findViewById(R.id.settingsNB);
	chCon = (CheckBox) findViewById(R.id.settingsCon);
	chQawl = (CheckBox) findViewById(R.id.settingsQawl);
	chNotify = (CheckBox) findViewById(R.id.settingsNotify);
    chDayW = (CheckBox) findViewById(R.id.settingsDayW); 
    // checkbox listeners
    chAct.setOnClickListener(new ActionBarClickListener());
    chNB.setOnClickListener(new NavBarClickListener());
    chCon.setOnClickListener(new ContinueReadClickListener());
    chQawl.setOnClickListener(new AqwalClickListener());
    chNotify.setOnClickListener(new NotifyClickListener());
    chDayW.setOnClickListener(new DailyClickListener());
    // Seeks
 	fSize = (SeekBar) findViewById(R.id.seekFontSize);
 	frs =  (SeekBar) findViewById(R.id.settingsFRS);
 	fgs =  (SeekBar) findViewById(R.id.settingsFGS);
 	fbs =  (SeekBar) findViewById(R.id.settingsFBS);
 	brs =  (SeekBar) findViewById(R.id.settingsBRS);
 	bgs =  (SeekBar) findViewById(R.id.settingsBGS);
 	bbs =  (SeekBar) findViewById(R.id.settingsBBS);
    // Set before Seeks attaches listeners, so this does not trigger a render or a save.
    fSize.setProgress(Col("FontSize") - 2);
   	frt =  (TextView) findViewById(R.id.settingsFRT);
   	fgt =  (TextView) findViewById(R.id.settingsFGT);
   	fbt =  (TextView) findViewById(R.id.settingsFBT);
   	brt =  (TextView) findViewById(R.id.settingsBRT);
   	bgt =  (TextView) findViewById(R.id.settingsBGT);
   	bbt =  (TextView) findViewById(R.id.settingsBBT);
	foregroundPreview = (TextView) findViewById(R.id.settingsFC);
	backgroundPreview = (TextView) findViewById(R.id.settingsBC);
   // fgs & fbs & frs 
   frc = Col("frc");
   fgc = Col("fgc");
   fbc = Col("fbc");
   brc = Col("brc");
   bgc = Col("bgc");
   bbc = Col("bbc");
   frs.setProgress(frc);
   fgs.setProgress(fgc);
   fbs.setProgress(fbc);
   brs.setProgress(brc);
   bgs.setProgress(bgc);
   bbs.setProgress(bbc);
   // fgs & fbs & frs 
   setFBC();
  // txt
  CurrentFont = (Button) findViewById(R.id.CurrentFont);
  textView = (TextView) findViewById(R.id.settingsTextView);
  txtBkg = (LinearLayout) findViewById(R.id.settingsTxtBkg);
  // Puts the raw sample text into the TextView preview. textToHtml later only changes its style.
  textView.setText(text);
   }
    class NotifyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
     // Each click listener forwards to the matching *Change method, which reads the checkbox's new
     // state.
     NotifyChange();
   }
}        
    class AqwalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
     QawlChange();
   }
}        
    class ContinueReadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
     ConChange();
   }
}        
    class DailyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
     DayWChange();
   }
}        
    class ActionBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
     ActChange();
   }
}        
    class NavBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
      NBChange();
   }
}        
  // read an int setting
   public int Col(String id) {
	  int n = 0 ;
	  // Any read or parse failure shows the exception text and returns 0.
	  try { n = Integer.parseInt(RE(id) + "");} catch(Exception B) {Toast.makeText(mySettings.this,B.toString(),2).show();}
	  return n ;
   }
   // Trans to Html
   public void textToHtml() { text = text.replace("\n" , "<br>") ;
		 // Fills the asset template "style". "@text" is replaced before "@te", because replacing
		 // "@te" first would turn "@text" into "</h3>xt". The sample text is inserted early, so
		 // any placeholders inside it are also replaced. The HTML is loaded with no base URL, and
		 // the TextView preview gets the same color and size.
		 String html = openfile("style")   			 .replace("@size" , size + "")			 .replace("@text" , text)			 .replace("@ts" , "<h3>")			 .replace("@te" , "</h3>")			 .replace("@d" , "<br>")			.replace("@#" , "<br>")			 .replace("@ns" , "<ul>")			 .replace("@ne" , "</ul>")			 .replace("@nn" , "<li>")			 .replace("@cs" , "<span style=\"color:#")			 .replace("@ce" , ";\">")			 .replace("@sp" , "</span>")			 .replace("@cc" , "<span style=\"color:#f80;\">")			 .replace("@bkg" , "background-color : " + bkgC)			 .replace("@clr" , "color : " + txtC)			 .replace("@alg" , alg)			 .replace("@SPK" , spk + "")			 .replace("@Font" , Getfnt())			 ;		 web.loadDataWithBaseURL(null, html, mime, encoding, null);		 	   textView.setTextColor(Color.parseColor(txtC + ""));	   textView.setTextSize(size);	   // getfnt
	   // The typeface file comes from assets/fonts/, using the same name the HTML template
	   // receives.
	   textView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/" + Getfnt()));	   // back
	   // Color.parseColor throws if bkgC is not a valid color string.
	   txtBkg.setBackgroundColor(Color.parseColor(bkgC + "")); }
	// translated string by line number of the language file
   public String lng(int n) { String text = "Null" ; 		try {         text = LWList[n - 1];		} catch(Exception A) {}		return text ;	}
	// read an asset file
   public String openfile (String nm) {
	   String res = "";
	   AssetManager am = getAssets();
	   try{		 InputStream is = am.open(nm);
		 // Sizes the buffer from available() and reads it with one read call, decoding with the
		 // platform default charset.
		 byte[] buffer = new byte[is.available()] ; // Buffer 
		 // On failure the exception's text is returned in place of the contents, so callers such
		 // as the language split receive that text.
		 is.read(buffer) ; 		 is.close() ;		 res = new String(buffer);		} catch (Exception err) {res = err.toString();}
		return res ;
   }
     // Read
  public String RE(String filename) {
     // A missing or unreadable file gives "", which the callers treat as the unset default.
     String res = "" ;
	  try {
	   FileInputStream fis =  openFileInput(filename);
	   InputStreamReader isr = new InputStreamReader(fis);
	   char[] buffer = new char[100] ;
	   int charRead = 0;
		// Reads in 100-character chunks until the end, so values of any length are read whole.
		while((charRead = isr.read(buffer)) > 0) {
			res = res + String.copyValueOf(buffer,0,charRead) ;
		 }		 isr.close();	  } catch(Exception e) { res = ""; } 	  return res;
  }
  	
    // Write
   public void WR(String Filename,String content) {
	  try {
	  // MODE_PRIVATE replaces the previous contents. Write errors are silently ignored.
	  FileOutputStream fos = openFileOutput(Filename, Context.MODE_PRIVATE);
	  OutputStreamWriter osw = new OutputStreamWriter(fos);	  osw.write(content); osw.close();}catch(Exception e) { }
   }
            
         /**
          * Back opens the Main activity by class name, finishes this one and returns true to
          * consume the key. Other keys go to the default handling.
          */
         @Override		public boolean onKeyDown(int code , KeyEvent event) {			if (code == KeyEvent.KEYCODE_BACK) { 	 try { startActivity(new Intent(this,Class.forName("prog412.zad_alsaliheen.Main"))); 			 } catch(ClassNotFoundException err) { throw new NoClassDefFoundError(err.getMessage()) ; } ; 				finish(); 				return true ; 			} else { 			return super.onKeyDown(code,event); 			} } 
        }
