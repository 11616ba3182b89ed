/*
 * Shows one text passed in the launching Intent, either as HTML in a WebView (ViewMode 1) or as
 * plain text in a ScrollView (ViewMode 2). Colors, font, size and layout come from small private
 * settings files read by RE and written by WR. The text is first normalized by repireText, then
 * converted by textToHtml or stripped by St; every label comes from lng, which indexes the
 * language asset lines loaded at the start of onCreate. Pos holds the scroll position shared by
 * resume and auto-scroll, and bottomPos holds the scroll range behind the percentage in the title.
 * The activity also auto-scrolls on a timer, keeps a tap counter, copies the text, and saves it
 * into named favorite sections.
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
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ShowText extends Activity {
    /**
     * Lines of the language asset; lng(n) returns entry n-1, so index 1 is the first line.
     */
    String[] LWList;
    ActionBar ActBar;
    String txtC, bkgC, alg, spk, rotS, Act;
    /**
     * True while the auto-scroll loop is running; moveTT reposts itself only while this holds, so
     * clearing it ends the loop after at most one more step.
     */
    boolean moving = false;
String RotState="rotstate";
   WebView web;
   /**
    * Last computed read percentage; a failed division leaves the previous value in place.
    */
   int per;
        String   pper ="";
    TextView speedNum,StepNum;
    String text, title, c = "";
    TextView Tview;
    LinearLayout MoveControl,MoveControl2,showBkg,TasbeehLayout;
    /**
     * Scroll offset in pixels, shared by the resume dialog (setPos), the auto-scroll loop (moveTT)
     * and getPos.
     */
    int Pos;
    ScrollView Scv;
    String encoding = "utf-8", mime = "text/html";
    Intent intent;
    /**
     * ViewMode 1 renders in the WebView and 2 in the TextView; onCreate and setViewType must
     * choose the same way, because GetCurrentPos, moveTT, setPos and bacK all branch on this
     * value.
     */
    int size, sdkV = Build.VERSION.SDK_INT, ViewMode = 1;
    String path = "FontSize";
    String bkgPath = "bkg";
     Typeface myfont;
Button b_counter; 
String Lng="Lang";
    /**
     * Order matters here: the language lines must load before any lng call, the text must be
     * repaired before it is rendered, and colors must be read before any Color.parseColor call on
     * bkgC or txtC.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show);
        // WebView mode is used on KITKAT and later, except on O_MR1, which falls back to the plain
        // TextView.
        boolean KITKAT = sdkV >= Build.VERSION_CODES.KITKAT;
        boolean FIRE = sdkV != Build.VERSION_CODES.O_MR1;
        if (KITKAT & FIRE) {
            ViewMode = 1;
        } else {
            ViewMode = 2;
        }
        
        ll=RE(Lng);
        LWList=openfile("lang/"+ll).split("\n");
bkgC=RE("bkgC");
txtC=RE("txtC"); 
alg=RE("alg");
spk=RE("spk");
rotS=RE("rotS");
String nb=RE("NB");
// Keeps the screen on while the text is shown, so auto-scrolling is not cut off by the screen
// timeout.
getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        web = (WebView) findViewById(R.id.WebShow);
        web.getSettings().setJavaScriptEnabled(true);
        // The WebView starts almost transparent; bottomWeb sets it back to opaque once the scroll
        // range has been measured, so the scroll to the bottom and back is barely visible.
        web.setAlpha(0.1f);
        
        Tview = (TextView) findViewById(R.id.Tview);
       showBkg=(LinearLayout)findViewById(R.id.showBkg);
        Scv = (ScrollView) findViewById(R.id.ShowScroll);
        // Font size comes from the "FontSize" file and falls back to 28 when that file is missing
        // or not a number.
        try {
            size = Integer.parseInt(RE(path));
        } catch (Exception e) {
            size = 28;
        }
        intent = getIntent();
		// Appending "" turns a missing extra into the string "null", which the next check then
		// replaces with an empty title.
		title = intent.getStringExtra("Title")+"";
        text = intent.getStringExtra("Text");
		if(title.equals("null")){
			title="";
		}
        text = repireText(text);
         b_counter = (Button) findViewById(R.id.show_B_Counter);
        b_counter.setText(tNum + "");
        TasbeehLayout = (LinearLayout) findViewById(R.id.showTasbeeh);
        TasbeehLayout.setVisibility(LinearLayout.GONE);
         MoveControl = (LinearLayout) findViewById(R.id.MoveControl);
        MoveControl2 = (LinearLayout) findViewById(R.id.MoveControl2);
        MoveControl.setVisibility(LinearLayout.GONE);
        MoveControl2.setVisibility(LinearLayout.GONE);
        MoveControl2.setBackgroundColor(Color.parseColor(bkgC));
        // A missing or bad "StepZ" or "STime" file keeps the field defaults of 1 pixel and 10
        // milliseconds.
        try {
            stepNum = Integer.parseInt(RE("StepZ"));
        } catch (Exception e) {}
        try {
            stepTime = Integer.parseInt(RE("STime"));
        } catch (Exception e) {}
        speedNum = (TextView) findViewById(R.id.speedNum);
        StepNum = (TextView) findViewById(R.id.stepNum);
        StepNum.setText( lng(223) + stepTime);
        speedNum.setText(lng(224) + stepNum);
                // The resume dialog appears only when position saving is enabled ("Con" is "1")
                // and a non-zero position is stored for this text.
                if(RE("Con").equals("1")){            			
	       try{Pos=getPos();}catch(Exception e){Pos=0;}
		   if(Pos!=0){
                    askResume();}
		   }

if (sdkV >= Build.VERSION_CODES.LOLLIPOP) {
	getWindow().setNavigationBarColor(Color.parseColor(bkgC));
getWindow().setStatusBarColor(Color.parseColor(bkgC));}
// Full screen is used when the "NB" setting is absent or "0"; any other value keeps the status
// bar.
if(nb.equals("")| nb.equals("0"))
getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// An empty or "Porta" setting locks portrait and "Land" locks landscape; any other
			// value leaves the orientation free.
			if(rotS.equals("")|rotS.equals("Porta")){
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}		
				else if(rotS.equals("Land")){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
        ActBar = getActionBar();
        ActBar.setDisplayUseLogoEnabled(false);
        ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(bkgC)));
ActBarTextColor(title);
TasbeehLayout.setBackgroundColor(Color.parseColor(bkgC));
MoveControl.setBackgroundColor(Color.parseColor(bkgC));		
		// An "Act" value of "0" hides the action bar; the percentage title is still updated but
		// stays hidden.
		Act=RE("Act");	
		if(Act.equals("0")){		
					ActBar.hide();}				

		// StartingAlert shows help only while "StartHelp" is empty or "1", so help appears on the
		// first two launches.
		try{
			                        if(RE("StartHelp").equals("")|RE("StartHelp").equals("1"))		
StartingAlert();	
					
			}catch(Exception e){
				
				}		
				
				
				// setBkg runs after the colors above were applied and sets the action bar and
				// system bars again from the same "bkgC" file.
				setBkg();
setViewType();
coloring();
// getBottom is delayed by 200 ms so the ScrollView has been laid out and its child bottom is
// known.
try{hn.postDelayed( getBottom,200);}catch(Exception e){}
    }


/**
 * Sets a plain title first, so that a failure while reading the color or parsing the HTML still
 * leaves a title in place.
 */
