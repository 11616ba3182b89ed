/*
 * Builds list rows from two parallel string arrays, a title and a description per row, using the
 * my_messenger_list_view layout. The title array goes to ArrayAdapter, so it sets the row count,
 * and the description array must be at least as long.
 */
package prog412.zad_alsaliheen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class MyAdapter extends ArrayAdapter<String>
{
	Context context;
	String[] arrayTitles;
	String[] arrayDescription;
	
	MyAdapter(Context c, String[] title, String[] desc)
	{
	super(c, R.layout.my_messenger_list_view, R.id.TitleView, title);
	 
	this.context = c;
	this.arrayTitles = title;
	this.arrayDescription = desc;
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView. A title equal to ADMIN is a
	 * marker: its text is replaced by a fixed label, it gets the admin_msg background (set after
	 * the colour, so it replaces it) and both texts are right-aligned.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	LayoutInflater layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View item = layout.inflate(R.layout.my_messenger_list_view, parent, false);
	TextView title = (TextView) item.findViewById(R.id.TitleView);
	TextView desc = (TextView) item.findViewById(R.id.DescriptionView);
	title.setText(arrayTitles[position]);
	desc.setText(arrayDescription[position]);
	if(arrayTitles[position].equals("ADMIN")){
		title.setBackground(new ColorDrawable(Color.rgb(250,128,1)));
		title.setText("زاد الصالحين");
		title.setBackgroundResource(R.drawable.admin_msg);
		title.setGravity(Gravity.RIGHT);
		desc.setGravity(Gravity.RIGHT);
		
		}
	return item;
	}
	
	
	
	
	
	}
