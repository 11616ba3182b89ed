/*
 * Shows the verses of one surah as list rows, one per position, inflating a new row on every call.
 * The caller passes matching arrays of verse text, verse numbers and page labels, all indexed by
 * list position, along with fonts, a text size, a colour string and a display mode. For each
 * position getView fills in the title, the page number and the verse views. A verse whose text
 * holds '&' carries the surah name before that mark and gets a visible title header, and a verse
 * holding ۩ gets the sajda background. Modes "f1" and "f2" join text and number in one view, and
 * "f3" puts them in separate views.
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

class MySorahShowAdapter extends ArrayAdapter<String>
{
	Context context;
	String[] ayaNumbers;
	String[] ayaTexts;
	String SoraTitle,textColor;
	int speaker,textSize ;
	String ayaTxt;
	String showType;
	Typeface fontOther,fontMe,fontSoraName;
	TextView ayaTextView,ayaNumberView,soraTitleView,pageNumberView;
	String[] pageNum;
	LinearLayout sajdaBackground;
	MySorahShowAdapter(Context context, String[] sorahAyas,String[] ayaNumbers,Typeface fontOther,Typeface fontMe,Typeface fontSoraName, 
		TextView ayaTextView,TextView ayaNumberView,int textSize,
		String showType,String textColor,int speaker,String[] pageNum,String SoraTitle)
	{
		// Passing sorahAyas to super makes the row count equal the number of verses, so ayaNumbers
		// must be at least that long or getView throws.
		super(context,R.layout.custom_show_sorah, R.id.aayaT, sorahAyas);
		this.context=context;
		this.ayaTexts=sorahAyas;
		this.ayaNumbers= ayaNumbers;
		this.fontOther=fontOther;
		this.fontMe = fontMe;
		this.fontSoraName= fontSoraName;
		this.ayaTextView = ayaTextView;
		this.ayaNumberView = ayaNumberView;
		this.textSize = textSize;
		this.showType = showType;
		this.textColor = textColor;
		this.speaker = speaker;
		this.SoraTitle=SoraTitle;
		this.pageNum = pageNum;
		ayaTxt="";
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so visibility changes such as GONE affect only the row being
		// built and never carry over to a later position.
		View row = inflater.inflate(R.layout.custom_show_sorah, parent, false);
		// These view fields are overwritten on every call, so they always refer to the last row
		// built; the views passed to the constructor are replaced on the first call.
		ayaTextView = (TextView) row.findViewById(R.id.aayaT);
		ayaNumberView = (TextView) row.findViewById(R.id.aayaN);
		sajdaBackground = (LinearLayout) row.findViewById(R.id.custom_show_sorahLinearLayout);
		soraTitleView = (TextView) row.findViewById(R.id.SoraNameT);
		pageNumberView = (TextView) row.findViewById(R.id.pageNumber);
		//Set the Sora Title at the head of sorah when it's shown
		soraTitleView.setTypeface(fontSoraName);
		soraTitleView.setTextSize(textSize);
		soraTitleView.setText(SoraTitle);
		// Color.parseColor throws IllegalArgumentException if textColor is not a colour string it
		// accepts, such as "#rrggbb".
		soraTitleView.setTextColor(Color.parseColor(textColor));
		
		//Page number
		pageNumberView.setTextColor(Color.parseColor("#ffffff"));
		// A missing or null pageNum entry is swallowed here, which leaves the page view visible
		// with its layout default.
		try{
			String tmp = pageNum[position];
			if(!tmp.equals(" ")){	//Show the page number where one is given, otherwise hide it
				pageNumberView.setText(tmp);
			}else{
				pageNumberView.setVisibility(View.GONE);
			}
		}catch(Exception e){}
		
		ayaTxt=ayaTexts[position];

		//Set Sora Title and its layout
		boolean isfoundSoraTitle=false;
		if (ayaTxt.indexOf("&")!=-1){					//	This Part of code Check 	
			// For example, "Name&text" gives the title "Name" and the verse "text". Only the first
			// two pieces are used, and the SoraTitle field keeps this name for the title views of
			// later rows.
			SoraTitle=ayaTxt.split("&")[0];				//if the ayat is the first ayah
			ayaTxt=ayaTxt.split("&")[1];				//in one of the Suras
			isfoundSoraTitle=true; 						//and show it as the Title of the Sora
		}												
		
		if (isfoundSoraTitle){
			soraTitleView.setTypeface(fontSoraName);
			soraTitleView.setTextSize(textSize);
			soraTitleView.setText(SoraTitle);
			// A found title is drawn in black, which overrides the textColor set above.
			soraTitleView.setTextColor(Color.BLACK);
		} 
		else soraTitleView.setVisibility(View.GONE);
		
		//Sajda Layout
		if (ayaTxt.indexOf("۩")!=-1) sajdaBackground.setBackgroundResource(R.drawable.sajda_bkg);

		//Aya Structure
		if (showType.equals("f1"))
		{
			// The verse and its number share one view, for example "text 5", in the fontMe face;
			// "f2" below differs only in using fontOther.
			ayaTextView.setVisibility(View.GONE);
			ayaNumberView.setText(ayaTxt + " " + ayaNumbers[position]);
			ayaNumberView.setTextSize(textSize);
			ayaNumberView.setTypeface(fontMe);
			ayaTextView.setTextColor(Color.parseColor(textColor));
			ayaNumberView.setTextColor(Color.parseColor(textColor));
		}
		else if (showType.equals("f2")) 
		{	
			ayaTextView.setVisibility(View.GONE);
			ayaNumberView.setText(ayaTxt + " " + ayaNumbers[position]);
			ayaNumberView.setTextSize(textSize);
			ayaNumberView.setTypeface(fontOther);
			soraTitleView.setTypeface(fontOther);
			
			ayaTextView.setTextColor(Color.parseColor(textColor)); 
			ayaNumberView.setTextColor(Color.parseColor(textColor)); 
		}
		else if (showType.equals("f3")) 
		{
			// Only "f3" fills both views. A showType other than f1, f2 or f3 leaves both verse
			// views as the layout inflated them.
			ayaTextView.setText(ayaTxt);
			ayaNumberView.setText(ayaNumbers[position]);
			ayaTextView.setTextSize(textSize);
			ayaNumberView.setTextSize(textSize);
			ayaTextView.setTypeface(fontOther);
			ayaNumberView.setTypeface(fontMe);
			soraTitleView.setTypeface(fontOther);
			
			ayaTextView.setTextColor(Color.parseColor(textColor)); 
			ayaNumberView.setTextColor(Color.parseColor(textColor)); 
		}
		return row;
	}
}