public void ActBarTextColor(String str){
	ActBar.setTitle(str); 
	try{
ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + str + "</font>"));
		}catch(Exception e){
	}	
}
public void coloring(){
     Button bb1, bb2, bb3, bb4,b;
		b=(Button)findViewById(R.id.showButton1);
		bb1 = (Button) findViewById(R.id.showButton2);
        bb2 = (Button) findViewById(R.id.showButton3);
        bb3 = (Button) findViewById(R.id.showButton4);
        bb4 = (Button) findViewById(R.id.show_B_Counter);
		Button[] arr={b,bb1,bb2,bb3,bb4};
b.setText(lng(160));bb1.setText(lng(161));bb2.setText(lng(162));bb3.setText(lng(163));
for(int i=0;i<arr.length;i++){
arr[i].setTextColor(Color.parseColor(txtC));	
    } StepNum.setTextColor(Color.parseColor(txtC));
    speedNum.setTextColor(Color.parseColor(txtC));
		
}
/**
 * All errors are swallowed, so a malformed color string leaves the earlier colors from onCreate in
 * place.
 */
public void setBkg(){
	try{
		String bkg=RE("bkgC");
		MyFunctions functions=new MyFunctions();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(functions.dc(bkg))));
		findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkg));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.parseColor(functions.dc(functions.dc(bkg))));
			getWindow().setStatusBarColor(Color.parseColor(functions.dc(functions.dc(bkg))));
		}
		findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
	}catch(Exception e){}
}
        /**
         * tNum is the tap count; cNum counts consecutive clear presses and is reset by every count
         * tap.
         */
        int tNum = 0, cNum = 0;
        public void show_B_Counter(View v) {
            cNum = 0;
            tNum += 1;
            b_counter.setText(tNum + "");
        }
        /**
         * Clearing needs two presses in a row: with tNum 7, the first press sets cNum to 1 and
         * shows a hint, and the second sets cNum to 2 and resets tNum to 0. A count tap in between
         * starts over.
         */
        public void B_Clear(View v) {
            cNum += 1;
            if (cNum % 2 == 0) {
                tNum = 0;
                b_counter.setText(tNum + "");
            } else {
                Toast.makeText(this, lng(215), 2).show();
            }
        }
/**
 * Positive restores the saved Pos after 250 ms, giving the content time to lay out; neutral turns
 * off saving for all texts by writing "Con" = "0".
 */
