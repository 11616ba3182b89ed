/*
 * Builds search result rows from parallel arrays: a name per row plus a packed text of the form
 * number&&text, shown in three TextViews with the body in the supplied typeface. The names array
 * goes to ArrayAdapter and sets the row count.
 */
package prog412.zad_alsaliheen;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class MySearchAdapter extends ArrayAdapter<String>
{
	Context context;
	String[] suraNames;
	String[] ayaTexts;
	Typeface myfont;
	
	MySearchAdapter(Context c,  String[] suraN,  String[] ayaT, Typeface font)
	{
	super(c, R.layout.custom_search_listview, R.id.ayaT, suraN);
	 
	this.context = c;
	this.suraNames = suraN;
	this.ayaTexts = ayaT;
	myfont=font;	
	}

	/**
	 * Each call inflates a new row. The packed text is split on &&: part 0 is shown in parentheses
	 * after a fixed label and part 1 as the body, so every text needs at least one && or this
	 * throws.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	LayoutInflater layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View item = layout.inflate(R.layout.custom_search_listview, parent, false);
	
	
	
	String[] parts = ayaTexts[position].split("&&");
			
	TextView sora = (TextView) item.findViewById(R.id.sora);
	TextView ayaN = (TextView) item.findViewById(R.id.ayaN);
	TextView ayaT = (TextView) item.findViewById(R.id.ayaT);
	
	sora.setText(suraNames[position]);
	ayaN.setText("آية "+"("+parts[0]+")");
	ayaT.setText(parts[1]);
	ayaT.setTypeface(myfont);
	
	return item;
	}
	
	
	
	
	
	}
