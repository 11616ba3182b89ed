package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The 114 suras with their aya counts; a row opens QShow at the sura's first aya.
 */
public class SoraList extends Activity implements AdapterView.OnItemClickListener {

	ListView ListV;
	ActionBar ActBar;
	MyFunctions my = new MyFunctions();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String[] names = openfile("f_sora").split("\n");
		String[] counts = new String[names.length];
		for (int i = 0; i < names.length; i++) counts[i] = "آياتها " + my.soraAyat[i];
		ListV = (ListView) findViewById(R.id.main);
		ListV.setDivider(null);
		ListV.setAdapter(new AdapterSoraList(this, names, counts, null,
				Typeface.createFromAsset(getAssets(), "fonts/me_quran_volt_newmet.ttf"), RE("txtC")));
		ListV.setOnItemClickListener(this);
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor("فهرس السور");
		setBkg();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, QShow.class);
		i.putExtra("type", "1");
		i.putExtra("position", my.AayaIndex(position + 1, 0) + "");
		startActivity(i);
	}

	public void ActBarTextColor(String title) {
		// The plain title stays if building the coloured HTML title throws.
		ActBar.setTitle(title);
		try {
			ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + title + "</font>"));
		} catch (Exception e) {}
	}

	public void setBkg() {
		try {
			String bc = RE("bkgC");
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(my.dc(bc))));
			((LinearLayout) findViewById(R.id.mbkg)).setBackgroundColor(Color.parseColor(bc));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(Color.parseColor(my.dc(my.dc(bc))));
				getWindow().setStatusBarColor(Color.parseColor(my.dc(my.dc(bc))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {}
	}

	public String openfile(String filename) {
		String file = "";
		AssetManager manager = getAssets();
		try {
			InputStream open = manager.open(filename);
			byte[] buf = new byte[open.available()];
			open.read(buf);
			open.close();
			file = new String(buf);
		} catch (Exception e) {
			file = e.toString();
		}
		return file;
	}

	/**
	 * Returns "" when the file is missing or unreadable.
	 */
	public String RE(String fname) {
		String content = "";
		try {
			InputStreamReader isr = new InputStreamReader(openFileInput(fname));
			char[] inputBuffer = new char[1000];
			int charRead;
			while ((charRead = isr.read(inputBuffer)) > 0) {
				content += String.copyValueOf(inputBuffer, 0, charRead);
			}
			isr.close();
		} catch (Exception e) {
			content = "";
		}
		return content;
	}
}
