/*
 * Shows the saved tasbeeh names with their counts and lets the user open one, add, edit, reorder
 * or remove entries. Names live in one private file joined by itemSeparator, and counts live in
 * another file and are matched to names by text. Screen strings come from the lines of an asset
 * language file through lng. Each change is written back with WR, and then the activity is either
 * restarted or handed to another activity, so onCreate always rebuilds the list from the files.
 * selectedIndex carries the chosen position from the long-click or remove dialog to edit, move and
 * rem.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class TasbeehList extends Activity implements AdapterView.OnItemClickListener {
	
	ListView list;
	ActionBar ActBar;
	
	String[] TNameList; // This Variable Stores all Tasbeeh Names (Saved in TasbeehNameList)
	String[] TNumberList; // This Variable Stores all Tasbeeh Numbers (Saved in TasbeehDB)
	/**
	 * Position chosen by the long-click menu or the remove dialog, later read by edit, rem and
	 * move; it is only meaningful after one of those dialogs has set it.
	 */
	int selectedIndex;
	String[] LWList; // Language Words
	
	//==========================================
	int READ_BLOCK_SIZE = 100; // Size of the char buffer used when reading files
	
	String TasbeehNameList = "TasbeehNameList"; // Name of File Stores All Tasbeeh Names
	String TasbeehDB = "TasbeehDB"; // Name of File Stores All Tasbeeh Numbers : "#spItem#"
	String itemSeparator = "#StartNewText"; // Special String Used To Separate The Tasbeeh Names : "#StartNewText"
	String Lng = "Lang"; // Language Code File Name
	String languageCode = "ar"; // Language Code (Stores in Lng)
	
	//==========================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasbeeh_list);
		try{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}catch (Exception s){}
			// The language code read from the private file selects which asset file supplies the
			// lng strings; if that asset cannot be opened, openfile returns the exception text, so
			// lng returns pieces of that text.
			languageCode=RE(Lng);
			LWList=openfile("lang/"+languageCode).split("\n");
		
			ActBar=getActionBar();
			ActBar.setDisplayUseLogoEnabled(true);
			// Fixed fallback colour; setBkg replaces it only when a stored background colour
			// parses.
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
		
		TNameList=RE(TasbeehNameList).split(itemSeparator); // Read Tasbeeh Names
		
		// If There is No Tasbeeh Name, Add The Default Tasbeeh Names and Store them in TasbeehNameList File
		if(RE(TasbeehNameList).equals("")){
			String defaultNames=itemSeparator+"الإستغفار";
			defaultNames="اللهم صل على محمد وآل محمد"+defaultNames;
			TNameList=defaultNames.split(itemSeparator);
			WR(TasbeehNameList, defaultNames);
		}
		
		// Counts are looked up by name text, so two entries with the same name show the same
		// count.
		TNumberList=new String[TNameList.length]; // Get Tasbeeh Numbers
		for(int i=0;i<TNameList.length;i++){
			TNumberList[i]=getTNum(TNameList[i])+"";
		}
		
		// Display Values on ListView
		list = (ListView)findViewById(R.id.tasbeehlistlistview); 
		list.setDivider(null);
		list.setAdapter(new TasbeehAdapter(TasbeehList.this,TNameList, TNumberList));
		list.setOnItemClickListener(this);
		// The long-click listener returns true, so a long press opens the options dialog without
		// also opening the tasbeeh.
		list.setOnItemLongClickListener(new ItemLongClickListener());
	setBkg();
	
	
	ActBarTextColor(lng(213));

	
	}

	// Set ActionBar Title Color
	public void ActBarTextColor(String title) { 
		ActBar.setTitle(title);
		try {
			// The plain title is set first, so a title stays shown even if building the coloured
			// HTML title throws.
			ActBar.setTitle(Html.fromHtml("<font color=\""+RE("txtC")+"\">"+title+"</font>"));
		}catch (Exception e){}			
	}



	// Generate Random ID
	public String gen_id() {
		String ID = "";
		String[] num = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "h", };
		Random random = new Random();
		// Builds a nine-character string, with each character picked from the first twenty entries
		// of num.
		for (int i = 0; i < 9; i++) {
			ID = ID + num[random.nextInt(20)];
		}
		return ID;
	}
	
	public void setBkg(){
	    	try{
	    	String bc=RE("bkgC");
	    	MyFunctions MF=new MyFunctions();
	  	  // MF.dc is applied once to the stored colour for the action bar and twice for the system
	  	  // bars. Any failure, such as an empty or unparsable colour, skips the remaining steps
	  	  // and leaves the defaults.
	  	  ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(bc))));
	  	  LinearLayout mbk = (LinearLayout) findViewById(R.id.mbkg);
	  	  mbk.setBackgroundColor(Color.parseColor(bc));
	  	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	   	 getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(bc))));
	   	 getWindow().setStatusBarColor(Color.parseColor(MF.dc(MF.dc(bc))));
	   	 }
	    	View HL = findViewById(R.id.horizantal_line);
	    	HL.setBackgroundColor(Color.parseColor(RE("txtC")));
	    	 }catch (Exception e){}
	    } 	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The adapter was built from TNameList, so pos indexes the same array.
		Show(TNameList[pos]);
		
	}
	

   
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void Show(String text){
			Class ourclass;
			try {
				ourclass = Class.forName("prog412.zad_alsaliheen.Tasbeeh");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			Intent ourintent=new Intent(TasbeehList.this,ourclass);	
			ourintent.putExtra("Text", text);
			startActivity(ourintent);
			// Finishing here means returning to the list goes through onCreate again, which
			// rereads counts that may have changed.
			finish();
	}
	

	
	
	// Return The Number Of This Tasbeeh
	public int getTNum(String text){
		int count=0;
		String DB=RE(TasbeehDB);
		if(!DB.equals("")){
			// The database holds entries like "X#spPos#5#spItem#Y#spPos#2"; for text "Y" this loop
			// returns 2. Entries without a parsable count are skipped, a later match overrides an
			// earlier one, and an unmatched name gets 0.
			String[] Items=DB.split("#spItem#");
			for(int i=0;i<Items.length;i++){
				String item=Items[i];
				try{
				if(text.equals(item.split("#spPos#")[0])){count=Integer.parseInt(item.split("#spPos#")[1]);}
				}catch(Exception e){}
			}
		}
		return count;
	}
	
	// Open AddTasbeeh Page
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void add(){

				Class ourclass;
				try {
					ourclass = Class.forName("prog412.zad_alsaliheen.AddTasbeeh");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				Intent ourintent=new Intent(TasbeehList.this,ourclass);
				// Type tells AddTasbeeh whether to create a new entry or edit the one at Pos; for
				// adding, Pos is a fixed "0".
				ourintent.putExtra("Pos", "0");	
				ourintent.putExtra("Type", "Add");	
				startActivity(ourintent);
				finish();

	}
	
	// Remove Tasbeeh 
	public void rem(){
		
		String newField="";
		// Rebuilds the names string without the entry at selectedIndex. Only the names file is
		// rewritten, so a stored count for that name stays in TasbeehDB. Removing the last name
		// writes "", which onCreate later replaces with the defaults.
		for(int i=0;i<TNameList.length;i++){
			if(i!=selectedIndex){
				newField=newField+itemSeparator+TNameList[i];
			}
		
		}
		// Drop The Leading Separator
		
		if(newField.startsWith(itemSeparator)){newField=newField.replaceFirst(itemSeparator, "");}
		WR(TasbeehNameList, newField);
		
	}
	
	// Show Tasbeeh Names In BOX On Screen (To Select the Tasbeeh You want to remove)
	public void remove(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(lng(211));
		// The dialog rows follow TNameList order, so the clicked index maps directly to a list
		// position.
		alertDialogBuilder.setItems(TNameList, new RemoveDialogListener());
		alertDialogBuilder.create().show();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_tasbeeh, menu);
		menu.findItem(R.id.add_tasbeeh).setTitle(lng(182));
		for(int i=0; i< menu.size(); i++) {
	        MenuItem item = menu.getItem(i);
	        SpannableString spanString1 = new SpannableString(menu.getItem(i).getTitle().toString());      
	        try {
	        // If the stored text colour is missing or unparsable, the title keeps its plain text.
	        spanString1.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, spanString1.length(), 0);
	        } catch (Exception e) {}
	        item.setTitle(spanString1);
	    }
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean handled;
	    switch (item.getItemId()){
	        case R.id.add_tasbeeh:
			add();
	        	handled=true;
	        	break;
	        default :
	        	handled=super.onOptionsItemSelected(item);
	        }	
	    return handled;
	}
	
	
