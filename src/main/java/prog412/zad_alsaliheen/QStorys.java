/*
 * Shows a list of three story categories and opens NextList for the tapped one, passing the
 * matching key from list as Text and the label as Title. The title and colors are styled from the
 * app-private files txtC and bkgC, read through RE, as in QSecondActivity. StrictMode is relaxed
 * for the UI thread before the list is built.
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
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class QStorys extends Activity implements AdapterView.OnItemClickListener
{

	@Override
	public void onCreate(Bundle icicle)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(icicle);
		setContentView(R.layout.main);
		// permitAll lifts StrictMode checks such as disk and network access on this thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		// Full Screen
		//
		try
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e)
		{
		}
		mainList = (ListView)findViewById(R.id.main);
		final NormalListAdapter adapter = new NormalListAdapter(this, main, RE("txtC"));
		mainList.setAdapter(adapter);
		mainList.setDivider(null);
		mainList.setOnItemClickListener(this);
		ActBar = getActionBar();
		// Fallback color; setBkg overrides it when bkgC parses.
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		setBkg();
		// Must come after ActBar is assigned, since ActBarTextColor dereferences it.
		ActBarTextColor("من قصص القرآن");
	}

	String[] none = new String[]
		{};
	ActionBar ActBar;

	public void ActBarTextColor(String what)
	{
		ActBar.setTitle(what);
		try
		{
			ActBar.setTitle(Html.fromHtml(("<font color=\"" + RE("txtC") + "\">" + what + "</font>")));
		} catch (Exception e)
		{
		}
	}

	/**
	 * One try block covers every step, so an empty or malformed bkgC stops all later coloring,
	 * including the divider color.
	 */
	public void setBkg()
	{
		try
		{
			String bc = RE("bkgC");
			MyFunctions MF = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(bc))));
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bc));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(bc))));
				getWindow().setStatusBarColor(Color.parseColor(MF.dc(MF.dc(bc))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e)
		{
		}
	}

	/**
	 * Starts NextList immediately, with no Handler delay.
	 */
	public void nextList(String title, String key)
	{
		Intent intent = null;
		try
		{
			intent = new Intent(QStorys.this, Class.forName("prog412.zad_alsaliheen.NextList"));
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		intent.putExtra("Text", key);
		intent.putExtra("Title", title);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int ix, long id)
	{
		// main and list have the same length, so each position from 0 to 2 has a key.
		nextList(main[ix], list[ix]);
	}

	/**
	 * Opens List2 with only a Title extra.
	 */
	public void nextList2(String title)
	{
		Intent i = null;
		try
		{
			i = new Intent(QStorys.this, Class.forName("prog412.zad_alsaliheen.List2"));
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		i.putExtra("Title", title);
		startActivity(i);
	}

	/**
	 * On failure the exception's text is returned in place of the asset content.
	 */
	public String openfile(String name)
	{
		String o = "";
		try
		{
			AssetManager am = getAssets();
			InputStream is = am.open(name);
			int length = is.available();
			byte[] data = new byte[length];
			is.read(data);
			is.close();
			o = new String(data);
		} catch (Exception E)
		{
			o = E.toString();
		}
		return o;
	}

	String[] main = new String[]
		{
			"من قصص نبي الإسلام محمد (ص)", "من قصص الأنبياء", "قصص قرآنية عامة" };

	String[] list = new String[]
		{
			"islam", "anbiyaa", "qisas_aamma" };

	ListView mainList;

	/**
	 * A missing or unreadable file yields an empty string.
	 */
	public String RE(String file)
	{
		String o = "";
		try
		{
			FileInputStream fis = openFileInput(file);
			InputStreamReader in = new InputStreamReader(fis);
			char[] inputs = new char[100];
			int charRead = 0;
			while ((charRead = in.read(inputs)) > 0)
			{
				String inS = String.copyValueOf(inputs, 0, charRead);
				o += inS;
			}
			in.close();
		} catch (Exception e)
		{
			o = "";
		}
		return o;
	}

	/**
	 * Overwrites the file's contents; errors are ignored.
	 */
	public void WR(String file, String Matn)
	{
		try
		{
			FileOutputStream fos = openFileOutput(file, MODE_PRIVATE);
			OutputStreamWriter outw = new OutputStreamWriter(fos);
			outw.write(Matn);
			outw.close();
		} catch (Exception e)
		{
		}
	}

	String SdDB = "/sdcard/.ZSSDB.db";
}