private void askResume() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(lng(216));
        alertDialog.setMessage(lng(217));
        alertDialog.setPositiveButton(lng(218),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hn.postDelayed(setPos, 250);
                    }
                });
        alertDialog.setNegativeButton(lng(219),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.setNeutralButton(lng(220),
new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
WR("Con","0");SimpleAlert(lng(221),
 lng(222));
}
});
alertDialog.create().show();
    }
    /**
     * Both branches attach a scroll listener that turns scrollY into a percentage of bottomPos and
     * writes it in front of the title.
     */
    public void setViewType() {
        showBkg.setBackgroundColor(Color.parseColor(bkgC));
        boolean KITKAT = sdkV >= Build.VERSION_CODES.KITKAT;
        boolean FIRE = sdkV != Build.VERSION_CODES.O_MR1;
        if (KITKAT & FIRE) {
            Tview.setVisibility(TextView.GONE);
            showInWeb(textToHtml(text));
            web.getViewTreeObserver().addOnScrollChangedListener(
new ViewTreeObserver.OnScrollChangedListener() {
@Override
public void onScrollChanged() {
int scrollY = web.getScrollY();
		try{
                // Example: scrollY 300 with bottomPos 1200 gives 25, shown as " (25%) ". While
                // bottomPos is still 0 the division throws and per keeps its old value.
                per = (scrollY * 100) /bottomPos;
				} catch(Exception e){}
				// Values from 1 to 100 are shown as they are, values over 100 are capped at "
				// (100%) ", and 0 or less shows no percentage.
				if(per > 0 & per< 101){
					pper=" ("+per+"%) ";
				}else if(per>100){pper=" (100%) ";
				}else{ pper="";}       	
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {ActBarTextColor(pper+title);}
});
                }
            });
        } else {
            // Plain mode shows the text without markup through St, in the font chosen by Getfnt
            // and at the stored size.
            web.setVisibility(WebView.GONE);
            web.setVisibility(WebView.GONE);
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + Getfnt());
            Tview.setTypeface(tf);
            Tview.setText(St(text));
            Tview.setTextSize(size);
            int TxtColor = Color.parseColor(txtC);
            Tview.setTextColor(TxtColor);
            Scv.getViewTreeObserver().addOnScrollChangedListener(
new ViewTreeObserver.OnScrollChangedListener() {@Override
public void onScrollChanged() {
int scrollY = Scv.getScrollY();
try{
per = (scrollY * 100) /bottomPos;
} catch(Exception e){}
				if(per > 0 & per< 101){
					pper=" ("+per+"%) ";
				}else if(per>100){pper=" (100%) ";
				}else{ pper="";} 
                    runOnUiThread(new Runnable(){                        @Override
                        public void run() {ActBarTextColor(pper+title);}
						
});
                }
            });
        }
    }
	private Handler moveText = new Handler();
    /**
     * Delay in milliseconds between auto-scroll steps; stepNum is the number of pixels per step.
     */
    int stepTime = 10;
/**
 * Reads the scroll offset of whichever view is active for the current ViewMode.
 */