class RemoveDialogListener implements DialogInterface.OnClickListener
// When Click On a Tasbeeh Name to remove it. (After Show a List of Tasbeeh Names in a Box)
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
        	selectedIndex=which;
				// Removal waits for the user to confirm in the alert.
				alert(lng(177),lng(178));
        	
        }

    }
	public String lng(int ID) {
		String line="Null";
		try{
			// IDs are 1-based line numbers of the language file; an ID outside the file returns
			// "Null".
			line=LWList[ID-1];
		}catch(Exception e){}
			return line;
	}
	public String openfile(String FName) {
		String text="No Data";
		AssetManager am = this.getAssets();
         InputStream inputStream;
		try {
			inputStream = am.open(FName);
         // The buffer is sized from available() and filled by one read, then decoded with the
         // platform default charset.
         byte[] buffer = new byte[inputStream.available()];
         inputStream.read(buffer);
         inputStream.close();
         text= new String(buffer);
		} catch (Exception e) {
			text=e.toString();
		}
         return text;
	}
	
	
	// Show An Alert Box On Screen With The message .. It's Used When The User Selects The [Remove]
		public void alert(String title,String message){
		    final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    alert.setTitle(title);
		    String ya=lng(118);
            String na=lng(119);
		    alert.setMessage(message)
		    .setCancelable(false).setPositiveButton(ya, new ConfirmRemoveListener())
		    .setNegativeButton(na, new CancelListener());
		    alert.create().show();
		}

		class CancelListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.cancel();	
			}
		}
		


		class ConfirmRemoveListener implements DialogInterface.OnClickListener {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(DialogInterface dialog, int which) {
					rem();
					dialog.cancel();
				     // Restarting with the same intent makes onCreate reload TNameList, since the
				     // in-memory array still holds the removed name.
				     Intent intent = getIntent();
				     finish();
				     startActivity(intent);
				
			}
		}

	
	class ItemLongClickListener implements AdapterView.OnItemLongClickListener {  
		  
	    @Override  
	    public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,  
	            long id) {  
	  
	        return onLongListItemClick(view, position, id);  
	    }  
	}
	
    protected boolean onLongListItemClick(View v, final int pos, long id) {
    	choiceOption(pos);
      return true;
    }

	
	public void choiceOption(int pos){
		selectedIndex=pos;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setItems(new String[]{lng(179),lng(180),lng(181)}, new ChoiceDialogListener());
		builder.create().show();
	}
	
	class ChoiceDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which){
			// The indices match the three labels built in choiceOption: lng(179) edit, lng(180)
			// move, lng(181) remove.
			if(which==0){
				edit();
			}else if(which==1){
				moveItem();
			}else if(which==2){
				alert(lng(177),lng(178));
			}
		}
	}
	
	public void edit(){
		Class ourclass;
			try {
				ourclass = Class.forName("prog412.zad_alsaliheen.AddTasbeeh");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			Intent ourintent=new Intent(TasbeehList.this,ourclass);
			ourintent.putExtra("Pos", ""+selectedIndex);	
			ourintent.putExtra("Type", "Edit");	
			startActivity(ourintent);
			finish();
	}
	

	class MoveDialogListener implements DialogInterface.OnClickListener
	// When Click On a Tasbeeh Name to move the selected one to its place. (After Show a List of Tasbeeh Names in a Box)
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	// The target list is the full TNameList, including the item being moved, so which
	        	// ranges from 0 to length-1.
	        	move(selectedIndex, which);	
	        	Intent intent = getIntent();
	        	finish();
	        	startActivity(intent);
	        }

	    }
	
	public void moveItem(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(lng(212));
		alertDialogBuilder.setItems(TNameList, new MoveDialogListener());
		alertDialogBuilder.create().show();
	}

	public void move(int from, int to){
		String MovedItem=TNameList[from];
		// Remove Term From TNameList
		String newField="";
		for(int i=0;i<TNameList.length;i++){
			if(i!=from){
				newField=newField+itemSeparator+TNameList[i];
			}
		}
		if(newField.startsWith(itemSeparator)){newField=newField.replaceFirst(itemSeparator, "");}
		//==============================================
		String[] ItemsList=newField.split(itemSeparator);
		newField="";
		for(int j=0;j<ItemsList.length;j++){
			if(j==to){
				newField=newField+itemSeparator+MovedItem+itemSeparator+ItemsList[j];
			}else{
				newField=newField+itemSeparator+ItemsList[j];
			}
		}
		if(newField.startsWith(itemSeparator)){newField=newField.replaceFirst(itemSeparator, "");}
		// Target was past the end: append the moved item
		if(TNameList.length!=newField.split(itemSeparator).length){
			newField=newField+itemSeparator+MovedItem;
		}
		WR(TasbeehNameList, newField);
	}
	
	// Read The Str Data From This File
	public String RE(String str){
		String output="";
		try {
			FileInputStream fIn = openFileInput(str);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] inputBuffer = new char[READ_BLOCK_SIZE];
			int charRead;
			// Reads in 100-character chunks until the end of the file; any error, including a
			// missing file, yields "" rather than a partial result.
			while ((charRead = isr.read(inputBuffer)) > 0) {
				output = output + String.copyValueOf(inputBuffer, 0, charRead);
				inputBuffer = new char[READ_BLOCK_SIZE];
			}
			isr.close();
		} catch (Exception ignored) {
			output="";
		}
		return output;
	}
	
	// Write The str Data in This File
	public void WR(String str,String data){
		try {
			// MODE_PRIVATE replaces the whole file, so every caller writes the complete names
			// string; write failures are ignored silently.
			FileOutputStream fOut = openFileOutput(str, MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(data);
			osw.close();
		} catch (Exception ignored) {
		}
	}
	
	
	
}
