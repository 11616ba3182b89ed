/*
 * List adapter that pairs two parallel arrays, names and counts, by row index. Each row inflates
 * custom_tasbeeh_list and fills its name and number views.
 */
package prog412.zad_alsaliheen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class TasbeehAdapter extends ArrayAdapter<String>
{
	  Context context;
	  String[] TNameList;
	  String[] TNumberList;

	TasbeehAdapter(Context c, String[] L_TNameList, String[] L_TNumberList) {
	  		// Only the names go to the superclass, so the row count follows TNameList, and
	  		// TNumberList must be at least as long or getView throws.
	  		super(c, R.layout.custom_tasbeeh_list, R.id.customtasbeehlistName, L_TNameList);
	  		this.context = c;
	  		this.TNameList = L_TNameList;
	  		this.TNumberList = L_TNumberList;
	}

	@Override
	 public View getView(int position, View convertView, ViewGroup parent)
	 {
	 	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	// A fresh row is inflated on every call; convertView is never reused.
	 	View listRow = inflater.inflate(R.layout.custom_tasbeeh_list, parent, false);

	 	TextView title = (TextView) listRow.findViewById(R.id.customtasbeehlistName);
	    TextView Number = (TextView) listRow.findViewById(R.id.customtasbeehlistNumber);

	    title.setText(TNameList[position]);
	    Number.setText(TNumberList[position]+"");

	    title.setTextColor(Color.BLACK);
	    Number.setTextColor(Color.BLACK);

	 	return listRow;
	 }
}