public int GetCurrentPos(){int Pos;
if (ViewMode == 2) {
Pos = Scv.getScrollY();
}else Pos = web.getScrollY();
return Pos;
}
    int stepNum = 1;
    /**
     * One auto-scroll step: advances Pos by stepNum and reposts movePixel after stepTime while
     * moving. Example: stepNum 3 with stepTime 10 moves about 3 pixels every 10 ms.
     */
    public void moveTT() {
        Pos += stepNum;
        try{
        if (ViewMode == 2) {Scv.setScrollY(Pos);} else { web.setScrollY(Pos); }} catch(Exception e){}
        if (moving) moveText.postDelayed(movePixel, stepTime);
    }
    /**
     * Re-reads the real position before each step, so a manual scroll by the user is kept rather
     * than overwritten by the stale Pos.
     */
    private Runnable movePixel = new Runnable() {
        public void run() {Pos=GetCurrentPos();
            moveTT();
        }
    };
    /**
     * Starts auto-scroll and toggles the speed controls; unlike MStart_Stop, it does not check
     * moving, so each press posts one more callback.
     */
    public void CB_Move(View v) {Pos=GetCurrentPos();
        moveText.postDelayed(movePixel, stepTime);
        moving = true;MControl();
	}
	  public void MControl(){
		String mc=MoveControl.getVisibility()+"";
		// The visibility int becomes a string, and "8" is the value of View.GONE, so hidden panels
		// are shown and visible ones hidden.
		if(mc.equals("8")){
			MoveControl.setVisibility(View.VISIBLE);
		MoveControl2.setVisibility(View.VISIBLE);}
		
else{MoveControl.setVisibility(View.GONE);
		MoveControl2.setVisibility(View.GONE);}
	}
    /**
     * Toggles auto-scroll; stopping removes the pending movePixel so no further step runs.
     */
    public void MStart_Stop() {
        if (moving == false) { Pos=GetCurrentPos();
            moveText.postDelayed(movePixel, stepTime);moving = true;
        } else {moving = false; moveText.removeCallbacks(movePixel);
        } 
    }
    /**
     * Speed changes apply only while moving, but the value is saved and shown either way. Above
     * 100 the step drops by 5, otherwise by 1, and it is never lowered once it reaches 0.
     */
    public void CB_Slow(View v) {
        if (moving & stepNum > 0) {
if (stepNum > 100) {
stepNum -= 5;
} else stepNum -= 1;
        }
		WR("StepZ", "" + stepNum);
        speedNum.setText(lng(224) + stepNum);
        if (!moving) Toast.makeText(this, lng(225), 2).show();
    }
     /**
      * Mirror of CB_Slow: below 100 the step grows by 1, from 100 upward by 5, so 99 becomes 100
      * and then 105.
      */
     public void CB_Fast(View v) {
        if (moving) {
if(stepNum<100){
stepNum++;}else{stepNum+=5;}
        }
		WR("StepZ", stepNum + "");
        speedNum.setText(lng(224) + stepNum + "");
        if (!moving) Toast.makeText(this, lng(225), 2).show();
    }
    /**
     * From 50 milliseconds upward the delay grows by 50, below 50 by 10: 10, 20, 30, 40, 50, 100,
     * 150.
     */
    public void CB_plusTT(View v) {
        if (moving & stepTime >= 50) {
            stepTime += 50;
        } else if (moving & stepTime < 50) {
            stepTime += 10;
        }
		WR("STime", stepTime + "");
        StepNum.setText(lng(223) + stepTime + "");
        if (!moving) Toast.makeText(this, lng(225), 2).show();
    }
    /**
     * Above 50 the delay shrinks by 50 and from 11 to 50 by 10, so 100 goes to 50, then 40 and
     * down to 10, which is the floor.
     */
    public void CB_minusTT(View v) {
        if (moving & stepTime > 50) {
            stepTime -= 50;
        } else if (moving & stepTime > 10) {
            stepTime -= 10;
        }
		WR("STime", stepTime + "");
        StepNum.setText(lng(223) + stepTime + "");
        if (!moving) Toast.makeText(this, lng(225), 2).show();
    }
    /**
     * Stops the loop and toggles the control panels, hiding them when they were visible.
     */
    public void CB_Stop(View v) {
        moving = false;MControl();
        moveText.removeCallbacks(movePixel);
    }
    private Handler hn = new Handler();
	 public void TOAST(Context c, String msg) {
        Toast t = Toast.makeText(c, msg, 4);
        t.setDuration(4);
        View v = t.getView();
        v.setBackgroundResource(R.drawable.toast_bkg);
        TextView tv;
        tv = (TextView) v.findViewById(android.R.id.message);
        tv.setText(msg);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(20);
        t.show();
    }

    /**
     * Runs 1000 ms after the page finishes loading, when pageDown(true) has scrolled to the end.
     * It records that offset as the scroll range, returns to the top and makes the view opaque.
     */
    private Runnable bottomWeb = new Runnable() {
        public void run() {
            bottomPos = web.getScrollY();
web.setScrollY(0);
web.setAlpha(1.0f); 
        }
    };
    /**
     * Saves the current scroll offset under the first 40 characters of the text, then leaves; a
     * save failure is ignored so leaving still works.
     */
    public void bacK() {
        int Pos = 0;
        if (ViewMode == 2) {
            Pos = Scv.getScrollY();
        } else {
            Pos = web.getScrollY();
        }
        String str = null;
        if (text.length() >= 40) {
            str = text.substring(0, 40);
        } else str = text;
		try{
			SavPos(str,Pos);
		}catch(Exception e){}
		super.onBackPressed();
    }
    public String textToHtml(String t) {
        // Line breaks become <br> before the template is filled, because HTML would otherwise
        // collapse them.
        t = t.replace("\n", "<br>");
        String s = openfile("style");
// Longer markers that begin with a shorter marker are replaced before that shorter marker, so the
// shorter one does not consume their first characters.
s = s.replace("@size", size + "")
.replace("@text", t)
.replace("@ts", "<h3>")
.replace("@te", "</h3>")
.replace("@d", "<br>")
.replace("@#", "<br>")
.replace("@ns", "<ul>")
.replace("@ne", "</ul>")
.replace("@nn", "<li>")
.replace("@cs", "<span style=\"color:#")
.replace("@ce", ";\">")
.replace("@sp", "</span>")
.replace(".\u0651\u0651.", "</span>")
.replace(".\u0651.\u0651", "<span style=\"color:#")
.replace(".\u0651.", "<span style=\"color:#aa0000;\">")
                .replace("@bkg", "background-color : " + bkgC)
                .replace("@clr", "color : " + txtC)
                .replace("@hrC", txtC + "")
.replace("@alg", alg)
.replace("@SPK",spk)
.replace("..\u0651", ";\">")
.replace(".\u064b.", "<h4>")
.replace(".\u064b\u064b.", "</h4>")
.replace("\n<hr>", "<hr>")
.replace("<hr>\n", "<hr>")
.replace("\n<hr>", "<hr>")
.replace("<hr>\n", "<hr>")
                .replace("@Font", Getfnt())
.replace(".\u064e.", "<span style=\"color:#0000aa;\">")
.replace(".\u064e\u064e.", "</span>")
.replace(">>", "</span>")
.replace("<<", "<span style=\"color:#aa0000;\">")
.replace("))", "</span>")
.replace("((", "<span style=\"color:#0000aa;\">")
.replace("}}", "</span>")
.replace("{{", "<span style=\"color:#008800;\">");
        return s;
    }
    public void ShowHelp() {
SimpleAlert(lng(214),
openfile("lang/StartHelp_"+ll));
    }
    /**
     * Advances "StartHelp" from empty to "1" to "2" with one alert per step; from "2" on, nothing
     * is shown.
     */
    public void StartingAlert() {
		String StartT=lng(214);
		String StartTxt=openfile("lang/StartHelp_"+ll);
		if(RE("StartHelp").equals("")){
			WR("StartHelp","1");
SimpleAlert(StartT,StartTxt);		
		}else if(RE("StartHelp").equals("1")){WR("StartHelp","2");
			SimpleAlert(StartT,StartTxt);
		}
		
		}
    /**
     * Returns the stored offset whose key equals the first 40 characters of the text, or 0 when
     * nothing matches. With "abc#spPos#120#spItem#def#spPos#40" and key "def", the result is 40.
     */
    public int getPos() {
        String str = null;
        if (text.length() >= 40) {
            str = text.substring(0, 40);
        } else str = text;
        String g = RE("ShowPos");
		if (!g.equals("")) {
			int Pos=0;
            // entries are "start of text#spPos#position", joined by "#spItem#"
            String[] dat = g.split("#spItem#");
			for (int i = 0; i < dat.length; i++) {
                try{
				    if(str.equals(dat[i].split("#spPos#")[0]))					
					Pos = Integer.parseInt(dat[i].split("#spPos#")[1]);
				}catch(Exception e){}
            }
            return Pos;
        }else return 0;
		}
