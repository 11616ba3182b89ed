/*
 * Shows each line of the f_sora asset as a row beside its aya count from soraAyat. As its own item
 * listener, it starts QShow at the first aya of the tapped sura. Names and counts line up by
 * index, row i being sura i + 1.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;


/**
 * The 114 suras with their aya counts; a row opens QShow at the sura's first aya.
 */
public class SoraList extends QuranScreen implements AdapterView.OnItemClickListener {

	ListView ListV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String[] names = openfile("f_sora").split("\n");
		String[] counts = new String[names.length];
		// The count comes from the table, not the asset, for sura i + 1.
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
		// Row 0 gives index 0; row 1, sura 2, gives 7, after the seven ayas of sura 1.
		i.putExtra("position", my.AayaIndex(position + 1, 0) + "");
		startActivity(i);
	}
}
