/*
 * Binds two parallel string arrays to list rows. HList supplies the row count and the main text,
 * and the entry at the same position in MList fills a second text view in the same row.
 */
package prog412.zad_alsaliheen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class monaAdapter extends ArrayAdapter<String> {
    String[] HList;
    String[] MList;
    Context context;



    // Builds the Arabic-Indic form of the number, but returns the plain digits
    public String str(int num) {
        String[] nums = {"٠","١","٢","٣","٤","٥","٦","٧","٨","٩"};
        int len = ("" + num).length();
        String fnum = "" + num;
        String rnum = "";
        for (int l = 0; l < len; l++) {
            int digit = Integer.parseInt(fnum.charAt(l) + "");
            rnum = rnum + nums[digit];
        }
        return fnum;
    }


    monaAdapter(Context c, String[] Htxt, String[] Mtxt) {

        // Passing Htxt to the superclass makes its length the row count, so MList entries past
        // that length are never shown.
        super(c, R.layout.monasabat_list_item, R.id.TxtView, Htxt);
        this.context = c;

        this.HList = Htxt;
        this.MList = Mtxt;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater;
        View row = null;
        TextView TxtView;
        TextView TxtViewM;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = layoutInflater.inflate(R.layout.monasabat_list_item, parent, false);
        TxtView = (TextView) row.findViewById(R.id.TxtView);
        TxtViewM = (TextView) row.findViewById(R.id.TxtViewM);

        TxtView.setText(HList[pos]);

        // MList is read at the same position as HList. If it is shorter or null, the exception is
        // swallowed and the second view keeps whatever text the layout gives it.
        try {
            TxtViewM.setText(MList[pos]);
        } catch (Exception ex) {
        }

        TxtView.setTextColor(Color.BLACK);
        TxtViewM.setTextColor(Color.BLACK);

        return row;
    }
}
