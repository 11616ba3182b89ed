/*
 * Loads the sura names and the harakat asset once in onCreate. other then picks a random sura and
 * a random aya within it, and shows the text with the sura's name and the aya's number. The menu
 * calls other again or opens QShow at the aya shown, using the sora and aya fields that other last
 * set; onCreate calls other, so they are set before any menu use.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Random;

/**
 * One aya at random with its sura's name and number; the menu shows another or opens QShow there.
 */
public class RandomAaya extends QuranScreen {

	String[] soraNames, suras;
	// The aya shown: sura and aya both counted from 1.
	int sora, aya;
	TextView show;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rand_show);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		soraNames = openfile("f_sora").split("\n");
		suras = openfile("spletted/harakat").split("&&");
		show = (TextView) findViewById(R.id.SHOW);
		show.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/me_quran_volt_newmet.ttf"));
		try {
			// Both settings share one try: a missing or invalid FontSize skips the colour as well,
			// leaving the layout's defaults.
			show.setTextSize(Integer.parseInt(RE("FontSize")));
			show.setTextColor(Color.parseColor(RE("txtC")));
		} catch (Exception e) {}
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor("آية من القرآن");
		setBkg();
		other();
	}

	public void other() {
		Random random = new Random();
		// Every sura is equally likely whatever its length, so an aya of a short sura comes up
		// more often than one of a long sura.
		sora = random.nextInt(suras.length) + 1;
		String[] ayas = suras[sora - 1].split("##");
		// nextInt's bound is exclusive, so a sura of 7 ayas gives 1 to 7.
		aya = random.nextInt(ayas.length) + 1;
		show.setText(ayas[aya - 1] + "\n\n" + soraNames[sora - 1] + " (" + aya + ")");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.act_bar_random, menu);
		menu.findItem(R.id.other).setTitle("آية أخرى");
		menu.findItem(R.id.GoTo).setTitle("اقرأ من هذه الآية");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.other) other();
		if (item.getItemId() == R.id.GoTo) {
			Intent i = new Intent(this, QShow.class);
			i.putExtra("type", "1");
			// aya counts from 1 here and from 0 in AayaIndex, hence the minus one: sura 2, aya 1
			// gives index 7.
			i.putExtra("position", my.AayaIndex(sora, aya - 1) + "");
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}
}
