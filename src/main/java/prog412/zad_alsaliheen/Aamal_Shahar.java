/*
 * Shows one month's list of day and night readings taken from asset text files, and opens the
 * chosen entry in another screen. The intent extra "ShNum" picks the asset names. getText reads
 * the files and joins the texts into one "&&"-separated string. While doing so it fills listTitles
 * in step, so it must run before the adapter is built. Text and background colours come from the
 * app's private files "txtC" and "bkgC" through RE. onItemClick pairs listTxt and listTitles by
 * the same index.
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

public class Aamal_Shahar extends Activity implements AdapterView.OnItemClickListener
{ String[]listTitles,listTxt;String path;String shNum;String titleD;ActionBar ActBar;ListView ListV;@Override public void onCreate(Bundle savedInstanceState){ADRTLogCatReader.onContext(this, "com.aide.ui");   
super.onCreate(savedInstanceState);setContentView(R.layout.main);try{
// Any failure while setting fullscreen is swallowed, so the screen still opens without it.
this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);}catch (Exception e){}Intent into=getIntent();
shNum=into.getStringExtra("ShNum");String title=into.getStringExtra("Title");listTxt=getText(shNum).split("&&");ActBar=getActionBar();ActBar.setBackgroundDrawable(
new ColorDrawable(Color.rgb(196, 180, 138)));ActBarTextColor(title);
ListV=(ListView) findViewById(R.id.main);ListV.setDivider(null);NormalListAdapter adpter = new NormalListAdapter(this, listTitles,RE("txtC"));
ListV.setAdapter(adpter);ListV.setOnItemClickListener(this);setBkg();}public void ActBarTextColor(String title){ActBar.setTitle(title);try{ActBar.setTitle(
Html.fromHtml("<font color=\""+RE("txtC")+"\">"+title+"</font>"));}catch(Exception e){}}public String twoDigits(int num){
// Pads to two digits for asset names: 5 gives "05" and 12 gives "12".
return ( (num<10) ? ("0"+num) : (""+num) );}public String getText(String shNum){String txt="";String Mtitles="";String text;
// Each entry appends "&&" to both txt and Mtitles together, which keeps text and title at the same
// index after splitting. Any "&&" inside a file becomes "<hr>" so it cannot split an entry.
text=openfile("aamal/"+shNum);if(!(text.equals(""))){txt+="&&"+text.replace("&&","<hr>");Mtitles+="&&"+"الأعمال العامة للشهر";}
// Day i reads "aamal/<ShNum><dd>". The night after it reads "aamal/L<ShNum><dd>" and is labelled
// night i+1.
for (int i=1;i<=30;i++){String day=twoDigits(i);String dayText,nightText;dayText=openfile("aamal/"+shNum+day);nightText=openfile("aamal/"+"L"+shNum+day);
// An empty result from openfile means the file is absent. A missing day adds an entry only on day
// 1, using the shared Yom1 text.
if(dayText.equals("")){if (i==1){txt+="&&"+openfile("aamal/Yom1");Mtitles+="&&"+"يوم"+" ( "+i+" ) ";}}else{
if(dayText.indexOf("&&")!=-1){dayText=dayText.replace("&&","<hr>");}if (i==1){txt+="&&"+dayText+"<hr>"+openfile("aamal/Yom1");}else{
// On i == 30 the night wraps to night 1 and gets the shared Laila1 text appended.
txt+="&&"+dayText;}Mtitles+="&&"+"يوم"+" ( "+i+" ) ";}if(nightText.equals("")){if(i+1>30){Mtitles+="&&"+"ليلة"+" ( "+1+" ) ";
txt+="&&"+openfile("aamal/Laila1");}}else{if(nightText.indexOf("&&")!=-1){nightText=nightText.replace("&&","<hr>");}if(i+1>30){Mtitles+="&&"+"ليلة"+" ( "+1+" ) ";
// The leading "&&" is stripped so split does not produce an empty first element.
txt+="&&"+nightText+"<hr>"+openfile("aamal/Laila1");}else{Mtitles+="&&"+"ليلة"+" ( "+(i+1)+" ) ";txt+="&&"+nightText;}}}if(txt.startsWith("&&"))
{txt=txt.replaceFirst("&&","");}if(Mtitles.startsWith("&&")){Mtitles=Mtitles.replaceFirst("&&","");}listTitles=Mtitles.split("&&");
return txt;}public void setBkg(){try{String bkgC=RE("bkgC");MyFunctions mf = new MyFunctions();
// The bar gets bkgC passed once through mf.dc, the status and navigation bars get it twice. Any
// unparsable colour stops the remaining steps.
ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mf.dc(bkgC))));findViewById(R.id.mbkg).
setBackgroundColor(Color.parseColor(bkgC));if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){getWindow().setNavigationBarColor(
Color.parseColor(mf.dc(mf.dc(bkgC))));getWindow().setStatusBarColor(Color.parseColor(mf.dc(mf.dc(bkgC))));}
findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));}catch(Exception e){}}
/**
 * Entries that still contain "&&" go to the list screen, and all others go to the plain text
 * screen.
 */