public void Copy(){
        ClipboardManager clipboard = (ClipboardManager)
        getSystemService(Context.CLIPBOARD_SERVICE);clipboard.setText(text);
        Toast.makeText(this, lng(44),Toast.LENGTH_LONG).show();
}

public void copy(String sm){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(sm);
        Toast.makeText(this, lng(44),Toast.LENGTH_LONG).show();
}
/**
 * Returns the screen width and height in pixels and also shows them in a toast.
 */
public float[] getInfo() {
DisplayMetrics metrics = getResources().getDisplayMetrics();float width = metrics.widthPixels;float height = metrics.heightPixels;
  Toast.makeText(this, width + " , " + height,2).show();
return new float[] {width,height}; 
}
/**
 * Menu titles come from language lines; only the AddToFav title is painted in the text color.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_zad_show, menu);            
        menu.findItem(R.id.AddToFav).setTitle(lng(133));
        menu.findItem(R.id.PlayStopText).setTitle(lng(129));
        menu.findItem(R.id.SetMoveSpeed).setTitle(lng(131));
        menu.findItem(R.id.Copy).setTitle(lng(110));
        menu.findItem(R.id.ZHelp).setTitle(lng(101));
try{
	for ( int id = 0; id < menu.size(); id++){
				MenuItem item = menu.getItem(id);
				if (item.getItemId() == R.id.AddToFav) {
	        final SpannableString s = new SpannableString(menu.getItem(id).getTitle().toString());
        s.setSpan(new ForegroundColorSpan(Color.parseColor(txtC)), 0, s.length(), 0);
					item.setTitle(s);
	}}}catch(Exception e){}
        return super.onCreateOptionsMenu(menu);
    }
@Override
public boolean onOptionsItemSelected(MenuItem item) {
// Handle item selection
switch (item.getItemId()) {
case R.id.AddToFav:
AddToFav(text);
return true;
case R.id.PlayStopText:
MStart_Stop();
return true;
case R.id.SetMoveSpeed:
MControl();
return true;
case R.id.Copy:CopyText();return true;
case R.id.ZHelp:ShowHelp();return true;
default:
return super.onOptionsItemSelected(item);
}
}
    /**
     * Copies the text with its markup markers removed, unlike Copy, which copies it as stored.
     */
    public void CopyText(){
        copy(St(text));
    }
    /**
     * Rewrites "ShowPos" with an existing key's entry replaced in place, or with a new entry
     * appended. Each loop pass adds a leading "#spItem#", and the first one is removed at the end.
     */
    public void SavPos (String str,int Pos){String g = RE("ShowPos");String finl="";
        if(g.equals("")){
          finl+=str+"#spPos#"+Pos;
		}else{	
            String[] dat = g.split("#spItem#");boolean f=false;
            for (int i = 0; i < dat.length; i++) {
				try{
				if(str.equals(dat[i].split("#spPos#")[0])){
finl+="#spItem#"+str+"#spPos#"+Pos;f=true;   
				}else{finl+="#spItem#"+dat[i];}}
                catch(Exception e){}}
			if(!f){
				finl+="#spItem#"+str+"#spPos#"+Pos;}
			if(finl.startsWith("#spItem#")){
				finl=finl.replaceFirst("#spItem#","");}}WR("ShowPos",finl);}
    /**
     * Back saves the position only when "Con" is "1". Volume-up is consumed to show or hide the
     * counter, so it no longer changes the volume here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
            switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
if(RE("Con").equals("1")){bacK();}else{super.onBackPressed();}
                   returnValue =true; break;
            case KeyEvent.KEYCODE_VOLUME_UP:
{if(tasbeeh==false){TasbeehLayout.setVisibility(LinearLayout.VISIBLE);tasbeeh=true;}else{TasbeehLayout.setVisibility(LinearLayout.GONE);tasbeeh=false;}
returnValue =true; break;}
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }
    /**
     * Favorites format: sections are joined by MSB, each is a name and its entries separated by
     * SSB, and entries are joined by SP.
     */
    String fullTextDB="";String SP="#StartNewText";
    String MSB="#MSB#";String SSB="#&&&#";
String SecName="";boolean tasbeeh=false;
String SdDB="/sdcard/.ZSSDB.db";String DB="ZMDB";

