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
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class CHijri extends Activity {

	ActionBar ActBar;
	String hh = "";
	TextView t_old, t_new, txt_old, txt_new;
	Button b_plus, b_minus, ccht;
	int cc = 0, h_day = 0, h_month = 0, autoCor = 0;
	String Lng = "Lang", ll = "ar", LWList[];

	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_hijri);
		// The language is read before the word list is loaded and before arNum uses ll.
		ll = RE(Lng);
		LWList = openfile("lang/" + ll).split("\n");
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor(lng(77));
		try {
			// A missing or non-numeric file leaves the value at 0.
			autoCor = Integer.parseInt(RE("auto_cor"));
		} catch (Exception e) {
		}
		try {
			cc = Integer.parseInt(RE("Hijry__Correct"));
		} catch (Exception e) {
		}
		// This sets the field hh, which t_old shows below, so it must run before that call.
		SetTitleHijriDate(cc);
		t_old = (TextView) findViewById(R.id.chijri_h_date_now);
		t_old.setText(hh);
		t_new = (TextView) findViewById(R.id.chijri_h_date_new);
		ccht = (Button) findViewById(R.id.CCHT);
		b_plus = (Button) findViewById(R.id.chijri_plus);
		b_minus = (Button) findViewById(R.id.chijri_minus);
		b_plus.setText(lng(79));
		b_minus.setText(lng(80));
		txt_old = (TextView) findViewById(R.id.chijri_TextNow);
		txt_new = (TextView) findViewById(R.id.chijri_TextNew);
		txt_old.setText(lng(78));
		txt_new.setText(lng(81));

		t_old.setTextColor(Color.parseColor(RE("txtC")));
		t_new.setTextColor(Color.parseColor(RE("txtC")));
		txt_old.setTextColor(Color.parseColor(RE("txtC")));
		txt_new.setTextColor(Color.parseColor(RE("txtC")));
		ccht.setTextColor(Color.parseColor(RE("txtC")));
		String corr = cc + "";
		if (cc > 0)
			corr = "+" + cc;
		ccht.setText(arNum(lng(82) + " (" + corr + ") "));
		setBkg();
	}

	public void ActBarTextColor(String txt) {
		// The plain title is set first, so it stays if the HTML form throws.
		ActBar.setTitle(txt);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + txt + "</font>"));
		} catch (Exception e) {
		}
	}

	public void setBkg() {
		try {
			String bkgText = RE("bkgC");
			MyFunctions ff = new MyFunctions();
			// dc is applied once for the action bar and twice for the system bars. Any failure
			// silently skips the remaining steps.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ff.dc(bkgText))));
			LinearLayout bkg = (LinearLayout) findViewById(R.id.mbkg);
			bkg.setBackgroundColor(Color.parseColor(bkgText));
			if (Build.VERSION.SDK_INT >= 21) {
				getWindow().setNavigationBarColor(Color.parseColor(ff.dc(ff.dc(bkgText))));
				getWindow().setStatusBarColor(Color.parseColor(ff.dc(ff.dc(bkgText))));
			}
			View line = (View) findViewById(R.id.horizantal_line);
			line.setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {
		}

	}

	public void p_day(View vv) {
		cc++;
		// The counter is saved before redrawing, so it survives a restart.
		WR("Hijry__Correct", cc + "");
		t_new.setText(SetTitleHijriDate(cc));
		String corr = cc + "";
		// Only positive values get an explicit "+". Negative values already carry "-", and zero is
		// shown bare.
		if (cc > 0)
			corr = "+" + cc;
		ccht.setText("( " + arNum(corr) + " )");
	}

	public void m_day(View vv) {
		cc--;
		WR("Hijry__Correct", cc + "");
		t_new.setText(SetTitleHijriDate(cc));
		String corr = cc + "";
		if (cc > 0)
			corr = "+" + cc;
		ccht.setText(arNum("( " + corr + " )"));
	}

	public String SetTitleHijriDate(int cc) {
		// cp[0] is the year, cp[1] the month and cp[2] the day.
		String[] cp = getHijriDate(cc).split("/");
		try {
			h_day = Integer.parseInt(cp[2]);
			if (cd(h_day))
				h_day = 30;
			h_month = Integer.parseInt(cp[1]);
			int h_year = Integer.parseInt(cp[0]);
			String tt = arNum(h_day + "") + " / " + mName(h_month) + " / " + arNum(h_year + " هـ ");
			hh = tt;
		} catch (Exception e) {
			// Any parse failure leaves the title empty rather than partial.
			hh = "";
		}
		return hh;
	}

	// Day 29 counts as day 30 when today was stored as the last day of the month
	public boolean cd(int h_day) {
		// n is the UTC day count since the epoch, so CLast must be stored in the same form to
		// match.
		String n = ((int) ((System.currentTimeMillis() / 1000) / 86400)) + "";
		return (h_day == 29) & (n.equals(RE("CLast")));
	}

	public String getHijriDate(int cc) {
		String h_date;
		try {
			// The day offset is autoCor plus cc minus one, so with both at 0 the date is shifted
			// back one day; with autoCor 0 and cc 2 it moves one day ahead.
			int newCC = autoCor + (cc - 1);
			DateTime nn = DateTime.now();
			if (newCC < 0) {
				nn = nn.minusDays(newCC * -1);
			} else if (newCC == 0) {
			} else if (newCC > 0) {
				nn = nn.plusDays(newCC);
			}
			// The time is set to the start of the day (the first valid time where a DST gap skips
			// midnight) before switching to the Islamic chronology, so the time of day plays no
			// part in the conversion.
			DateTime hiday = nn.withTimeAtStartOfDay().withChronology(IslamicChronology
					.getInstance());
			// Year, month, day order is what SetTitleHijriDate relies on when it splits on "/".
			String pattern = "yyyy/M/dd";
			h_date = hiday.toString(pattern);
		} catch (Exception e) {
			// The fallback receives cc only; autoCor is not passed on.
			h_date = getHijriDate_Simple(cc);
		}
		return h_date;
	}

	public String getHijriDate_Simple(int cc) {
		// Days since the epoch are in UTC, and they are shifted by cc minus 85 before the count
		// starts.
		long ss = System.currentTimeMillis() / 86400000;
		long ii = ss + (cc - 85);
		int[] hMonths = { 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29 };
		int hYear = 1390, h_day = 0, h_month = 1;
		// Whole 354-day years are removed counting from 1390. Because the test is "> 354", a
		// remainder of exactly 354 stays in the year and lands on month 12, day 29.
		for (; ii > 354; ii -= 354) {
			hYear++;
		}
		for (int i = 0; i < hMonths.length; i++) {
			int c_month = hMonths[i];
			// A remainder of 400 gives year 1391 with 46 days left, which is day 16 of month 2.
			if (ii <= c_month) {
				h_day = (int) (ii);
				break;
			} else {
				ii -= c_month;
				h_month++;
			}
		}
		String hDate = hYear + "/" + h_month + "/" + h_day;
		return hDate;
	}

	public String mName(int ci) {
		String[] chMonth = { lng(49), lng(50), lng(51), lng(52), lng(53), lng(54), lng(55), lng(56), lng(57), lng(58), lng(59), lng(60) };
		// Months 13 to 24 wrap once. Valid input is 1 to 24.
		if (ci > 12)
			ci -= 12;
		ci--;
		return chMonth[ci];
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		switch (keyCode) {
		// Back opens Main, then finishes this screen. The key counts as handled.
		case KeyEvent.KEYCODE_BACK:
			Class bmm = null;
			try {
				bmm = Class.forName("prog412.zad_alsaliheen.Main");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			Intent bmk = new Intent(CHijri.this, bmm);
			startActivity(bmk);
			super.onBackPressed();
			break;
		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}

	public String lng(int a) {
		String r = "Null";
		try {
			// Indexes are 1-based. Anything out of range gives "Null".
			r = LWList[a - 1];
		} catch (Exception e) {
		}
		return r;
	}

	public String arNum(String cr) {
		if (ll.equals("fa"))
			return faNum(cr);
		return cr.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4",
				"٤").replace("5", "٥").replace("6", "٦").replace("7", "٧").replace("8", "٨").replace("9", "٩");
	}

	/**
	 * Only 4, 5 and 6 differ from the Arabic-Indic digits used in arNum.
	 */
	public String faNum(String cr) {
		return cr.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4",
				"۴").replace("5", "۵").replace("6", "۶").replace("7", "٧").replace("8", "٨").replace("9", "٩");
	}

	public String RE(String filename) {
		String retFile = "";
		try {
			FileInputStream X = openFileInput(filename);
			InputStreamReader b = new InputStreamReader(X);
			int a = 100;
			char[] char_array = new char[a];
			// The whole file is read in 100-char chunks. Any failure returns "".
			int z = b.read(char_array);
			while (z > 0) {
				String mm = String.copyValueOf(char_array, 0, z);
				retFile = retFile + mm;
				z = b.read(char_array);
			}
			b.close();
		} catch (Exception e) {
			retFile = "";
		}
		return retFile;
	}

	public void WR(String filename, String content) {
		try {
			// The file is overwritten each time, and errors are ignored.
			FileOutputStream X = openFileOutput(filename, MODE_PRIVATE);
			OutputStreamWriter b = new OutputStreamWriter(X);
			b.write(content);
			b.close();
		} catch (Exception e) {
		}
	}

	public String openfile(String file) {
		String txt = "";
		AssetManager am = getAssets();
		try {
			InputStream is = am.open(file);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			txt = new String(buffer);
		} catch (Exception e) {
			// On failure the error text takes the place of the content, so callers that split it
			// get lines from the message.
			txt = e.toString();
		}
		return txt;
	}

}
