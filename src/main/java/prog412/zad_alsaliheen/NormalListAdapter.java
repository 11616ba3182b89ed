/*
 * Shows each string in its own newly inflated row, coloured with txtC. The first row, the last row
 * and the rows between them each get a different background drawable.
 */
package prog412.zad_alsaliheen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class NormalListAdapter extends ArrayAdapter<String>
{
    Context context;
    String[] item;
    int len;
	String txtC;
    NormalListAdapter(Context context,String[] item,String txtC)
	{
        super(context, R.layout.costum_list_item, R.id.Text, item);
		this.context= context;
		this.item=item;
		// len is fixed here, so it has to match the array the adapter shows.
		len=item.length;
		this.txtC=txtC;
		
		
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.costum_list_item, parent, false);
		TextView tv = (TextView) row.findViewById(R.id.Text);
		tv.setText(item[position]);
		tv.setTextColor(Color.parseColor(txtC));
		
		// With a single item, position 0 is both first and last, and the top background is the one
		// used.
		if(position==0) tv.setBackgroundResource(R.drawable.list_bkg_top);
		else if(position==len-1) tv.setBackgroundResource(R.drawable.list_bkg_bottom);
		else tv.setBackgroundResource(R.drawable.list_bkg_center);
		
		return row;
    }
}