/**
 * Builds the list labels for the favorite sections and keeps the raw data in fullTextDB. Names of
 * one or two spaces are left out, and each label is the first 40 characters plus ".." cut at the
 * first line break.
 */
public String[] sectionName(){String fav=ReFav();
       if(((fav.indexOf(SSB)==-1))&(!(fav.equals("")))){
		   fav=lng(226)+SSB+fav;
		   }fullTextDB=fav;
        String names="";String[] sections=fav.split(MSB);
            for(int i=0;i<sections.length;i++){
                if(!(sections[i].split(SSB)[0].equals(" ")|sections[i].split(SSB)[0].equals("  "))){
                names+="##"+sections[i].split(SSB)[0];
            }}names=names.replaceFirst("##","");
        sections=fav.split(MSB);String[] fullNames=StH(names).split("##");
        String[] shortNames=new String[fullNames.length]; 
        for(int j=0;j<fullNames.length;j++){
// A name shorter than 40 characters makes substring throw, and the catch then uses the whole name.
try{shortNames[j]=(fullNames[j].substring(0,40)+"..").split("\n")[0]; }catch(Exception e){shortNames[j]=fullNames[j];}
		
        }return shortNames;
}
/**
 * Reads favorites from the private file, taking the external file only when the private copy is
 * empty. Data without a section separator is wrapped in one default section with a trailing space.
 */
public String ReFav(){
String sdFavRead=SdRead(SdDB); 
String bFav;
try{
bFav=ReFast(DB);
}catch(Exception e){
bFav=RE(DB);
}
             if(!(sdFavRead.equals("error")|sdFavRead.equals(""))){
               if(bFav.equals("")){
               if(bFav.equals("")){bFav +=SP+sdFavRead;}else{bFav="";}
               }
             }if(bFav.startsWith(SP)){bFav=bFav.replaceFirst(SP,""); } 
if((bFav.indexOf(SSB)==-1)&(!(bFav.equals("")))){
		   return lng(226)+SSB+bFav+" ";}
return bFav;
}
    /**
     * Also sets SecName as a side effect; WrFav relies on this to find the section it rewrites, so
     * getSecText must run first.
     */
    public String getSecText(int indx){
        String res="";
try{String sec=ReFav().split(MSB)[indx];SecName=sec.split(SSB)[0];res=sec.split(SSB)[1];} catch(Exception e){}
return res;
    }
/**
 * "no" starts a fresh store with one default section. Otherwise txt is appended to section indx
 * unless that section already contains it, in which case a toast reports it and nothing is
 * written.
 */
public void WrFav(String str,int indx,String txt){
if(str.equals("no")){String fav1=lng(226)+SSB+txt;
SdWrite(SdDB,fav1);WR(DB,fav1);
}else{String fullTxt=getSecText(indx);
if(fullTxt.indexOf(txt)==-1){String fullTxt2=fullTxt+SP+txt;
if(fullTxt2.startsWith(SP)){fullTxt2=fullTxt2.replaceFirst(SP,""); }
String[] fullTxtAr=fullTxt2.split(SP);
String fullTxt3="";
for(int j=0;j<fullTxtAr.length;j++){
// Entries made of one space are dropped while the section is rebuilt.
if(!(fullTxtAr[j].equals(" ")))
fullTxt3+=SP+fullTxtAr[j];}
if(fullTxt3.startsWith(SP)){fullTxt3=fullTxt3.replaceFirst(SP,""); }
String finalTxt="";
String[] fullDB=ReFav().split(MSB);
// Rebuilds the store with only the section whose name equals SecName replaced, then writes it to
// both the external file and the private file.
for(int k=0;k<fullDB.length;k++){
if(fullDB[k].split(SSB)[0].equals(SecName)){
finalTxt+=MSB+SecName+SSB+fullTxt3;}else finalTxt+=MSB+fullDB[k];
}
if(finalTxt.startsWith(MSB)){finalTxt=finalTxt.replaceFirst(MSB,""); }
SdWrite(SdDB,finalTxt);
WR(DB,finalTxt);Toast.makeText(getApplicationContext(),lng(46),Toast.LENGTH_SHORT).show();
return;}
Toast.makeText(getApplicationContext(),lng(227),2).show();}
}
public void AddToFav(final  String str){
AlertDialog.Builder builder = new AlertDialog.Builder(this);
builder.setTitle(lng(27));
String[] add = sectionName();
                // An empty store yields one empty label, so the text goes straight into a new
                // default section without a dialog.
                if(add.length==1&add[0].equals("")){
				WrFav("no",0,str);Toast.makeText(getApplicationContext(),lng(46), Toast.LENGTH_SHORT).show();
				}
                else{
builder.setItems(add, new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {
// which counts only the sections sectionName() lists; skip the blank-titled ones it leaves out.
String[] all=ReFav().split(MSB);
// Example: sections A, " ", B are listed as A, B, and choosing B gives which 1. At d 1 the blank
// section raises which to 2, which is B's real index.
for(int d=0;d<=which&d<all.length;d++){String t=all[d].split(SSB)[0];if(t.equals(" ")|t.equals("  "))which++;}
WrFav("ff",which,str);
}});                builder.create().show();}}
/**
 * Shows a custom dialog from the new_detials layout and falls back to a plain AlertDialog if
 * building it fails.
 */
