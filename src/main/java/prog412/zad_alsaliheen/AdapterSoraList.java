/*
 * Builds each row of a numbered name list. A row shows the name in the given typeface, its count,
 * and its 1-based position, all in the colour txtC. The row's background drawable depends on
 * whether it is first, last or in between.
 */
package prog412.zad_alsaliheen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

class AdapterSoraList extends ArrayAdapter<String> {
	Context context;
	String[] SoraNameList;
	String[] AayaNumberList;
	String txtC;
	String[] soraMM;
	Typeface font;
	AdapterSoraList(Context c, String[] SoraNameList, String[] AayaNumberList,String[] sMM,Typeface fontT,String text) 
	{
		// The names array is passed to super, so the row count is its length. AayaNumberList must
		// be at least that long.
		super(c, R.layout.custom_search_listview, R.id.ayaT, SoraNameList); 
		this.context = c;
		this.SoraNameList = SoraNameList;
		this.AayaNumberList = AayaNumberList;
		this.font=fontT;
		soraMM=sMM;
		txtC=text;
	} @Override public View getView(int position, View convertView, ViewGroup parent) {LayoutInflater inflater =
	(LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// A new row is inflated on every call.
	View row = inflater.inflate(R.layout.custom_sora_list, parent, false);
	LinearLayout LinLay = (LinearLayout) row.findViewById(R.id.sora_list_bkg);
	TextView mySoraName = (TextView)row.findViewById(R.id.customsoralistSoraName);
	TextView myAayaNumber= (TextView)row.findViewById(R.id.customsoralistAayaNumber);
	TextView mySoraNumbert= (TextView)row.findViewById(R.id.customsoralistSoraNumber);
	// txtC must be a colour string accepted by Color.parseColor, or this throws outside the try.
	mySoraName.setTextColor(Color.parseColor(txtC));
	myAayaNumber.setTextColor(Color.parseColor(txtC));
	mySoraNumbert.setTextColor(Color.parseColor(txtC));
	mySoraName.setText(SoraNameList[position]);
	myAayaNumber.setText(AayaNumberList[position]);
	mySoraNumbert.setText(""+(position+1));
	// Position 0 is checked first, so a one-row list gets the top background.
	mySoraName.setTypeface(font);try{if (position==0){
	LinLay.setBackgroundResource(R.drawable.sora_bkg_top);
}else if(position==SoraNameList.length-1){
	LinLay.setBackgroundResource(R.drawable.sora_bkg_bottom);}else{
	LinLay.setBackgroundResource(R.drawable.sora_bkg_center);
}}catch(Exception e){} return row;}}
