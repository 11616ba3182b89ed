/*
 * Lets the user choose a sura from a dialog list and type an aya number, checks the number against
 * that sura's aya count, and starts QShow at the aya's overall index. The layout's buttons call
 * SoraSelect, GoTo and Cancel by name. SoraSelect's dialog writes sora and GoTo reads it, so sora
 * stays 1, matching the first name on the button, until another row is picked.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


/**
 * Picks a sura (from 1) and an aya number in it, and opens QShow there.
 */
public class Go_To extends QuranScreen {

	String[] soraNames;
	/**
	 * Counted from 1, matching the label onCreate sets from soraNames[0]; GoTo indexes soraAyat
	 * with sora - 1.
	 */
	int sora = 1;
	Button soraButton;
	EditText aayaEdit;
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_to);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// One name a line in sura order, so line n names sura n + 1.
		soraNames = openfile("f_sora").split("\n");
		soraButton = (Button) findViewById(R.id.goto_SoraButton);
		aayaEdit = (EditText) findViewById(R.id.gotoAaya);
		soraButton.setText(soraNames[0]);
		((TextView) findViewById(R.id.gotoText1)).setText("السورة");
		((TextView) findViewById(R.id.gotoText2)).setText("رقم الآية");
		((Button) findViewById(R.id.goto_goto)).setText("اذهب");
		((Button) findViewById(R.id.goto_cancel)).setText("إلغاء");
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		ActBarTextColor("اذهب إلى آية");
		setBkg();
	}

	public void SoraSelect(View v) {
		// A new dialog each time; the field keeps the latest so that the row listener can close
		// it.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.goto_sora_select_dialog_row);
		ListView soraList = (ListView) dialog.findViewById(R.id.soraListView);
		soraList.setAdapter(new NormalListAdapter(this, soraNames, RE("txtC")));
		soraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are in sura order from 0, so row 1 picks sura 2.
				sora = position + 1;
				soraButton.setText(soraNames[position]);
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * An aya number that is empty, 0 or past the sura's last aya is refused with a message.
	 */
	public void GoTo(View v) {
		int count = my.soraAyat[sora - 1], aya = 0;
		try {
			// Any parse failure, an empty field included, leaves aya at 0, which the range check
			// below refuses.
			aya = Integer.parseInt(aayaEdit.getText().toString());
		} catch (Exception e) {}
		if (aya < 1 || aya > count) {
			Toast.makeText(this, "اكتب رقم آية من 1 إلى " + count, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(this, QShow.class);
		i.putExtra("type", "1");
		// The overall index counts the aya from 0: sura 2, aya 5 gives 7 + 4 = 11, the row QShow
		// selects.
		i.putExtra("position", my.AayaIndex(sora, aya - 1) + "");
		startActivity(i);
	}

	public void Cancel(View v) {
		finish();
	}

	public void setBkg() {
		// The base colours the bars and background first; a missing or invalid txtC then makes
		// parseColor throw, and the two labels keep their layout colour.
		super.setBkg();
		try {
			String tc = RE("txtC");
			((TextView) findViewById(R.id.gotoText1)).setTextColor(Color.parseColor(tc));
			((TextView) findViewById(R.id.gotoText2)).setTextColor(Color.parseColor(tc));
		} catch (Exception e) {}
	}
}