public void SimpleAlert(String tt,String mess){
		try{final Dialog d = new Dialog(this);
d.requestWindowFeature(Window.FEATURE_NO_TITLE);d.setContentView(R.layout.new_detials);
d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));d.show();TextView Title=(TextView)d.findViewById(R.id.newdetialsTitle);
TextView Message=(TextView)d.findViewById(R.id.newdetialsMessage); Button ok=(Button)d.findViewById(R.id.newdetialsOk);
ok.setText(lng(105));Title.setText(tt);Message.setText(mess);Title.setTextColor(Color.WHITE);Message.setTextColor(Color.BLACK);
ok.setTextColor(Color.BLACK);
ok.setOnClickListener(new View.OnClickListener() {@Override
public void onClick(View v) {d.cancel();}});
}catch(Exception e){try{SimpleAlert2(tt,mess);}catch(Exception en){}}
}
public void SimpleAlert2(String tt,String ss){
AlertDialog a= new AlertDialog.Builder(this).create();a.setTitle(tt);a.setMessage(ss);
a.setButton(AlertDialog.BUTTON_NEUTRAL, lng(105),new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});    a.show();}
/**
 * Reads a whole private file in blocks of up to 200000 characters and returns "" on any error.
 */
public String ReFast(String DB){
	String bFav="";
try{
InputStream instream = openFileInput(DB);
InputStreamReader inputreader = new InputStreamReader(instream);
char[] inputBuffer = new char[200000];
String s = "";
int numRead;
while ((numRead = inputreader.read(inputBuffer))>0) {
String topage = String.copyValueOf(inputBuffer, 0, numRead);
s += topage;}
inputreader.close();bFav=s;
} catch (Exception nn) {
}return bFav;
}
/**
 * The font index comes from the "fnt" file and defaults to 0, the first name in the list.
 */
public String Getfnt(){
String[] fnts={"Al-QuranAlKareem.ttf","DTHULUTH.TTF","DTNASKH1.TTF","FRSSPBL.TTF","majalla.ttf","majallab.ttf",
"PTBLDHAD.TTF","tahomabd.ttf","tradbdo.ttf","trado.ttf"};int fv=0;
try{fv=Integer.parseInt(RE("fnt"));}catch(Exception e){}return fnts[fv];}
    /**
     * Loads the HTML with no base URL; the client's onPageFinished then jumps to the bottom and
     * schedules bottomWeb to measure the scroll range.
     */
    public void showInWeb(String html) {
        web.loadDataWithBaseURL(null, html, mime, encoding, null);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
web.pageDown(true);
hn.postDelayed(bottomWeb, 1000);
            }
        });
    }
    int bottomPos = 0;
String ll="ar";
/**
 * Language index n maps to line n-1; an index out of range, or a list that failed to load, yields
 * "Null".
 */
public String lng(int lng){String ss="Null";try{
ss=LWList[lng-1];}catch(Exception e){ss="Null";
}return ss;
}
/**
 * Writes the whole string to the file, replacing any old content, and on success records the path
 * under "fpath" in this activity's preferences.
 */
public void SdWrite(String file,String in){
File f = new File(file);
try (FileWriter fw = new FileWriter(f)) {
  fw.write(in);
  fw.close();
  SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
  SharedPreferences.Editor ed = pref.edit();
  ed.putString("fpath", f.getPath());
  ed.commit();
} catch (Exception e) {
}
}public String SdRead(String fil) {String content="error";
// Returns "error" on IOException; otherwise each line ends in "\n", so the result gains a trailing
// line break.
File f = new File(fil);  
try (FileReader fr = new FileReader(f))
{
StringBuilder fileContent = new StringBuilder();
BufferedReader br = new BufferedReader(fr);
String line = "";
while ((line = br.readLine()) != null) {
fileContent.append(line + "\n");}
content=fileContent.toString();
} catch (IOException e) {} return content; }

/**
 * Turns marked-up text into plain text: most markers become spaces, line and rule markers become
 * line breaks, and bracket color pairs are removed.
 */
