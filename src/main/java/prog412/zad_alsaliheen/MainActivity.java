/*
 * Splash screen run at launch: it makes sure the daily reminder alarm exists, counts the launch,
 * stores the interface language, and after 600 ms replaces itself with either Main or
 * Qawl_Activity. Settings live in small private files written by WR and read by RE. langSet writes
 * the Lang file that List3 reads to choose its string table. Both start methods call finish, so
 * this screen is not left on the back stack.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity {
	String Lng = "Lang";
	ActionBar ActBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
		}
	// checkAlarm is guarded so that a failure to schedule never stops startup.
	try{checkAlarm();}
	catch(Exception x){}
	 ActBar = getActionBar();
     ActBar.hide();
		// Adds one to the stored launch count.
		this.usedCounter(1);
		Handler handler = new Handler();
		// LaunchRouter runs on this thread's looper after 600 ms, by which time langSet and setBkg
		// have already run.
		handler.postDelayed(new LaunchRouter(), 600);
		setBkg();
		langSet();
	}

	class LaunchRouter implements Runnable {
		@Override
		public void run() {
			// Only the exact text 0 opens Main. A missing Qawl file reads as empty and so leads to
			// Qawl_Activity.
			if (RE("Qawl").equals("0")) {
				StartMain();
			} else {
				StartQawl();
			}
		}
	}
	
	/**
	 * Runs at every launch and overwrites the Lang file. The device language is stored if it is ar
	 * or fa, and ar otherwise, so a device set to English stores ar.
	 */
	public void langSet(){
		String langPrefName = Lng;
		RE(langPrefName);
		String language = Locale.getDefault().getLanguage().toLowerCase();
		String[] supportedLngs = { "ar" , "fa"};
		boolean isValidLng = false;
		for(int i = 0; i<supportedLngs.length;i++){
			if(supportedLngs[i].equals(language)){
				isValidLng = true;
				break;
			}
		}
		if(isValidLng){
			WR(langPrefName, language);
		} else {
			WR(langPrefName, "ar");
		}
	}
public void setBkg(){
try{
// Uses a fixed background color. Only the divider reads txtC, and it is the last step, so if its
// parse throws the other colors are already applied.
String bkg = "#c8dcc8";
MyFunctions mf = new MyFunctions();
ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(bkg))));
findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkg));
if (android.os.Build.VERSION.SDK_INT  >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	getWindow().setNavigationBarColor(Color.parseColor(mf.dc(mf.dc(bkg)))) ;
	getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkg)))) ;
}
findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
}
	catch(Exception e){}
}

	public void StartMain() {
		Class<?> activityClass = null;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.Main");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
		finish();
	}

	public void StartQawl() {
		Class<?> activityClass = null;
		try {
			activityClass = Class.forName("prog412.zad_alsaliheen.Qawl_Activity");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
		finish();
	}

	public void checkAlarm() {
		Context context = getApplicationContext();
		Class<?> receiverClass = null;
		try {
			receiverClass = Class.forName("prog412.zad_alsaliheen.Notification_reciever");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent alarmIntentCheck = new Intent(context, receiverClass);
		// FLAG_NO_CREATE returns null when no broadcast PendingIntent with request code 100 and an
		// equal intent exists, and that is how a scheduled alarm is detected. This code and intent
		// must match those in setAlarmNotify.
		boolean alarmUp = (PendingIntent.getBroadcast(getApplicationContext(), 100,
				alarmIntentCheck, PendingIntent.FLAG_NO_CREATE) != null);
		if (alarmUp == false) {
			try {
				setAlarmNotify();
			} catch (Exception e) {
			}
		}
	}

	public void setAlarmNotify() {
		// The first trigger is today at 04:00:00. If that time has already passed, AlarmManager
		// fires at once, then every day after.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 4);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		Context context = getApplicationContext();
		Class<?> receiverClass = null;
		try {
			receiverClass = Class.forName("prog412.zad_alsaliheen.Notification_reciever");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		Intent myIntent = new Intent(context, receiverClass);
		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent with code 100 instead of creating a
		// second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100,
				myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

	/**
	 * Adds n to the count stored in usedCounter, treating a missing or non-numeric value as 0,
	 * then writes the sum back and returns it. A stored 4 with n = 1 writes and returns 5.
	 */
	public int usedCounter(int n) {
		int usedCounter = 0;
		try {
			usedCounter = Integer.parseInt(RE("usedCounter"));
		} catch (Exception e) {
		}
		usedCounter = usedCounter + n;
		WR("usedCounter", "" + usedCounter);
		return usedCounter;
	}

	/**
	 * Reads the private file in 100-char chunks until no more data. Any error returns an empty
	 * string.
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
	 * Each call replaces the file's contents, and failures are silently ignored.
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
