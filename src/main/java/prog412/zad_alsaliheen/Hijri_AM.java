/*
 * Shows the acts and prayers for the current Hijri day on an Android screen. At creation it works
 * out today's Hijri day and month with Joda-Time's Islamic chronology, shifted by corrections read
 * from app-private files, and values passed in the launching intent can replace them. It then
 * loads the matching text assets from the aamal folders, hides each button whose text is missing,
 * and labels the rest from a language file read by line number. Tap handlers pass the loaded text
 * to ShowText, or to Text2List when the text holds several parts joined by "&&". It also makes
 * sure a daily 4 AM broadcast alarm is registered.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class Hijri_AM extends Activity {
	/**
	 * When several assets apply to one button, their texts are joined with "&&". The tap handlers
	 * test for that marker to choose between ShowText and Text2List.
	 */
	String dayText="";
	String monthText="";
	String nextMonthText="";
	String nightText="";
	Button daily ;
	Button month ;
	Button privateDay ;
	Button doaa_daily ;
	Button to_taaqibat ;
	Button monasabat;
	Button to_night ;
	Button to_next_month ;
	Button nextDay;
	
	TextView hijriDateView;
	
	String hijriDateText="";
	String dayFilePath="0000";
	
	/**
	 * Lng is the name of the private file that stores the chosen language code. language keeps
	 * "ar" only until onCreate replaces it with that file's contents.
	 */
	String Lng="Lang";
	String language="ar";
	/**
	 * Holds the language file split on newlines; lng(n) reads entry n-1.
	 */
	String LWList[];
	
	String nextD="";
	/**
	 * Holds the "Main" extra as a string. A missing extra becomes "null", because null + "" gives
	 * the text "null", and the back key tests for that text.
	 */
	String mainA="";
	int hijriMonth=0;
	int hijriDay=0;
	/**
	 * Added to the day shift in getHijriDate. It is read in onCreate before the title date is
	 * computed.
	 */
	int autoCor=0;
	ActionBar ActBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hijri_am);
		// The language list must be loaded before any lng call, since lng reads LWList.
		language=RE(Lng);
		String mixedText=openfile("lang/"+language);
		LWList=mixedText.split("\n");
		
		ActBar=getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		
		try{
			// autoCor has to be set before SetTitleHijriDate, because getHijriDate uses it. A
			// missing or non-numeric file leaves it at 0.
			autoCor=Integer.parseInt(RE("auto_cor"));
		}catch(Exception e){}
		// Sets hijriDay and hijriMonth from today's Hijri date and fills hijriDateText, which the
		// display check below relies on.
		SetTitleHijriDate();
		try{checkAlarm();}catch(Exception e){}
		Intent i=getIntent();
		try{
			// Intent extras override the computed date. If M parses but D does not, the month is
			// already replaced while the day keeps its computed value.
			hijriMonth=Integer.parseInt(i.getStringExtra("M"));
			hijriDay=Integer.parseInt(i.getStringExtra("D"));
		}catch(Exception e){}
		try{mainA=i.getStringExtra("Main")+"";}catch(Exception e){}
		
		monasabat=(Button)findViewById(R.id.toMonasabat);
		daily=(Button)findViewById(R.id.toDaily);
		privateDay =(Button)findViewById(R.id.toDay);
		nextDay = (Button)findViewById(R.id.tomoro);
		month =(Button)findViewById(R.id.toThisMonth);
		to_next_month = (Button)findViewById(R.id.toNextMonth);
		doaa_daily = (Button)findViewById(R.id.doaa_daily);
		to_night = (Button)findViewById(R.id.to_night);
		to_taaqibat = (Button)findViewById(R.id.toTaaqibat);
		hijriDateView = (TextView)findViewById(R.id.hijri_amTextView);
		
		//إظهار التاريخ الهجري
		if (("" + hijriDateText).equals("") | ("" + hijriDateText).equals("null")) {
		}else {
			hijriDateView.setText(hijriDateText);
			try{month.setText(lng(229)+" "+"" + mName(hijriMonth));
			}catch(Exception e){}
		}
		
		
		monasabat.setText(lng(228));
		
		doaa_daily.setText(arNum(lng(230)+" "+ hijriDay));
		privateDay .setText(lng(233));
		nextDay.setText(lng(235));
		
		to_night.setText(lng(234));
		to_taaqibat.setText(lng(232));
		
		
		// A zero day or month means neither the title date nor the extras gave a usable date, so
		// every date-dependent button is hidden.
		if (hijriMonth== 0 | hijriDay== 0) {
			monasabat.setVisibility(View.GONE);
			privateDay .setVisibility(View.GONE);
			month .setVisibility(View.GONE);
			nextDay.setVisibility(View.GONE);
			doaa_daily.setVisibility(View.GONE);
			to_night.setVisibility(View.GONE);
			to_next_month.setVisibility(View.GONE);
		}
		
		DOW();
		
		// The path uses a zero-padded month and day; for example, monthDay(3,7) gives "0307".
		dayFilePath="aamal/"+monthDay(hijriMonth, hijriDay);
		dayText= openfile(dayFilePath);
		// On the first day of a month the general Yom1 text is appended. The "&&" goes in only
		// when a day-specific text already exists, so the joined text never starts with an empty
		// part.
		if (hijriDay== 1) {
			if (dayText.equals("")) {
				dayText+=openfile("aamal/Yom1");
			}else {
				dayText+="&&"+openfile("aamal/Yom1");
			}
		}
		if (dayText.equals("")) {
			privateDay .setVisibility(View.GONE);
		}

		nightText=openfile("aamal/L"+monthDay(hijriMonth, hijriDay));
		// Days 29 and 30 may be the month's last day, so the Laila1 text for the coming night is
		// appended in the same way.
		if (hijriDay== 29 | hijriDay== 30) {
			if (nightText.equals("")) {
				nightText+=openfile("aamal/Laila1");
			}else {
				nightText+="&&"+openfile("aamal/Laila1");
			}
		}
		if (nightText.equals("")) {
			to_night.setVisibility(View.GONE);
		}

		// getDM_Hijri(1) gives tomorrow as MMDD. On days 29 and 30 tomorrow may be the 1st, hence
		// Yom1.
		nextD=openfile("aamal/"+getDM_Hijri(1));
		if (hijriDay== 29 | hijriDay== 30) {
			if (nextD.equals("")) {
				nextD+=openfile("aamal/Yom1");
			}else{
				nextD+="&&"+openfile("aamal/Yom1");
			}
		}
		if (nextD.equals("")) {
			nextDay.setVisibility(View.GONE);
		}

		String TMT= hijriMonth+"";
		if (hijriMonth < 10) {
			TMT="0"+hijriMonth;
		}
		monthText=openfile("aamal/"+TMT);
		if (monthText.equals("")) {
			month.setVisibility(View.GONE);
		}

		// The next month's text is offered only on days 29 and 30. Month 12 wraps to file 01, and
		// mName(13) also gives the first month's name, so the label and the file agree.
		if (hijriDay== 29 | hijriDay== 30) {
			int nM=hijriMonth+1;
			if (nM==13) {nM=1;}
			String TM=nM+"";
			if (nM<10) {
				TM="0"+nM;
			}
			nextMonthText=openfile("aamal/"+TM);
			if (nextMonthText.equals("")) {
				to_next_month.setVisibility(View.GONE);
			}else {
				to_next_month.setText(lng(231)+" "+ mName((hijriMonth+1)));
				to_next_month.setVisibility(View.VISIBLE);
			}
		}else {
			to_next_month.setVisibility(View.GONE);
		}
		setBkg();
		coloring();
		
	}

	public void coloring() {
		String textColor=RE("txtC");
		hijriDateView.setTextColor(Color.parseColor(textColor));
		
		// The buttons are looked up again by id rather than taken from the fields; to_next_month
		// is not in this list.
		Button[] list={
			(Button)findViewById(R.id.toMonasabat),
			(Button)findViewById(R.id.toDaily),
			(Button)findViewById(R.id.doaa_daily),
			(Button)findViewById(R.id.toDay),
			(Button)findViewById(R.id.to_night),
			(Button)findViewById(R.id.tomoro),
			(Button)findViewById(R.id.toThisMonth),
			(Button)findViewById(R.id.toTaaqibat)
		};
		for(int i=0; i<list.length; i++){
			// Each button is colored inside its own try, so one failure does not stop the rest.
			try{
			list[i].setTextColor(Color.parseColor(textColor));
			}catch(Exception x){}
		}
	}
	
	public void ActBarTextColor(String txt){
		// The plain title is set first, so it stays if reading the color or building the HTML
		// fails.
		ActBar.setTitle(txt);
		try{
		String textColor=RE("txtC");
		ActBar.setTitle(Html.fromHtml("<font color=\""+textColor+"\">"+txt+"</font>"));
		}catch(Exception e){}
	}

	public void setBkg() {
		try{
			String bkgColor = RE("bkgC");
			
			MyFunctions Mf=new MyFunctions();
			// The action bar and the system bars take colors derived from bkgColor through
			// MyFunctions, while the layout uses bkgColor as is. Any failure ends the whole block
			// and leaves the colors already set in place.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Mf.dc(bkgColor))));
			
			
			LinearLayout BKG= (LinearLayout)findViewById(R.id.mbkg);
			BKG.setBackgroundColor(Color.parseColor(bkgColor));
			// setNavigationBarColor and setStatusBarColor exist only from API 21, hence the
			// version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(Mf.dc(Mf.dc(bkgColor))));
				getWindow().setStatusBarColor(Color.parseColor(Mf.dc(Mf.dc(bkgColor))));
				}
			
			View line=findViewById(R.id.horizantal_line);
			line.setBackgroundColor(Color.parseColor(RE("txtC")));
			
		}catch(Exception e){}
	}

	public void checkAlarm() {
		// schedule the daily notification only if it is not already pending
		Intent in = new Intent(getApplicationContext(), prog412.zad_alsaliheen.Notification_reciever.class);
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists. The request code 100
		// and the receiver class must match those in setAlarmNotify, otherwise the alarm would be
		// registered again on every launch.
		PendingIntent isWorking = PendingIntent.getBroadcast(getApplicationContext(), 100, in, PendingIntent.FLAG_NO_CREATE);

		if (isWorking != null) {}
		else{
			try{
			setAlarmNotify();
			}catch(Exception e){}
			}
			
		}

	public void setAlarmNotify() { 

		Calendar calendar = Calendar.getInstance();
        // The trigger is 4:00 of the current day even if that time has passed. AlarmManager fires
        // a trigger time in the past right away, then repeats every day.
        calendar.set(Calendar.HOUR_OF_DAY, 4); // 4 AM
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
		Intent in = new Intent(getApplicationContext(), prog412.zad_alsaliheen.Notification_reciever.class);
		// FLAG_UPDATE_CURRENT reuses the same PendingIntent that checkAlarm looks for under
		// request code 100.
		PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, in, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pIntent);
		}

	public void SetTitleHijriDate() {
		String hijriDate =getHijriDate(0);

		String H_month="",H_year="";
		
		String title="";
		// getHijriDate returns year/month/day, so the parts are read at indexes 0, 1 and 2. If any
		// part fails to parse, title stays empty and an empty title is shown.
		String parts[]=hijriDate.split("/");
		
		try{
			hijriDay=Integer.parseInt(parts[2]);
			// Day 29 is shown as 30 when the CLast file holds today's day count.
			if (countsAsThirtieth(hijriDay)) {hijriDay=30;}
			hijriMonth=Integer.parseInt(parts[1]);
			H_month= mName(hijriMonth);
			int H_YEAR=Integer.parseInt(parts[0]);
			H_year=arNum(H_YEAR+" هـ ");
			title=arNum(hijriDay+"")+" / "+H_month+" / "+H_year;
			
		}catch(Exception e){}
			
		hijriDateText=title;
			ActBarTextColor(hijriDateText);
	
	}
	
	// true when day 29 was already marked (stored in "CLast") as the last day of the month today
	public boolean countsAsThirtieth(int day){
		if (day==29){
			// Today is counted as whole days since the Unix epoch in UTC, for example "19800". The
			// day is flagged only if CLast holds exactly that text.
			String today=(System.currentTimeMillis()/1000/86400)+"";
			String CLast=RE("CLast");
			if (today.equals(CLast)) {
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Digits are replaced one by one with Arabic-Indic forms, so "29" becomes "٢٩"; other
	 * characters pass through. For Persian the work goes to faNum.
	 */
	public String arNum(String num){
		String result="";
		if (language.equals("fa")) {
			result=faNum(num);
		}else {
			result=num
			.replace("0", "٠")
			.replace("1", "١")
			.replace("2", "٢")
			.replace("3", "٣")
			.replace("4", "٤")
			.replace("5", "٥")
			.replace("6", "٦")
			.replace("7", "٧")
			.replace("8", "٨")
			.replace("9", "٩");
		}
				return result;
	}
	
	/**
	 * Uses the same mapping as arNum, except that 4, 5 and 6 take the Persian forms.
	 */
	public String faNum(String num) {
		String f = num.replace("0", "٠");
			f=f.replace("1", "١");
			f=f.replace("2", "٢");
			f=f.replace("3", "٣");
			f=f.replace("4", "۴");
			f=f.replace("5", "۵");
			f=f.replace("6", "۶");
			f=f.replace("7", "٧");
			f=f.replace("8", "٨");
			f=f.replace("9", "٩");
		return f;
	}

	public void toDaily(View v) {
		Intent i = new Intent(this, List3.class);
		startActivity(i);
	}

	/**
	 * Months 1 to 12 map to indexes 0 to 11, and 13 maps to index 0, so mName(12 + 1) gives the
	 * first month. Values below 1 or above 24 fall outside the array.
	 */
	public String mName(int month) {
		if (month>12) {
			month-=13;
			}else{
				month-=1;
				}
		String hijriMonths[]={
			"محرم","صَفَر","ربيع الأول","ربيع الثاني","جمادى الأولى", "جمادى الآخرة","رجب","شعبان","رمضان","شوال","ذو القعدة","ذو الحجة"
		};
		return hijriMonths[month];
	}

	public void toNextMonth(View v) {

		String mainTxt=nextMonthText;
		String Title=to_next_month.getText().toString();

		// Without the "&&" marker the text is shown as one page. Otherwise the whole joined text
		// goes to Text2List under the txtInd key. toThisMonth, toDay, toNight and tomoro follow
		// the same rule.
		if (mainTxt.indexOf("&&") == -1) {
			Intent i=new Intent(this,ShowText.class);
			i.putExtra("Text",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}else {
			Intent i=new Intent(this,Text2List.class);
			i.putExtra("txtInd",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}
		
	}

	public void toThisMonth(View v) {

		String mainTxt=monthText;
		String Title=month.getText().toString();

		if (mainTxt.indexOf("&&") == -1) {
			Intent i=new Intent(this,ShowText.class);
			i.putExtra("Text",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}else {
			Intent i=new Intent(this,Text2List.class);
			i.putExtra("txtInd",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}
	}

	public void toMonasabat(View v) {
		Intent i=new Intent(this,Monasabat.class);
		// The date goes out as strings under the same M and D keys this screen reads from its own
		// intent.
		i.putExtra("M",hijriMonth+"");
		i.putExtra("D",hijriDay+"");
		startActivity(i);
	}

	public String monthDay(int month,int day) {
		String m=month+"";
		String d=day+"";
		if (month<10) {m="0"+month;}
		if (day<10) {d="0"+day;}
		
		return m+""+d;
	}

	public void toTaaqibat(View v) {
		String mainTxt =openfile("dailyf/taaqibat");
		// The month number is not zero-padded here, so month 9 reads aamal/TQ9. When that asset
		// exists, it is appended after the general list.
		String Ta=openfile("aamal/TQ"+hijriMonth);
		if (!Ta.equals("")) {
			mainTxt+="&&"+Ta;
		}
		Intent i=new Intent(this,Text2List.class);
		i.putExtra("txtInd",mainTxt);
		// Text2List is used even when the text has no "&&", with the TAAQIBAT extra set to "1".
		i.putExtra("TAAQIBAT","1");
		i.putExtra("Title",lng(232));
		startActivity(i);
	}

	public void toDay(View v) {
		String mainTxt=dayText;
		String Title= lng(233);

		if (mainTxt.indexOf("&&") == -1) {
			Intent i=new Intent(this,ShowText.class);
			i.putExtra("Text",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}else {
			Intent i=new Intent(this,Text2List.class);
			i.putExtra("txtInd",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}
	}

	public void toNight(View v) {
		String mainTxt=nightText;
		String Title=lng(234);
		if (mainTxt.indexOf("&&") == -1) {
			Intent i=new Intent(this,ShowText.class);
			i.putExtra("Text",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}else {
			Intent i=new Intent(this,Text2List.class);
			i.putExtra("txtInd",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}
	}

	public void tomoro(View v) {
		String mainTxt=nextD;
		String Title=lng(235);
		if (mainTxt.indexOf("&&") == -1) {
			Intent i=new Intent(this,ShowText.class);
			i.putExtra("Text",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}else {
			Intent i=new Intent(this,Text2List.class);
			i.putExtra("txtInd",mainTxt);
			i.putExtra("Title", Title);
			startActivity(i);
		}

	}

	public void DoaaDaily(View v) {
		Intent i=new Intent(this,ShowText.class);
		i.putExtra("Title", (lng(236)+" "+ hijriDay+" "+lng(237)));
		
		String day=hijriDay+"";
		// The day is padded to two digits, so day 7 reads doaa_dailyf/07. Entry 238 of the
		// language file is shown when that asset is missing or empty.
		if (hijriDay < 10) {
			day="0"+hijriDay;
		}
		String mainTxt=openfile("doaa_dailyf/"+day);
		if (mainTxt.equals("")) {
			mainTxt=lng(238);
		}
		i.putExtra("Text",mainTxt);
		startActivity(i);
	}

	public String getDM_Hijri(int dayPlus) {
		// Converts the date at offset dayPlus to MMDD, so 1445/9/05 gives "0905". If any part
		// fails to parse, the result is empty.
		String parts[]=getHijriDate(dayPlus).split("/");
		String dayMonth="";
		try{
		int day=Integer.parseInt(parts[2]);
		int month=Integer.parseInt(parts[1]);
		// the year has to be numeric as well
		Integer.parseInt(parts[0]);
		dayMonth=monthDay(month, day);
		}catch(Exception e){}
		return dayMonth;
	}

	public String getHijriDate(int plus) {
		try{
		// A correction stored in the Hijry__Correct file is added to the offset; a missing or
		// non-numeric file adds nothing.
		plus +=Integer.parseInt(RE("Hijry__Correct"));
		}catch(Exception e){}
		String output="";
		try{
			// The shift is the offset minus one plus autoCor. With no corrections, plus = 0 gives
			// a shift of -1, one civil day back.
			int shift=plus-1+autoCor;
			DateTime dateTime = DateTime.now();
			
			if (shift < 0) {
				dateTime = dateTime.minusDays(shift * -1);
				} else if (shift == 0) {
					
					} else if (shift > 0) {
						dateTime = dateTime.plusDays(shift);
						}
						// The time is reset to the start of the day (the first valid time where a
						// DST gap skips midnight) before the chronology switch, so the Islamic date
						// depends only on the civil day. The "yyyy/M/dd" pattern gives year, month
						// and day at split indexes 0, 1 and 2.
						dateTime = dateTime.withTimeAtStartOfDay();
						IslamicChronology islamicChronology = IslamicChronology.getInstance();
						dateTime = dateTime.withChronology(islamicChronology);
						output = dateTime.toString("yyyy/M/dd");
						
		}catch(Exception e){
		// Any failure falls back to the arithmetic estimate with the offset already corrected.
		// autoCor is not added on that path.
		output=getHijriDate_Simple(plus);
		}
		
		
		return output;
	}
	
	// rough fallback: counts 354-day years of alternating 30/29-day months from a fixed base
	public String getHijriDate_Simple(int plus){
		long dayMilliSecond=24*60*60*1000;
		// Days since the Unix epoch are moved by the offset and a fixed constant, then whole
		// 354-day years are taken off a base year. Example: d = 400 leaves 46 after one year;
		// month 1 takes 30, leaving 16, which gives "1391/2/16".
		long d=System.currentTimeMillis()/dayMilliSecond+(plus-85);
		int[] monthDays={30,29,30,29,30,29,30,29,30,29,30,29};
		int y=1390;
		// The loop stops at d ≤ 354, so d = 354 ends on month 12, day 29.
		for (; d > 354; d-=354) {
			y++;
		}
		int m=1;
		int md=0;
		for (int i=0; i<monthDays.length;i++) {
			if (d <= monthDays[i]){
				md=(int)d;
				break;
			}
			d -= monthDays[i];
			m++;
		}
		return y+"/"+m+"/"+md;
	
	}

	public void DOW() {
		String ds="";
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Sunday to Thursday read language
		// entries 87 to 91, Friday reads 85 and Saturday 86, and entry 92 is put before the day
		// name.
		int d=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		if (d==1) {
			ds=lng(87);
		}else if (d==2) {
			ds=lng(88);
		}else if (d==3) {
			ds=lng(89);
		}else if (d==4) {
			ds=lng(90);
		}else if (d==5) {
			ds=lng(91);
		}else if (d==6) {
			ds=lng(85);
		}else if (d==7) {
			ds=lng(86);
		}
		ds=lng(92)+" "+ds;
		daily.setText(ds);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {

	switch (keyCode) {

	case KeyEvent.KEYCODE_BACK:
	// When Main is "1", the back key only closes this screen. When there was no Main extra
	// ("null"), it opens Main first. Any other value gets the default back handling.
	if (mainA.equals("1")) {
	finish();
	}
	else if (mainA.equals("null")) {
	Intent i=new Intent(Hijri_AM.this,Main.class);
	startActivity(i);finish();
	}
	else {
	return super.onKeyDown(keyCode, event);
	}
	break;

	default:
	return super.onKeyDown(keyCode, event);
	}
	// Returning true marks the back key as handled for the first two cases.
	return true;
	}

	public void back() {
		// Unlike onKeyDown, any value other than "1" opens Main here, including values that
		// onKeyDown leaves to the default handling.
		if (mainA.equals("1")) {
			finish();
			}else{
			Intent i=new Intent(this,Main.class);
			startActivity(i);finish();
			}
		}

	public String lng(int i){
		// Indexes are 1-based. An out-of-range index, or a missing list, gives the text "Null".
		String L="Null";
		try{
			L=LWList[i-1];
		}catch(Exception e){}
		return L;
	}

	public String openfile(String path) {
		AssetManager am = getAssets();
		String V="";
		try {
			InputStream is = am.open(path);
			// available() is taken as the whole asset length, and a single read fills the buffer.
			// Any failure, such as a missing asset, returns "", which callers treat as no text.
			int l=is.available();
			byte[] b=new byte[l];
			is.read(b);
			is.close();
			// The bytes are decoded with the platform default charset.
			V=new String(b);
		}catch(Exception x){}
		return V;
	}

	public String RE(String filename) {
		char[] buffer = null;
		String mdata = "";
		try {
			// Reads an app-private file in 100-char chunks. A missing file gives "", which the
			// numeric parses in onCreate and getHijriDate turn into their defaults.
			FileInputStream fis = openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fis);
			buffer = new char[100];
			String readString = "";
			int c;
			while((c = isr.read(buffer)) > 0) {
				readString = String.copyValueOf(buffer, 0, c);
				mdata += readString;
			}
			isr.close();
		} catch(Exception e) {
			mdata = "";
		}
		return mdata;
	}
	
}
