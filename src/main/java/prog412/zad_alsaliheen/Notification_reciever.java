/*
 * Handles a broadcast by working out the Hijri date and posting a notification that lists which
 * dated observances exist in the assets for today and tomorrow. When there are none, it names the
 * weekday instead if that setting is on. Settings come from internal files read by RE, and each
 * user-visible string is one line of the asset "lang/<code>", fetched with lng(n). Within
 * onReceive, LWList and autoCor must be set before SetTitleHijriDate and getText run. Tapping the
 * notification opens Hijri_AM.
 */
package prog412.zad_alsaliheen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v4.app.NotificationCompat;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class Notification_reciever extends BroadcastReceiver
{
    Context context;
	Intent repeating_intent;
	PendingIntent pendingIntent ;
	String[] LWList;
	int autoCor=0;
	int hijriDay = 0, hijriMonth =0;
	String hijriTitle="",Noti="",DayW="";
	String Lng="Lang";
	String languageCode="ar";

    @Override
    public void onReceive(Context context, Intent arg)
    {
        this.context=context;
		try
		{
			repeating_intent = new Intent(context, Class.forName("prog412.zad_alsaliheen.Hijri_AM"));
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		repeating_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The fixed request code 100 with FLAG_UPDATE_CURRENT means every broadcast reuses and
		// updates the same PendingIntent.
		pendingIntent = PendingIntent.getActivity(context,100 , repeating_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//Set Language Code
		languageCode = RE(Lng);
		// If "Lang" is missing, "lang/" fails to open and gives "", so LWList is [""]; lng(1) then
		// returns "" and every other index returns "Null".
		LWList=openfile("lang/"+languageCode).split("\n");
		//Recalculate AutoCor
			try{autoCor=Integer.parseInt(RE("auto_cor"));}catch(Exception e){}					
		// getText reads hijriDay for the first-of-month and night-of-29/30 lines; this sets it.
		SetTitleHijriDate();
	

		String title= lng(83);
        String text= getText();
		/*------------------		Get Preference		------------------*/
		Noti= RE("Notify");
		DayW= RE("DayW");
		// A missing "Notify" file reads as "", which counts as enabled; only the exact content "0"
		// disables it.
		boolean Notify = !text.equals("") & !Noti.equals("0");
		
		/*------------------		Notify		------------------*/
		
		if(Notify)
		{
			try{Notify(title,text);}catch(Exception e){}
		}
		else if(!DayW.equals("0"))try{Notify(lng(84),getDayName());}catch(Exception e){}
 
	}

	public String getDayName()
	{
		Calendar calendar = Calendar.getInstance();
		int day_ = calendar .get(Calendar.DAY_OF_WEEK);
		String day="";
		if(day_ == Calendar.SUNDAY) day = lng(87);
		else if (day_==Calendar.MONDAY) day = lng(88);
		else if (day_==Calendar.TUESDAY) day = lng(89);
		else if (day_==Calendar.WEDNESDAY) day = lng(90);
		else if (day_==Calendar.THURSDAY) day = lng(91);
		else if (day_==Calendar.FRIDAY) day = lng(85);
		else if (day_==Calendar.SATURDAY) day = lng(86);
		
		
		return lng(92)+" "+day;
	}
	public String lng(int i) 
	{
		String t ="Null";
		// Indexes are 1-based, so lng(1) is the first line; an index out of range returns "Null".
		try{t = LWList[i-1];}catch(Exception e){}
		return t;
	}
 

	NotificationHelper helper ;

    public void Notify(String title, String text)
    {

		// On O and later each notification gets a random id, so they pile up. The older path
		// always uses id 0, so each new notification replaces the one before.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			helper = new NotificationHelper(context);
			Notification.Builder builder = 
				helper.getChannelNotification(pendingIntent,title,text);
			helper.getManager().notify(
				new Random().nextInt(), 
				builder.build());
		}else
		{
			String shortText = text.replace("\n"," ");
			shortText = "( " + shortText +" )";
			NotificationCompat.Builder builder =new  NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.icon)
						.setContentTitle(title)
						.setContentText(shortText)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
						.setAutoCancel(true)
						;
			
			builder.setContentIntent(pendingIntent);
			NotificationManager manager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(0, builder.build());	
		}
    }

	public String getText()
	{
		
		String text="";
		// The keys have the form "MMDD", so month 9 day 5 gives "0905"; offset 1 is tomorrow's
		// key.
		String dm_Hijri = getDM_Hijri(0);
		String Amals = openfile("aamal/"+dm_Hijri);
		String Lmals = openfile("aamal/L"+dm_Hijri);
		String Sams =  openfile("aamal/"+getDM_Hijri(1));
		String eid = openfile("monasabat/"+dm_Hijri);
		String Seid =  openfile("monasabat/"+getDM_Hijri(1));
		
		if(hijriDay==1) Amals = Amals+"1";
		if(hijriDay==29 |hijriDay==30) {Lmals = Lmals+"1";Sams = Sams+"1";}
		
		if(!Amals.equals(""))
		{
			text+=lng(93)+"\n";
		}
		if(!Lmals.equals(""))
		{
			text+=lng(94)+"\n";
		}
		if(!Sams.equals(""))
		{
			text+=lng(95)+"\n";
		}
		if(!eid.equals(""))
		{
			text+=lng(96)+"\n";
		}
		if(!Seid.equals(""))
		{
			text+=lng(97)+"\n";
		}
		return text;
	}
	public String openfile(String fileName)
	{
		AssetManager mngr = context.getApplicationContext().getAssets();
		String content="";
		
		try
		{
			InputStream open = mngr.open(fileName);
			
			byte[] buffer=new byte[open.available()];
			
			open.read(buffer);
			open.close();
			
			content=new String(buffer);
		}
		catch(Exception e)
		{ 
		}
		// Unlike NextList.openfile, a failure gives "", which getText reads as no observance.
		return content;
	}
    public String getTitle()
	{
		return lng(83);
	}
	
	public String arNum(String num)
	{
		// Turns ASCII digits into Arabic-Indic digits, for example "1445" becomes "١٤٤٥".
		return  num.replace("0","٠")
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

	public String ff(int m,int d){
		String month="";
		String day="";
		try{
			month=m+"";
			day=d+"";
			// Zero-pads single digits, for example (9, 5) gives "0905".
			if (m<10) month ="0" + m; 
			if (d<10) day ="0" + d; 
		}catch(Exception e){}
		return month+day;
	}
	public String getDM_Hijri(int dayOffset){
		String[] hParts = getHijriDate(dayOffset).split("/");
		String key = "";
		try{
			int day_ =  Integer.parseInt(hParts[2]);
			int mon_=  Integer.parseInt(hParts[1]);
			int y_= Integer.parseInt(hParts[0]);
			key = ff(mon_,day_);
		}catch(Exception e){}
		return key;
	}
	public void SetTitleHijriDate()
	{	
		String[] hParts = getHijriDate(0).split("/");
		String title = "";
		try{
			hijriDay = Integer.parseInt(hParts[2]);
			if(cd(hijriDay)) hijriDay = 30;
			hijriMonth = Integer.parseInt(hParts[1]);
			int y_= Integer.parseInt(hParts[0]);
			title = ""+arNum(hijriDay+"")+" / " + mName(hijriMonth) + " / "+ arNum(y_+" هـ ");
		}
		catch(Exception e){}
		hijriTitle = title;
	}
	public boolean cd(int day)
	{
		
		// This is whole days since the epoch in UTC. Day 29 is shown as 30 only when the internal
		// file "CLast" holds exactly today's count.
		int newTime =(int) (System.currentTimeMillis()/1000/86400);
		String newTime_str = ""+newTime;
		return day == 29 & newTime_str.equals(RE("CLast"));
	}
	public String mName(int index)
	{
		
		// Turns a 1-based month into an array index, and 13 wraps to 0. An index of 0 becomes -1
		// and throws, which SetTitleHijriDate catches, leaving the title "".
		if(index>12) index = index-13;

		else index-=1;
		String[] mName = new String[]
		{
		
		lng(49),lng(50),lng(51),
		lng(52),lng(53),lng(54),
		lng(55),lng(56),lng(57),
		lng(58),lng(59),lng(60),
		 };
		return mName[index];
	}
	
	//------------------- New Hijry Date Calculator ------------------
	
	public String getHijriDate(int correctForTomorrow)
	{
		String hijriDate="";
		
		try{
			// The final offset is the requested offset plus Hijry__Correct plus autoCor minus 1.
			// With both corrections at 0, an offset of 0 gives the Hijri date of the day before.
			correctForTomorrow=correctForTomorrow+Integer.parseInt(RE("Hijry__Correct"));
		}catch (Exception e){}
		
		try {
			int dayShift = correctForTomorrow - 1;
			dayShift+= autoCor ;

			DateTime dt = DateTime.now();
			if (dayShift<0){
				dt=dt.minusDays(dayShift * -1);
			}else if(dayShift>0){
				dt=dt.plusDays(dayShift);
			}

			DateTime today = dt.withTimeAtStartOfDay();
			DateTime hijriToday = today.withChronology(IslamicChronology.getInstance());

			// The result looks like "1445/9/05", and getDM_Hijri and SetTitleHijriDate split it on
			// "/" into year, month and day.
			hijriDate = hijriToday.toString("yyyy/M/dd");
		} catch (Exception e) {
			// This fallback gets the offset with Hijry__Correct already added but without autoCor
			// or the -1 shift.
			hijriDate = getHijriDate_Simple(correctForTomorrow);
		}
		
		return hijriDate;
	}

	public String getHijriDate_Simple(int correctForTomorrow){
		
		int hijri_year=0;
		int hijri_month=0;
		int hijri_day=0;

		// Counts days since the epoch, shifts them, removes whole 354-day years from 1390, then
		// walks months of 30 and 29 days in turn. A remainder of 400 gives year 1391 with 46 left,
		// then month 2 with 16 left, so the result is "1391/2/16".
		long julian_date = (System.currentTimeMillis() / 86400000);
		julian_date += correctForTomorrow-85;

		hijri_year = 1390;
		hijri_month = 1;
		hijri_day = 0;

		while (julian_date > 354)
		{
			julian_date -= 354;
			hijri_year++;
		}
		int[] hm = new int[] { 30, 29, 30, 29, 30, 29, 30, 29 ,30, 29, 30, 29 };

		for (int i = 0; i < hm.length; i++) 
		{
			if (julian_date <= hm[i]) 
			{
				hijri_day = (int) julian_date;
				break;
			} 
			else
			{
				julian_date -= hm[i];
				hijri_month++;
			}
		}
		return hijri_year + "/" + hijri_month + "/" + hijri_day;
	}

	

	public String RE(String filename)
	{

		String t="";
        try
		{
            FileInputStream fin = context.getApplicationContext().openFileInput(filename);

            InputStreamReader xReader = new InputStreamReader(fin);
			
            // Reads the internal file in chunks of 100 chars; a missing or unreadable file gives
            // "".
            char[] stBuffer = new char[100];
            int xSize;
            while ((xSize = xReader.read(stBuffer)) > 0)
			{
                String readString = String.copyValueOf(stBuffer,0, xSize);
                t +=readString;
			}
			xReader.close();
		}
		catch(Exception e) {t="";}
		return t;
	}
}
