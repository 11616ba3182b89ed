/*
 * Lets the user shift the displayed Hijri date by a stored day correction and shows the result.
 * onCreate reads settings from private app files through RE and loads a language asset whose lines
 * lng returns by 1-based index. It then builds the current date through SetTitleHijriDate. The
 * plus and minus handlers change correction, save it with WR under Hijry__Correct and rebuild the
 * date, which getHijriDate computes with Joda-Time's Islamic chronology or, on failure, with a
 * fixed month table. SetTitleHijriDate writes the shared fields hijriDateText, h_day and h_month
 * as well as returning the text.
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
	String hijriDateText = "";
	TextView t_old, t_new, txt_old, txt_new;
	Button b_plus, b_minus, ccht;
	/**
	 * correction and autoCor stay 0 when their file is missing or not an integer, because parseInt
	 * throws on the empty string RE returns and onCreate swallows the exception.
	 */
	int correction = 0, h_day = 0, h_month = 0, autoCor = 0;
	/**
	 * ll is replaced in onCreate by the content of the file named by Lng, so a missing file gives
	 * "" and the asset path becomes "lang/".
	 */
	String Lng = "Lang", ll = "ar", LWList[];

	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_hijri);
		ll = RE(Lng);
		// If the asset cannot be opened, openfile returns the exception text, so LWList then holds
		// that text's lines.
		LWList = openfile("lang/" + ll).split("\n");
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor(lng(77));
		try {
			autoCor = Integer.parseInt(RE("auto_cor"));
		} catch (Exception e) {
		}
		try {
			correction = Integer.parseInt(RE("Hijry__Correct"));
		} catch (Exception e) {
		}
		// This sets the field hijriDateText, which t_old shows below, so it must run before that
		// call.
		SetTitleHijriDate(correction);
		t_old = (TextView) findViewById(R.id.chijri_h_date_now);
		t_old.setText(hijriDateText);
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

		// Color.parseColor throws on an empty or malformed txtC, and nothing in onCreate catches
		// it.
		t_old.setTextColor(Color.parseColor(RE("txtC")));
		t_new.setTextColor(Color.parseColor(RE("txtC")));
		txt_old.setTextColor(Color.parseColor(RE("txtC")));
		txt_new.setTextColor(Color.parseColor(RE("txtC")));
		ccht.setTextColor(Color.parseColor(RE("txtC")));
		// Positive values get an explicit sign, so 2 shows as "+2", while -1 and 0 keep their own
		// text.
		String corr = correction + "";
		if (correction > 0)
			corr = "+" + correction;
		ccht.setText(arNum(lng(82) + " (" + corr + ") "));
		setBkg();
	}

	/**
	 * The plain title is set first so that a title stays in place if the HTML version throws.
	 */
	public void ActBarTextColor(String txt) {
		ActBar.setTitle(txt);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + txt + "</font>"));
		} catch (Exception e) {
		}
	}

	/**
	 * All steps share one try block, so the first failure stops the rest; for example, an invalid
	 * bkgC leaves the divider line uncoloured.
	 */
	public void setBkg() {
		try {
			String bkgText = RE("bkgC");
			MyFunctions ff = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ff.dc(bkgText))));
			LinearLayout bkg = (LinearLayout) findViewById(R.id.mbkg);
			bkg.setBackgroundColor(Color.parseColor(bkgText));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// The system bars use dc applied twice, while the action bar uses it once.
				getWindow().setNavigationBarColor(Color.parseColor(ff.dc(ff.dc(bkgText))));
				getWindow().setStatusBarColor(Color.parseColor(ff.dc(ff.dc(bkgText))));
			}
			View line = findViewById(R.id.horizantal_line);
			line.setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {
		}

	}

	/**
	 * Each press saves the new correction at once, so it survives a restart; t_new shows the
	 * shifted date, while t_old keeps the date from onCreate.
	 */
	public void p_day(View vv) {
		correction++;
		WR("Hijry__Correct", correction + "");
		t_new.setText(SetTitleHijriDate(correction));
		String corr = correction + "";
		if (correction > 0)
			corr = "+" + correction;
		ccht.setText("( " + arNum(corr) + " )");
	}

	public void m_day(View vv) {
		correction--;
		WR("Hijry__Correct", correction + "");
		t_new.setText(SetTitleHijriDate(correction));
		String corr = correction + "";
		if (correction > 0)
			corr = "+" + correction;
		ccht.setText(arNum("( " + corr + " )"));
	}

	public String SetTitleHijriDate(int correction) {
		// parts[0] is the year, parts[1] the month and parts[2] the day.
		String[] parts = getHijriDate(correction).split("/");
		try {
			// A result with fewer than three parts throws here, and the catch sets hijriDateText
			// to "".
			h_day = Integer.parseInt(parts[2]);
			if (countsAsThirtieth(h_day))
				h_day = 30;
			h_month = Integer.parseInt(parts[1]);
			int h_year = Integer.parseInt(parts[0]);
			hijriDateText = arNum(h_day + "") + " / " + mName(h_month) + " / " + arNum(h_year + " هـ ");
		} catch (Exception e) {
			hijriDateText = "";
		}
		return hijriDateText;
	}

	// Day 29 counts as day 30 when today was stored as the last day of the month
	public boolean countsAsThirtieth(int day) {
		// today is the UTC day count since the epoch, so CLast must be stored in the same form to
		// match.
		String today = ((int) ((System.currentTimeMillis() / 1000) / 86400)) + "";
		// The single & evaluates both sides, so the CLast file is read even when day is not 29.
		return (day == 29) & (today.equals(RE("CLast")));
	}

	public String getHijriDate(int correction) {
		String h_date;
		try {
			// The day offset is autoCor plus correction minus one, so with both at 0 the date is
			// shifted back one day; with autoCor 0 and correction 2 it moves one day ahead.
			int shift = autoCor + (correction - 1);
			// DateTime.now uses the default time zone, unlike the UTC day counts used in
			// countsAsThirtieth and getHijriDate_Simple.
			DateTime dateTime = DateTime.now();
			if (shift < 0) {
				dateTime = dateTime.minusDays(shift * -1);
			} else if (shift == 0) {
			} else if (shift > 0) {
				dateTime = dateTime.plusDays(shift);
			}
			// The time is set to the start of the day (the first valid time where a DST gap skips
			// midnight) before switching to the Islamic chronology, so the time of day plays no
			// part in the conversion.
			DateTime islamicDate = dateTime.withTimeAtStartOfDay().withChronology(IslamicChronology
					.getInstance());
			// The day is zero-padded and the month is not, so parseInt in SetTitleHijriDate
			// receives strings such as "05".
			h_date = islamicDate.toString("yyyy/M/dd");
		} catch (Exception e) {
			// The fallback receives correction only; autoCor is not passed on.
			h_date = getHijriDate_Simple(correction);
		}
		return h_date;
	}

	public String getHijriDate_Simple(int correction) {
		// Days since the epoch are in UTC, and they are shifted by correction minus 85 before the
		// count starts.
		long days = System.currentTimeMillis() / 86400000 + (correction - 85);
		int[] hMonths = { 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29 };
		int hYear = 1390, h_day = 0, h_month = 1;
		// Whole 354-day years are removed while more than 354 days remain; for example, 400 leaves
		// 46 and raises the year to 1391.
		for (; days > 354; days -= 354) {
			hYear++;
		}
		// The months alternate between 30 and 29 days, 354 in all; continuing with 46, it exceeds
		// 30 and becomes 16 in month 2, and 16 ≤ 29 gives "1391/2/16".
		for (int i = 0; i < hMonths.length; i++) {
			int c_month = hMonths[i];
			if (days <= c_month) {
				h_day = (int) (days);
				break;
			} else {
				days -= c_month;
				h_month++;
			}
		}
		return hYear + "/" + h_month + "/" + h_day;
	}

	/**
	 * Values above 12 are wrapped once, so 13 becomes 1; a month of 0 or less throws
	 * ArrayIndexOutOfBoundsException, which SetTitleHijriDate catches.
	 */
	public String mName(int month) {
		String[] monthNames = { lng(49), lng(50), lng(51), lng(52), lng(53), lng(54), lng(55), lng(56), lng(57), lng(58), lng(59), lng(60) };
		if (month > 12)
			month -= 12;
		month--;
		return monthNames[month];
	}

	/**
	 * Back starts Main explicitly before finishing this screen; every other key gets the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Class mainClass = null;
			try {
				mainClass = Class.forName("prog412.zad_alsaliheen.Main");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			Intent intent = new Intent(CHijri.this, mainClass);
			startActivity(intent);
			super.onBackPressed();
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Index a is 1-based, and any index outside LWList returns the text "Null".
	 */
	public String lng(int a) {
		String r = "Null";
		try {
			r = LWList[a - 1];
		} catch (Exception e) {
		}
		return r;
	}

	/**
	 * Each ASCII digit is replaced by an Arabic-Indic digit and all other characters stay
	 * unchanged; when ll is "fa", faNum is used instead.
	 */
	public String arNum(String cr) {
		if (ll.equals("fa"))
			return faNum(cr);
		return cr.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4",
				"٤").replace("5", "٥").replace("6", "٦").replace("7", "٧").replace("8", "٨").replace("9", "٩");
	}

	/**
	 * Differs from arNum only in the glyphs it uses for 4, 5 and 6.
	 */
	public String faNum(String cr) {
		return cr.replace("0", "٠").replace("1", "١").replace("2", "٢").replace("3", "٣").replace("4",
				"۴").replace("5", "۵").replace("6", "۶").replace("7", "٧").replace("8", "٨").replace("9", "٩");
	}

	/**
	 * The file is read 100 characters at a time and returned without trimming; a missing file or
	 * any read error gives "".
	 */
	public String RE(String filename) {
		String retFile = "";
		try {
			FileInputStream fis = openFileInput(filename);
			InputStreamReader reader = new InputStreamReader(fis);
			char[] char_array = new char[100];
			int charRead = reader.read(char_array);
			while (charRead > 0) {
				String readString = String.copyValueOf(char_array, 0, charRead);
				retFile = retFile + readString;
				charRead = reader.read(char_array);
			}
			reader.close();
		} catch (Exception e) {
			retFile = "";
		}
		return retFile;
	}

	public void WR(String filename, String content) {
		try {
			// MODE_PRIVATE replaces the whole file, and errors are ignored, so a failed write
			// loses the value without notice.
			FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
			writer.write(content);
			writer.close();
		} catch (Exception e) {
		}
	}

	/**
	 * The buffer is sized by available() and decoded with the platform default charset; on failure
	 * the exception text is returned instead of being thrown.
	 */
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
			txt = e.toString();
		}
		return txt;
	}

}