public String St(String strip){strip=strip.replace("@ts"," ");
strip=strip.replace("@te"," ");
                strip=strip.replace("@d","\n");
                strip=strip.replace("@#","\n");
                strip=strip.replace("@ns"," ");
                strip=strip.replace("@ne"," ");
                strip=strip.replace("@nn"," ");
                strip=strip.replace("@cs", " ");
                strip=strip.replace("@ce", " ");
                strip=strip.replace("@sp"," ");
                strip=strip.replace(".\u0651\u0651."," ");
strip=strip.replace(".\u0651.\u0651"," ");
                strip=strip.replace(".\u0651."," ");
strip=strip.replace("@bkg"," ");
strip=strip.replace("@clr"," ");
strip=strip.replace("@hrC"," ");
strip=strip.replace("@alg"," ");
strip=strip.replace("@SPK"," ");
                strip=strip.replace("..\u0651"," ");
                strip=strip.replace(".\u064b."," ");
                strip=strip.replace(".\u064b\u064b."," ");
strip=strip.replace("@Font"," ");
strip=strip.replace("<hr>","\n");
 strip=strip.replace(".\u064e."," ");
 strip=strip.replace(".\u064e\u064e."," ");
strip=strip.replace("((","");
strip=strip.replace("))","");
strip=strip.replace("<<","");
strip=strip.replace(">>","");
strip=strip.replace("{{","");
strip=strip.replace("}}","");
return strip;}
     /**
      * Rewrites a fixed list of character sequences, turns "," into another character and
      * non-breaking spaces into plain spaces, and turns "-----" into <hr> without the line breaks
      * next to it.
      */
     public String repireText(String rt) {
        rt=rt.replace("\u0644\u0644\u0651\u064e\u0647","\u0644\u0644\u0647");
        rt=rt.replace("\u0644\u0644\u0651\u0647", "\u0644\u0644\u0647");
		rt=rt.replace("\u0644\u0644\u0651\u064e\u0670\u0647", "\u0644\u0644\u0647");
   rt=rt.replace("\u0644\u0645", "\u0644\u0640\u0645");
   rt=rt.replace("\u0644\u0652\u0645", "\u0644\u0652\u0640\u0645");
   rt=rt.replace("\u0644\u064e\u0645", "\u0644\u064e\u0640\u0645");
   rt=rt.replace("\u0644\u0650\u0645", "\u0644\u0650\u0640\u0645");
   rt=rt.replace("\u0644\u064f\u0645", "\u0644\u064f\u0640\u0645");
   rt=rt.replace("\u0627\u0644\u0644\u0647\u0645", "\u0627\u0644\u0644\u0651\u064e\u0647\u064f\u0645\u0651\u064e");
   rt=rt.replace("(\u0635)", "(\u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0622\u0644\u0647)");
   rt=rt.replace("( \u0635 )", "(\u0635\u0644\u0649 \u0627\u0644\u0644\u0647 \u0639\u0644\u064a\u0647 \u0648\u0622\u0644\u0647)");
   rt=rt.replace(",", "\u060c");
   rt=rt.replace("\u00a0", " ");
   rt=rt.replace("-----", "<hr>");
rt=rt.replace("\n<hr>", "<hr>");
rt=rt.replace("<hr>\n", "<hr>");
return rt;
    }
  /**
   * Reads a whole private settings file; a missing or unreadable file yields "", which callers
   * treat as the unset state.
   */
  public String RE(String FilName){String HH="";
		try{
InputStream instream = openFileInput(FilName);
InputStreamReader inputreader = new InputStreamReader(instream);
char[] inputBuffer = new char[20000];
String s = "";
int numRead;
while ((numRead = inputreader.read(inputBuffer))>0) {
String topage = String.copyValueOf(inputBuffer, 0, numRead);
s += topage;
}
inputreader.close();   
HH=s;
} catch (Exception nn) {
}return HH;
	}
   
   
   /**
    * Replaces the file's content in private mode; failures are ignored, so a failed write leaves
    * the old value.
    */
   public void WR(String FilName,String Text){
try {
OutputStreamWriter out = new OutputStreamWriter(openFileOutput(FilName, MODE_PRIVATE));
out.write(Text+"");
out.close();
} catch (Exception e) {}}
    /**
     * Restores Pos in the active view; it is posted after a delay so the content has been laid out
     * first.
     */
    private Runnable setPos = new Runnable() {
        public void run() {
try{if (ViewMode == 2) { Scv.setScrollY(Pos);} else {web.setScrollY(Pos);}}catch(Exception  e){ }} 
    };
    // distance from the current scroll position to the bottom of the text view
    private Runnable getBottom = new Runnable() {
        public void run() {
            // Only ViewMode 2 is measured here; in WebView mode bottomWeb sets bottomPos.
            if (ViewMode != 1) {
                bottomPos = Scv.getChildAt(Scv.getChildCount() - 1).getBottom() + Scv.getPaddingBottom()
                        - (Scv.getScrollY() + Scv.getHeight());
            }
        }
    };
/**
 * Reads an asset whole, sized by available(). On failure it returns the exception's text instead
 * of "", so callers receive that text as content.
 */
public String openfile(String FileName){
InputStream iS;String ts="";
try{iS=getAssets().open(FileName);int length=iS.available();
byte[] b = new byte[length];iS.read(b);
iS.close();ts = new String(b);
}catch(Exception e){ts=e.toString();} return ts;
}
/**
 * Removes a fixed set of characters and the bracket color markers; sectionName uses it to build
 * list labels.
 */
public String StH(String rm){
   rm=rm.replace("\u0651","");
 rm=rm.replace("\u064b","");
 rm=rm.replace("\u064c","");
 rm=rm.replace("\u064d","");
 rm=rm.replace("\u0652","");
 rm=rm.replace("\u0654","");
 rm=rm.replace("\u0655","");
 rm=rm.replace("\u0640","");
 rm=rm.replace("\u064e","");
 rm=rm.replace("\u064f","");
 rm=rm.replace("\u0650","");
 rm=rm.replace("\u0653","");
 rm=rm.replace("\u0670","");
 rm=rm.replace("\u0656","");
 rm=rm.replace("((","");
rm=rm.replace("))","");
rm=rm.replace("<<","");
 rm=rm.replace(">>","");
 rm=rm.replace("{{","");
rm=rm.replace("}}","");
return rm;}
}