@Override public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long id){String txt=listTxt[postion];titleD=listTitles[postion];
if(txt.indexOf("&&")==-1){Show(txt);}else{NewShow(txt);}}public void set_titles(int start){
// Removes at most four leading line breaks, checking "\n" then "\r" each round. So "\r\nX" becomes
// "X".
listTitles=new String[listTxt.length];for (int i=0;i<listTxt.length;i++){}}public String Sip(String str){if(str.startsWith("\n")){
str=str.replaceFirst("\n","");}if(str.startsWith("\r")){str=str.replaceFirst("\r","");}if(str.startsWith("\n")){
str=str.replaceFirst("\n","");}if(str.startsWith("\r")){str=str.replaceFirst("\r","");}if(str.startsWith("\n")){
str=str.replaceFirst("\n","");}if(str.startsWith("\r")){str=str.replaceFirst("\r","");}if(str.startsWith("\n")){
str=str.replaceFirst("\n","");}if(str.startsWith("\r")){str=str.replaceFirst("\r","");}return str;}public void NewShow(String txt){
Class ourClass;try{ourClass = Class.forName("prog412.zad_alsaliheen.Text2List");}catch (ClassNotFoundException e){
throw new NoClassDefFoundError(e.getMessage());}Intent ourIntent = new Intent(Aamal_Shahar.this,ourClass);
ourIntent.putExtra("txtInd",txt);ourIntent.putExtra("Title",titleD);startActivity(ourIntent);
}public void Show(String txt){Class ourClass;try{ourClass = Class.forName("prog412.zad_alsaliheen.ShowText");}catch (ClassNotFoundException e){
throw new NoClassDefFoundError(e.getMessage());}Intent ourIntent = new Intent(Aamal_Shahar.this,ourClass);
ourIntent.putExtra("Text",txt);ourIntent.putExtra("Title",titleD);startActivity(ourIntent);}public String openfile(String filename){
AssetManager manager = getAssets();String text="";try{
// The whole asset is read in one read sized by available(). Any exception leaves the result as "".
InputStream inS=manager.open(filename);int size;size=inS.available();byte[] buffer=new byte[size];inS.read(buffer);
inS.close(); text=new String(buffer);}catch(Exception e) {}return text;}public String RE(String file){
// Reads a private app file in 20000-char chunks and returns "" if it is missing or unreadable.
String text="";char[] input=new char[20000]; InputStreamReader in=null;int charRead;try{FileInputStream fIn = openFileInput(file);
in=new InputStreamReader(fIn);while ((charRead =in.read(input))>0){String readString = String.copyValueOf(input,0,charRead);
text+=readString;}in.close();}catch (Exception e){text="";}
return text;}
}
