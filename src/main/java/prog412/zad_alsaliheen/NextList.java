/*
 * Lists the lines of an asset text file named by the "Text" extra and, when a line is tapped,
 * opens the entry with the same index from a sibling asset folder. Colours come from the internal
 * files "txtC" and "bkgC", read through RE. A tapped entry whose content holds "&&" goes to
 * Text2List, and any other entry goes to ShowText; both receive the content and the tapped line as
 * their title.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NextList extends Activity implements AdapterView.OnItemClickListener
{
	ListView ListV;
	String[] list;
	String titleD;
	ActionBar ActBar;
	String path;
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try{getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);}catch(Exception e){}
		Intent i = getIntent();
		String txtF= i.getStringExtra("Text");
		String titleOfPage = i.getStringExtra("Title");
		// A tap at index n opens asset path+"/"+n, so with Text "x" the third line opens "xf/2".
		// Folder entries must therefore follow the line order of the list file.
		path = txtF+"f";
		// openfile returns the exception text on failure, so a missing asset shows the error
		// message as a list item instead of crashing.
		list = openfile(txtF).split("\n");
		//Setup Action Bar
		ActBar = getActionBar();
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196,180,138)));
		ActBarTextColor(titleOfPage);
		
		ListV = (ListView) findViewById(R.id.main);
		ListV.setDivider(null);
		NormalListAdapter nlAdapter =new NormalListAdapter(this,list,RE("txtC"));
		ListV.setAdapter(nlAdapter);
		ListV.setOnItemClickListener(this);
		setBkg();
    }
	
    public void ActBarTextColor(String title)
    {
		ActBar.setTitle(title);
		// The plain title set first stays if wrapping it in a font tag throws.
		try{ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">"+title+"</font>"));}catch(Exception e){}
    }
	public void setBkg()
	{
		try{
			String bkgC = RE("bkgC");
			
			MyFunctions myFunction = new MyFunctions();
			// The action bar colour is bkgC passed once through MyFunctions.dc, and the system
			// bars use it passed twice. An empty or invalid bkgC makes parseColor throw, and the
			// catch then skips every later line, including the divider colour.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(myFunction.dc(bkgC))));

			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bkgC));
			
			
			// setNavigationBarColor and setStatusBarColor exist only from API 21.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			{
				
				getWindow().setNavigationBarColor(Color.parseColor(myFunction.dc(myFunction.dc(bkgC))));
				getWindow().setStatusBarColor(Color.parseColor(myFunction.dc(myFunction.dc(bkgC))));

			}
			
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
			
		}catch(Exception e){}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		String txtF= openfile(path+"/"+position);
		titleD = list[position];
		if (txtF.indexOf("&&")==-1) Show(txtF);
		else NewShow(txtF);
		
	}
	
	public void NewShow(String Text)
	{
		Intent newIntent;
		try
		{
			// Class.forName turns a missing class into a NoClassDefFoundError, which ends the
			// activity.
			newIntent = new Intent(this, Class.forName("prog412.zad_alsaliheen.Text2List"));     
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}


		newIntent.putExtra("txtInd", Text);
		newIntent.putExtra("Title", titleD);
		startActivity(newIntent);
	}
	public void Show(String Text)
	{
		Intent newIntent = null ;
		
		try
		{
			newIntent = new Intent(this, Class.forName("prog412.zad_alsaliheen.ShowText"));     
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		
		newIntent.putExtra("Text", Text);
		newIntent.putExtra("Title", titleD);
		startActivity(newIntent);
	}
	public String openfile(String fileName)
	{
		AssetManager mngr = getAssets();
		String content="";
		
		try
		{
			InputStream is = mngr.open(fileName);
			
			int size;
			size= is.available();
			
			byte[] buffer=new byte[size];
			
			is.read(buffer);
			is.close();
			
			// new String decodes the bytes with the platform default charset.
			content=new String(buffer);
		}
		catch(Exception e)
		{ 
			content=e.toString();
		}
		return content;
	}
	public String RE(String filename)
	{
		
		String text="";
        try
		{
            FileInputStream fin = openFileInput(filename);
			
            InputStreamReader reader = new InputStreamReader(fin);
			
            // Reads the whole internal file in chunks of up to 20000 chars; any failure, including
            // a missing file, gives "".
            char[] stBuffer = new char[20000];
            int charRead;
            while ((charRead = reader.read(stBuffer)) > 0)
			{
                String readString = String.copyValueOf(stBuffer,0, charRead);
                text +=readString;
			}
			reader.close();
		}
		catch(Exception e) {text="";}
		return text;
	}
}
