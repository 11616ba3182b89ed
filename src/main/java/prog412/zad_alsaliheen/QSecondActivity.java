/*
 * Shows a three-entry menu whose taps open other screens, and keeps a saved reading position in
 * two places: an app-private file and a file on external storage. Colors come from the app-private
 * files txtC and bkgC, read through RE and applied in onCreate and setBkg. RePos prefers the
 * external copy when it is non-empty. correctAjzaaSave rewrites a position stored as a part number
 * into a sura/verse pair and writes it back to both stores. Entries that open NextList go through
 * WAIT, which posts the launch on a Handler instead of starting it inline.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class QSecondActivity extends Activity implements AdapterView.OnItemClickListener
{

	@Override
	public void onCreate(Bundle icicle)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(icicle);
		setContentView(R.layout.main);
		// Full Screen
		//
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Current app version name access
		//
		try
		{
			// If the package lookup throws, version stays null.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e)
		{
		}
		// Reset current position
		//
		WR("fPos", "");
		mainList = (ListView)findViewById(R.id.main);
		// The adapter receives the raw text of txtC; if that file is missing, RE yields an empty
		// string.
		final NormalListAdapter adapter = new NormalListAdapter(this, main, RE("txtC"));
		mainList.setAdapter(adapter);
		mainList.setDivider(null);
		mainList.setOnItemClickListener(this);
		ActBar = getActionBar();
		// Fixed fallback color; setBkg replaces it when bkgC parses, and leaves it in place when
		// any step of setBkg throws.
		ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));	
		setBkg();
	}

	String[] none = new String[]{};
	ActionBar ActBar;

	/**
	 * Sets a plain title first so the bar still shows text if building the HTML title throws; the
	 * second call replaces it with the same text wrapped in a font tag colored by txtC.
	 */
	public void ActBarTextColor(String what)
	{
		ActBar.setTitle(what);
		try
		{
			ActBar.setTitle(Html.fromHtml(("<font color=\"" + RE("txtC") + "\">" + what + "</font>")));
		} catch (Exception e)
		{
		}
	}

	/**
	 * All coloring steps share one try block, so the first failure, such as an empty or malformed
	 * bkgC rejected by parseColor, skips every later step, including the divider color from txtC.
	 * The action bar uses MF.dc(bc), the system bars MF.dc applied twice, and the root view bc
	 * itself.
	 */
	public void setBkg()
	{
		try
		{
			String bc = RE("bkgC");

			MyFunctions MF = new MyFunctions();
			ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(MF.dc(bc))));	
			findViewById(R.id.mbkg).setBackgroundColor(Color.parseColor(bc));
			// Navigation and status bar colors can only be set from API 21 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				getWindow().setNavigationBarColor(Color.parseColor(MF.dc(MF.dc(bc))));
				getWindow().setStatusBarColor(Color.parseColor(MF.dc(MF.dc(bc))));
			}
			findViewById(R.id.horizantal_line).setBackgroundColor(Color.parseColor(RE("txtC")));
		} catch (Exception e)
		{
		}
	}

	public void message(String m)
	{
		Toast.makeText(this, m, Toast.LENGTH_LONG).show();
	}

	/**
	 * A delay of 0 still goes through the Handler, so NextList starts after the current click
	 * callback returns; any exception is shown as a toast.
	 */
	public void nextList(String title, String key)
	{
		try
		{
			WAIT(0, key, title);
		} catch (Exception e)
		{
			message(e.toString());
		}
	}

	public void GoTo()
	{
		Intent i = null;
		try
		{
			// Class.forName resolves the target by name; a missing class is rethrown as
			// NoClassDefFoundError instead of a checked exception.
			i = new Intent(QSecondActivity.this, Class.forName("prog412.zad_alsaliheen.Go_To"));
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		startActivity(i);
	}

	public void SimpleAlert(String sTitle, String sMessage)
	{
		// The dialog is shown before its views are looked up and filled; the Ok button cancels it
		// through DismissDialogListener.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.new_detials);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
		TextView mTitle = (TextView)dialog.findViewById(R.id.newdetialsTitle);
		TextView mMessage = (TextView)dialog.findViewById(R.id.newdetialsMessage);
		Button Ok = (Button)dialog.findViewById(R.id.newdetialsOk);
		mTitle.setText(sTitle);
		mMessage.setText(sMessage);
		mTitle.setTextColor(Color.WHITE);
		mMessage.setTextColor(Color.BLACK);
		Ok.setTextColor(Color.BLACK);
		Ok.setOnClickListener(new DismissDialogListener(dialog));
	}

	/**
	 * Reads the saved position as '#'-separated fields: field 0 is kept as is, field 1 is a type
	 * flag and field 2 a number. A non-empty value needs at least three fields, otherwise indexing
	 * throws. Only type 2 is rewritten, as first#1#sura#verse, to both DBP and the external file.
	 */
	public void correctAjzaaSave()
	{
		String saved = RePos();
		if (!saved.equals(""))
		{
			String[] temp = saved.split("#");
			String first = temp[0];
			String type = temp[1];
			// trim is needed because SdRead appends a newline after each line, so the last field
			// of the external copy ends in a line break.
			String juz = temp[2].trim();
			// Position saved by part: convert it to sura/aya form
			if (type.equals("2"))
			{
				// Example: saved "A#2#3" plus newline gives part 3, jeziaToSora(3) returns {2,
				// 252}, and the stored value becomes "A#1#2#252".
				String sora = "" + jeziaToSora(Integer.parseInt(juz))[0];
				String aya = "" + jeziaToSora(Integer.parseInt(juz))[1];
				String pos = first + "#" + "1" + "#" + sora + "#" + aya;
				WR(Dbp, pos);
				SdWrite(SdCD, pos);
			}
		}
	}

	/**
	 * Maps a part number from 1 to 30 to a fixed sura and verse through the else-if chain, then
	 * returns {sura, verse - 1}. Example: part 4 sets Sora 3 and Aya 93 and returns {3, 92}. Any
	 * other number keeps the defaults and yields {1, 0}, the same as part 1.
	 */
	public int[] jeziaToSora(int juz)
	{
		int Sora = 1;
		int Aya = 1;
		if (juz == 1)
		{
			Sora = 1;
			Aya = 1;
		}
		else
			if (juz == 2)
			{
				Sora = 2;
				Aya = 142;
			}
			else
				if (juz == 3)
				{
					Sora = 2;
					Aya = 253;
				}
				else
					if (juz == 4)
					{
						Sora = 3;
						Aya = 93;
					}
					else
						if (juz == 5)
						{
							Sora = 4;
							Aya = 24;
						}
						else
							if (juz == 6)
							{
								Sora = 4;
								Aya = 148;
							}
							else
								if (juz == 7)
								{
									Sora = 5;
									Aya = 82;
								}
								else
									if (juz == 8)
									{
										Sora = 6;
										Aya = 111;
									}
									else
										if (juz == 9)
										{
											Sora = 7;
											Aya = 88;
										}
										else
											if (juz == 10)
											{
												Sora = 8;
												Aya = 41;
											}
											else
												if (juz == 11)
												{
													Sora = 9;
													Aya = 93;
												}
												else
													if (juz == 12)
													{
														Sora = 11;
														Aya = 6;
													}
													else
														if (juz == 13)
														{
															Sora = 12;
															Aya = 53;
														}
														else
															if (juz == 14)
															{
																Sora = 15;
																Aya = 1;
															}
															else
																if (juz == 15)
																{
																	Sora = 17;
																	Aya = 1;
																}
																else
																	if (juz == 16)
																	{
																		Sora = 18;
																		Aya = 75;
																	}
																	else
																		if (juz == 17)
																		{
																			Sora = 21;
																			Aya = 1;
																		}
																		else
																			if (juz == 18)
																			{
																				Sora = 23;
																				Aya = 1;
																			}
																			else
																				if (juz == 19)
																				{
																					Sora = 25;
																					Aya = 21;
																				}
																				else
																					if (juz == 20)
																					{
																						Sora = 27;
																						Aya = 56;
																					}
																					else
																						if (juz == 21)
																						{
																							Sora = 29;
																							Aya = 46;
																						}
																						else
																							if (juz == 22)
																							{
																								Sora = 33;
																								Aya = 31;
																							}
																							else
																								if (juz == 23)
																								{
																									Sora = 36;
																									Aya = 28;
																								}
																								else
																									if (juz == 24)
																									{
																										Sora = 39;
																										Aya = 32;
																									}
																									else
																										if (juz == 25)
																										{
																											Sora = 41;
																											Aya = 47;
																										}
																										else
																											if (juz == 26)
																											{
																												Sora = 46;
																												Aya = 1;
																											}
																											else
																												if (juz == 27)
																												{
																													Sora = 51;
																													Aya = 31;
																												}
																												else
																													if (juz == 28)
																													{
																														Sora = 58;
																														Aya = 1;
																													}
																													else
																														if (juz == 29)
																														{
																															Sora = 67;
																															Aya = 1;
																														}
																														else
																															if (juz == 30)
																															{
																																Sora = 78;
																																Aya = 1;
																															}
		// The verse is returned one lower than the table value, so part 14 maps to {15, 0}.
		return new int[]
			{
				Sora, Aya - 1
			};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int ix, long id)
	{
		// Position 0 opens SoraList directly; position 1 goes through nextList with the key
		// f_part.
		if (ix == 0)
		{
			Intent i = null;
			try
			{
				i = new Intent(QSecondActivity.this, Class.forName("prog412.zad_alsaliheen.SoraList"));
			} catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			startActivity(i);
		}
		else
			if (ix == 1)
			{
				nextList(main[ix], list[ix]);
			}
			else
				if (ix == 2)
				{
					// Position 2 opens RandomAaya by class reference; position 3 opens the same
					// activity by name.
					startActivity(new Intent(QSecondActivity.this, RandomAaya.class));
				}
				else
					if (ix == 3)
					{
						Intent i = null;
						try
						{
							i = new Intent(QSecondActivity.this, Class.forName("prog412.zad_alsaliheen.RandomAaya"));
						} catch (ClassNotFoundException e)
						{
							throw new NoClassDefFoundError(e.getMessage());
						}
						startActivity(i);
					}
					else
					if (ix == 4)
					{
						Intent i = null;
						try
						{
							i = new Intent(QSecondActivity.this, Class.forName("prog412.zad_alsaliheen.TasbeehList"));
						} catch (ClassNotFoundException e)
						{
							throw new NoClassDefFoundError(e.getMessage());
						}
						startActivity(i);
					}
					else
						if (ix == 5)
						{
							// Tries the market: scheme first; when no app handles it,
							// startActivity throws and the https page is opened instead.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							try
							{
								intent.setData(Uri.parse("market://details?id=com.example.quraan_abdulbasit_tartil"));
								startActivity(intent);
							} catch (Exception e)
							{
								intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.quraan_abdulbasit_tartil"));
								startActivity(intent);
							}
						}
						else
							nextList(main[ix], list[ix]);
	}

	/**
	 * Menu labels passed to the adapter; an index here pairs with the same index in list, whose
	 * entry is sent to NextList as the key.
	 */
	String[] main = new String[]
		{
			"عرض السورة", "عرض الجزء", "آية من القرآن" };

	/**
	 * Keys handed to NextList as its Text extra; position 1 uses index 1.
	 */
	String[] list = new String[]
		{
			"f_sora", "f_part" };
	ListView mainList;

	/**
	 * The delay goes straight to postDelayed, in milliseconds.
	 */
	public void WAIT(int millSec, String key, String title)
	{
		// new Handler() binds to the calling thread's looper, so when called from the UI thread
		// the Runnable runs there after millSec.
		Handler handler = new Handler();
		handler.postDelayed(new DelayedNextListLauncher(key, title), millSec);
	}

	/**
	 * Shows the toast, hands the URL to whatever app views it, then finishes this activity so
	 * going back does not return here.
	 */
	public void browser(String url)
	{
		message("قم بتثبيت الملف عند إنتهاء التحميل");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		finish();
	}

	/**
	 * Reads the whole response line by line and joins the lines without separators; any failure,
	 * including a malformed URL, returns the literal string error. The call blocks until the
	 * stream ends.
	 */
	public String UrlRequest(String Url)
	{
		String DownloadedStufToReturn = "";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(Url).openStream())))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				DownloadedStufToReturn = DownloadedStufToReturn + line;
			}
			in.close();
		} catch (Exception e)
		{
			DownloadedStufToReturn = "error";
		}
		return DownloadedStufToReturn;
	}

	/**
	 * Reads an app-private file whole in 100-char chunks using the default charset; a missing or
	 * unreadable file yields an empty string, which callers treat as no value.
	 */
	public String RE(String file)
	{
		String o = "";
		try
		{
			FileInputStream fis = openFileInput(file);
			InputStreamReader in = new InputStreamReader(fis);
			char[] inputs = new char[100];
			int charRead = 0;
			while ((charRead = in.read(inputs)) > 0)
			{
				String inS = String.copyValueOf(inputs, 0, charRead);
				o += inS;
			}
			in.close();
		} catch (Exception e)
		{
			o = "";
		}
		return o;
	}

	/**
	 * MODE_PRIVATE replaces the file's previous contents; any failure is ignored and leaves no
	 * signal to the caller.
	 */
	public void WR(String file, String Matn)
	{
		try
		{
			FileOutputStream fos = openFileOutput(file, MODE_PRIVATE);
			OutputStreamWriter outw = new OutputStreamWriter(fos);
			outw.write(Matn);
			outw.close();
		} catch (Exception e)
		{
		}
	}

	public void Copy(String text)
	{
		// This ClipboardManager from android.text sets plain text only.
		ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		cm.setText(text);
	}

	/**
	 * Reads an asset in one call sized by available(); on failure the exception's text is returned
	 * in place of the content.
	 */
	public String openfile(String name)
	{
		String o = "";
		try
		{
			AssetManager am = getAssets();
			InputStream is = am.open(name);
			int length = is.available();
			byte[] data = new byte[length];
			is.read(data);
			is.close();
			o = new String(data);
		} catch (Exception E)
		{
			o = E.toString();
		}
		return o;
	}

	String version;
	/**
	 * Name of the app-private file holding the saved position.
	 */
	String Dbp = "DBP";
	/**
	 * External copy of the position; RePos reads it before DBP.
	 */
	String SdCD = "/sdcard/.QuSDC.db";

	MyFunctions my = new MyFunctions();

	/**
	 * Non-empty external content wins even when DBP also holds a value, and that content carries
	 * the trailing newline added by SdRead.
	 */
	public String RePos()
	{
		String pos = "";
		String SD = SdRead(SdCD);
		String DB = RE(Dbp);
		if (!SD.equals(""))
		{
			pos = SD;
		}
		else
		{
			pos = DB;
		}
		return pos;
	}

	/**
	 * Overwrites the file, then records its path under fpath in this activity's preferences; an
	 * IOException skips both the rest of the write and the path record.
	 */
	public void SdWrite(String sdCardDir, String sdCardFileContents)
	{
		File newFile = new File(sdCardDir);
		try (FileWriter writer = new FileWriter(newFile))
		{
			writer.write(sdCardFileContents);
			writer.close();
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("fpath", newFile.getPath());
			editor.commit();
		} catch (IOException e)
		{
		}
	}

	/**
	 * Returns each line followed by a newline; a missing file returns an empty string, which sends
	 * RePos to DBP.
	 */
	public String SdRead(String sdFileDir)
	{
		String o = "";
		File myFile = new File(sdFileDir);
		try (FileReader fReader = new FileReader(myFile))
		{
			BufferedReader myReader = new BufferedReader(fReader);
			String aDataRow = "";
			while ((aDataRow = myReader.readLine()) != null)
				o += aDataRow + "\n";
		} catch (IOException dd)
		{
		}
		return o;
	}

	/**
	 * Expects a raw resource id boxed as Integer; any other type throws ClassCastException. Copies
	 * byte by byte and decodes with the default charset; a read error returns whatever was copied
	 * so far.
	 */
	public String open(Object o)
	{
		int raw = (Integer)o;
		InputStream inputStream = getResources().openRawResource(raw);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int i;
		try
		{
			i = inputStream.read();
			while (i != -1)
			{
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e)
		{
		}
		return byteArrayOutputStream.toString();
	}

	public void client()
	{
		String data = "";
		try
		{
			data = URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e1)
		{
		}
	}

	/**
	 * Click listener that cancels the dialog it was built with.
	 */
	class DismissDialogListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			dialog.cancel();
		}

		private final Dialog dialog;

		DismissDialogListener(Dialog dialog)
		{
			this.dialog = dialog;
		}
	}

	/**
	 * Runnable posted by WAIT; on run it starts NextList with the stored key and title.
	 */
	class DelayedNextListLauncher implements Runnable
	{
		@Override
		public void run()
		{
			Intent intent = null;
			try
			{
				intent = new Intent(QSecondActivity.this, Class.forName("prog412.zad_alsaliheen.NextList"));
			} catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			intent.putExtra("Text", text);
			intent.putExtra("Title", title);
			startActivity(intent);
		}

		private final String text;
		private final String title;

		/**
		 * The first argument becomes Text and the second becomes Title. WAIT passes (key, title), so
		 * the key ends up as Text.
		 */
		DelayedNextListLauncher(String text, String title)
		{
			this.text = text;
			this.title = title;
		}
	}
}
