/*
 * Lists the user's stored favourite texts and narrows them as the search box changes. Favourites
 * come from an internal file or, when that is empty, from an sdcard copy (ReFav), and getLists
 * flattens every section into parallel arrays of shortened titles and full texts. Each edit starts
 * a background thread that runs Srch and finder over Arabic-folded text, replaces titleSRCH and
 * textSRCH, then posts ShowL to rebuild the list on the UI thread. A tap opens ShowText with the
 * full text of that row, and move rewrites both stores in a new order before the activity
 * restarts.
 */
package prog412.zad_alsaliheen;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class myfav_find extends Activity implements AdapterView.OnItemClickListener {

    private Handler handler = new Handler();
    private ProgressDialog progressBar;
    private Runnable setPos = new RestorePosRunnable();
    ActionBar ActBar;
    /**
     * finder stops collecting matches once maxRes of them are found. selectedIndex is the source
     * position that MoveClickListener hands to move.
     */
    int maxRes = 100,
            selectedIndex;
    /**
     * entrySeparator joins search results and index values, and titleTextSeparator divides
     * finder's titles half from its texts half.
     */
    String rTitle = "",
            rText = "",
            entrySeparator = "#SpS#",
            Lng = "Lang",
            language = "ar",
            titleTextSeparator = "#SpM#",
            joinedIndex = "";
    EditText editT ;
    // The text of the latest search started; an older search thread leaves the results alone.
    volatile String lastQuery = "";
    /**
     * favTitles and favText are parallel, so one position is one favourite: shortened display text
     * versus full text. titleSRCH and textSRCH are the same pair for the list shown after a
     * search.
     */
    String[] index,
            favText,
            favTitles,
            textSRCH,
            titleSRCH,
            LWList;
    ListView list;
    /**
     * Stored favourites use mainSeparator between sections and subSeparator between a section's
     * header and its body, and a body's items are split by itemSeparator. The sdcard copy and
     * dbName, the internal file, hold this data.
     */
    String sdDbPath = "/sdcard/.ZSSDB.db",
            dbName = "ZMDB",
            itemSeparator = "#StartNewText",
            mainSeparator = "#MSB#",
            subSeparator = "#&&&#";
    ProgressDialog progress;

    @Override

    public void onCreate(Bundle savedInstanceState)

    {	ADRTLogCatReader.onContext(this, "com.aide.ui");


        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_fav);
        // Lang names an asset under lang/ whose lines are the UI strings that lng returns. If
        // openfile fails, LWList holds a single line with the exception text.
        language = RE(Lng);
        LWList = openfile ("lang/" + language).split("\n");

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }
        ActBar = getActionBar();
        ActBar.setDisplayShowTitleEnabled(false);
        ActBar.setDisplayUseLogoEnabled(true);
        ActBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(196, 180, 138)));
        ActBar.hide();


        String[][] lists = getLists();
        favTitles = lists[0];
        favText = lists[1];
        // Until a search runs, the shown rows are favTitles, so a tap opens the matching entry of
        // favText.
        textSRCH = favText;
        Toast.makeText(this, lng(254) + " : " + favTitles.length, 2).show();

        editT = (EditText) findViewById(R.id.txt_search);
        editListner();

        editT.setHint(lng(166));
        // Must run after getLists(), which fills joinedIndex with "0#SpS#1#SpS#…", so index[i] is
        // "i" for each favourite.
        index = joinedIndex.split(entrySeparator);
        list = (ListView) findViewById(R.id.searchListView);
        list.setDivider(null);
        NormalListAdapter normalListAdapter = new NormalListAdapter(this, favTitles, RE("txtC"));

        list.setAdapter(normalListAdapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(new LongClickListener());
        // With no favourites the list is hidden rather than shown empty.
        if (favTitles.length == 0) {
            list.setVisibility(View.GONE);
        }

        setBkg();

    }

    /**
     * The plain title is set first, so it stays if building the coloured HTML title throws.
     */
    public void ActBarTextColor(String title) {
        ActBar.setTitle(title);
        try {
            ActBar.setTitle(Html.fromHtml("<font color=\"" + RE("txtC") + "\">" + title + "</font>"));
        } catch (Exception ex) {

        }
    }

    /**
     * Colours come from the stored bkgC string: bkgC itself for the layout, m.dc(bkgC) for the
     * action bar, and m.dc applied twice for the status and navigation bars on Lollipop and later.
     * Any parse failure or missing view silently skips the remaining steps.
     */
    public void setBkg() {

        LinearLayout l;
        try {
            String bkgC = RE("bkgC");
            MyFunctions m = new MyFunctions();

            ActBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(m.dc(bkgC))));

            l = (LinearLayout) findViewById(R.id.mbkg);

            l.setBackgroundColor(Color.parseColor(bkgC));

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                getWindow().setNavigationBarColor(Color.parseColor(m.dc(m.dc(bkgC))));
                getWindow().setStatusBarColor(Color.parseColor(m.dc(m.dc(bkgC))));


            }


            View line = findViewById(R.id.horizantal_line);
            line.setBackgroundColor(Color.parseColor(RE("txtC")));
        } catch (Exception ex) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int pos, long id) {

        // Positions refer to the list shown: all favourites on open, then the last search result
        // list, whose full texts Srch stored in textSRCH.
        Show(textSRCH[pos]);
    }

    /**
     * Returns {titles, fullTexts}. Each section's body is the part after subSeparator, a section
     * without one throws on [1] and is skipped, and items that are empty or a single space are
     * dropped. A title is the item with newlines turned into spaces and marks removed by StH, cut
     * to its first 100 characters plus "..": a 150-character item gives 100 characters and "..",
     * while a 40-character item makes substring throw and is kept whole.
     */
    public String[][] getLists() {

        String[] mainsplite = ReFav().split(mainSeparator);
        String fav = "";
        String[] local  ;

        for (int i = 0; i < mainsplite.length; i++) {
            String item = mainsplite[i];
            try {
                local = item.split(subSeparator)[1].split(itemSeparator);
                for (int l = 0; l < local.length; l++) {

                    String entry = local[l];
                    boolean isSpace = entry.equals(" ");
                    boolean isEmpty = entry.equals("");
                    if (!(isEmpty | isSpace))
                        fav = fav + itemSeparator + entry;
                }
            } catch (Exception ex) {

            }
        }
        // Without stripping the first separator, the split would yield an empty first item.
        if (fav .startsWith(itemSeparator) ) {

            fav = fav .replaceFirst(itemSeparator, "");

        }
        boolean isEmpty = fav .equals("");
        if (!isEmpty) {
            String[] fullText = fav .split(itemSeparator);

            String[] stripped = StH(fav .replace("\n", " ")).split(itemSeparator);
            String[] favorites = new String[stripped.length];

            for (int l = 0; l < stripped.length; l++) {
                // joinedIndex collects "0#SpS#1#SpS#…", one index value per favourite, which
                // onCreate splits into index.
                joinedIndex = joinedIndex + l + entrySeparator;
                try {
                    favorites[l] = stripped[l].substring(0, 100) + "..";

                } catch (Exception ex) {
                    favorites[l] = stripped[l];

                }


            }
            return new String[][]{favorites, fullText};
        }
        // No stored items gives two empty arrays, so the callers see zero favourites instead of
        // null.
        return new String[][]{new String[]{}, new String[]{}};
    }

    protected boolean onLongListItemClick(final View v, int pos, long id) {

        return true;
    }

    private void editListner() {
        editT.addTextChangedListener(new SearchTextWatcher());

    }


    /**
     * Every keystroke starts a new thread. lastQuery is set before the thread starts, so a thread
     * for an older query finds it changed when it enters Srch.
     */
    public void Searcher(String query) {

        lastQuery = query;
        new Thread(new SearchRunnable(query)).start();
    }

    /**
     * Being synchronized, searches run one at a time. The staleness check happens only on entry,
     * so a query that becomes stale while running still writes its results.
     */
    public synchronized void Srch(String query) {
        // One search at a time writes the shared results, and only for the latest query.
        if (!query.equals(lastQuery)) return;
        rTitle = "";
        rText = "";
        // finder returns "titles#SpM#texts". When nothing matched, reading splites throws or
        // yields empty text, so rTitle and rText stay empty and ShowL hides the list.
        String[] splites = finder(RepText(query)).split(titleTextSeparator);
        try {
            rTitle = splites[0];
            rText = splites[1];
        } catch (Exception ex) {
        }

        if (rTitle.startsWith(entrySeparator)) {

            rTitle = rTitle.replaceFirst(entrySeparator, "");

        }
        if (rText.startsWith(entrySeparator)) {

            rText = rText.replaceFirst(entrySeparator, "");

        }
        if (rTitle.startsWith(entrySeparator)) {

            rTitle = rTitle.replaceFirst(entrySeparator, "");

        }
        if (rText.startsWith(entrySeparator)) {

            rText = rText.replaceFirst(entrySeparator, "");

        }

        // Both splits come from lists built together in finder, so titleSRCH[i] and textSRCH[i]
        // are the same favourite.
        titleSRCH = rTitle.split(entrySeparator);
        textSRCH = rText.split(entrySeparator);

    }

    /**
     * Each favourite is counted at most once: its title is tested first, and its text only if the
     * title missed. Results are prefixed with entrySeparator and the leading one is stripped, so a
     * single match gives "title#SpM#text".
     */
    public String finder(String query) {

        String titles = "";
        int sum = 0;
        query = RepText(query);
        titles = "";
        String texts = "";
        // Resets joinedIndex, so it then holds only the index values of title matches from this
        // search.
        joinedIndex = "";

        for (int i = 0; i < favTitles.length; i++) {
            // When sum reaches maxRes, i jumps to the last index and the loop's i++ ends it. With
            // maxRes 100, the 101st candidate is never tested.
            if (sum >= maxRes) {
                i = favTitles.length - 1;
            } else {
                if (RepText(favTitles[i]).indexOf(query) != -1) {

                    titles = titles + entrySeparator + favTitles[i];
                    texts = texts + entrySeparator + favText[i];
                    joinedIndex = joinedIndex + index[i] + entrySeparator;
                    sum++;
                } else {
                    if (RepText(favText[i]).indexOf(query) != -1) {

                        titles = titles + entrySeparator + favTitles[i];
                        texts = texts + entrySeparator + favText[i];
                        sum++;

                    }
                }
            }

        }
        if (titles.startsWith(entrySeparator)) {

            titles = titles.replaceFirst(entrySeparator, "");

        }
        if (titles.startsWith(entrySeparator)) {

            titles = titles.replaceFirst(entrySeparator, "");

        }
        if (texts.startsWith(entrySeparator)) {

            texts = texts.replaceFirst(entrySeparator, "");

        }
        if (texts.startsWith(entrySeparator)) {

            texts = texts.replaceFirst(entrySeparator, "");

        }
        return titles + titleTextSeparator + texts;
    }

    /**
     * Folds alef forms and alef maksura to bare alef, teh marbuta to heh, ظ to ض and the hamza
     * forms to ئ, keeps spaces and the listed letters, and drops everything else (digits, Latin
     * letters, diacritics, punctuation). "الصلاة" becomes "الصلاه". A query with no Arabic letters
     * folds to "", and indexOf("") is 0, so every favourite matches up to maxRes.
     */
    public String RepText(String text) {
        String folded = "";
        for (int i = 0; i < text.length(); i++) {

            String letter = text.charAt(i) + "";
            if ("ٱإأاىآ".indexOf(letter) != -1) {
                folded = folded + "ا";
            } else {
                if ("هة".indexOf(letter) != -1) {
                    folded = folded + "ه";
                } else {
                    if ("ضظ".indexOf(letter) != -1) {
                        folded = folded + "ض";
                    } else {
                        if ("ئؤء".indexOf(letter) != -1) {
                            folded = folded + "ئ";
                        } else {
                            if (" ".indexOf(letter) != -1) {
                                folded = folded + " ";
                            } else {
                                if ("ابجدهوزحطيكلمنسعفصقرشتثخذضظغأإٱءآىة ".indexOf(letter) != -1) {
                                    folded = folded + text.charAt(i);
                                }
                            }
                        }
                    }
                }
            }
        }
        return folded;
    }

    /**
     * Runs on the UI thread and builds a new adapter over titleSRCH, which replaces the full
     * favourite list until the next search.
     */
    public void ShowL() {
        if (rTitle.equals("") | rTitle.equals(entrySeparator)) {
            list.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.VISIBLE);
            NormalListAdapter normalListAdapter = new NormalListAdapter(this, titleSRCH, RE("txtC"));
            list.setAdapter(normalListAdapter);
        }
    }

    public String ReFav() {

        // SdRead returns "" when the sdcard file cannot be read.
        String text = SdRead(sdDbPath);
        String favorites = "";
        try {
            favorites = ReFast(dbName);
        } catch (Exception ex) {
            favorites = RE(dbName);
        }

        if (!((text .equals("error")) | (text .equals("")))) {

            // The sdcard copy is a backup: it is taken only when the internal copy is empty, and
            // never appended to a live one.
            if (favorites.equals("")) {
                if (favorites.equals(""))
                    favorites = favorites + itemSeparator + text;
            }


        }

        if (favorites.startsWith(itemSeparator)) {

            favorites = favorites.replaceFirst(itemSeparator, "");

        }
        // Data with no section header, such as the flat list that move writes, is wrapped as one
        // section headed by lng(45), with a trailing space. "A#StartNewTextB" becomes lng(45) +
        // "#&&&#A#StartNewTextB ".
        boolean b1 = (favorites.indexOf(subSeparator) != -1);
        boolean b2 = !favorites .equals("");
        if (!b1 & b2) {
            favorites = lng(45) + subSeparator + favorites + " ";

        }
        return favorites;
    }

    /**
     * Reads storage afresh through ReFav on every call, rather than using the arrays built in
     * onCreate.
     */
    public String getSecText(int section) {

        String body = "";
        try {
            // Returns the body of that section, or "" if the section or its body is absent.
            body = ReFav().split(mainSeparator)[section].split(subSeparator)[1];
        } catch (Exception ex) {

        }

        return body;

    }

    public void Show(String text) {

        // ShowText receives the full favourite text under the "Text" extra.
        Intent intent = new Intent(this, ShowText.class);

        intent.putExtra("Text", text);
        startActivity(intent);
    }

    public void add() {
        Intent intent = new Intent(this, AddFav.class);

        intent.putExtra("Pos", "0");
        intent.putExtra("Type", "Add");
        startActivity(intent);
        // finish() ends this activity, so the list is not left behind AddFav.
        finish();
    }

    // Removes Arabic diacritics, tatweel and bracket markers
    public String StH(String text) {
        text = text.replace("\u0651", "");
        text = text.replace("\u064B", "");
        text = text.replace("\u064C", "");
        text = text.replace("\u064D", "");
        text = text.replace("\u0652", "");

        text = text.replace("\u0654", "");
        text = text.replace("\u0655", "");
        text = text.replace("\u0640", "");
        text = text.replace("\u064E", "");
        text = text.replace("\u064F", "");
        text = text.replace("\u0650", "");
        text = text.replace("\u0653", "");
        text = text.replace("\u0670", "");

        text = text.replace("\u0656", "");
        // Brackets are removed only as doubled pairs, so a single "(" or "<" stays.
        text = text.replace("((", "");
        text = text.replace("))", "");
        text = text.replace("<<", "");
        text = text.replace(">>", "");
        text = text.replace("{{", "");
        text = text.replace("}}", "");
        return text;
    }

    public void moveItem() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(lng(175));

        // The choices are all favourite titles, and the chosen row becomes the target position
        // passed to move through MoveClickListener.
        builder .setItems(favTitles, new MoveClickListener());


        builder.create().show();
    }


    /**
     * Removes entry `from` and reinserts it before position `to` among the rest. Example: [A,B,C]
     * with from=0, to=1 gives [B,A,C]. With to=2 no slot matches, the count check appends A, and
     * the result is [B,C,A]. The flat list is written to both stores.
     */
    public void move(int from, int to) {
        String item = favText[from];
        String newFav = "";
        for (int i = 0; i < favText.length; i++) {
            if (i != from)
                newFav = newFav + itemSeparator + favText[i];
        }
        if (newFav.startsWith(itemSeparator))

            newFav = newFav.replaceFirst(itemSeparator, "");
        String[] splites = newFav.split(itemSeparator);
        newFav = "";
        for (int i = 0; i < splites.length; i++) {

            if (i == to)
                newFav = newFav + itemSeparator + item + itemSeparator + splites[i];
            else
                newFav = newFav + itemSeparator + splites[i];
        }

        if (newFav.startsWith(itemSeparator))

            newFav = newFav.replaceFirst(itemSeparator, "");
        if (favText.length != newFav.split(itemSeparator).length)
            newFav = newFav + itemSeparator + item;
        // The new order is written flat with no section header, so the next ReFav wraps all items,
        // from every former section, under the single lng(45) heading.
        SdWrite(sdDbPath, newFav);
        WR(dbName, newFav);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add, menu);

        // Each menu title is recoloured with the stored txtC colour through a span over its whole
        // text.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor(RE("txtC"))), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }


        return super.onCreateOptionsMenu(menu);
    }
    class SearchRunnable implements Runnable {
        private final myfav_find activity = myfav_find.this;

        private final String txt;

        /**
         * Srch runs off the UI thread. ShowL is posted back with runOnUiThread because only that
         * thread may change the ListView, and it is posted even when Srch returned early for a
         * stale query.
         */
        public void run() {
            activity.Srch(txt);
            activity.runOnUiThread(new ShowResultsRunnable());
        }

        SearchRunnable(String text) {
            txt = text;
        }

        class ShowResultsRunnable implements Runnable {
            private final SearchRunnable runner = SearchRunnable.this;

            public void run() {
                runner.activity.ShowL();
            }
        }

    }

	class SearchTextWatcher implements TextWatcher {
        private final myfav_find activity = myfav_find.this;

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			// Reads the whole box, so deletions and clearing the box also start a search.
			activity.Searcher(activity.editT.getText().toString());
		}
	}

    class LongClickListener implements AdapterView.OnItemLongClickListener {
        private final myfav_find activity = myfav_find.this;

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos, long id) {
            // onLongListItemClick returns true, which consumes the long press.
            return activity.onLongListItemClick(v, pos, id);
        }
    }

    class MoveClickListener implements DialogInterface.OnClickListener {
        private final myfav_find activity = myfav_find.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Restarting with the same intent makes onCreate reread the reordered list from
            // storage.
            activity.move(activity.selectedIndex, which);
            Intent in = activity.getIntent();
            activity.finish();

            activity.startActivity(in);
        }
    }

    class RestorePosRunnable implements Runnable {
        private final myfav_find activity = myfav_find.this;

        public void run() {
            try {
                // The position stored under FavPos by SavPos is reapplied. A missing or
                // non-numeric value is ignored.
                activity.list.setSelection(Integer.parseInt(activity.RE("FavPos")));
            } catch (Exception ignore) {
            }
        }
    }

    public void bacK() {
        // Saves the first visible row under FavPos before the default back handling.
        int pos = this.list.getFirstVisiblePosition();
        try {
            SavPos(pos);
        } catch (Exception ex) {
        }

        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        switch (keyCode) {
            // Returning true for the volume keys consumes them, so they do nothing on this screen.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;
            case KeyEvent.KEYCODE_BACK:
                bacK();

                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case R.id.addFav:
                add();
                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void SavPos(int Pos) {
        WR("FavPos", Pos + "");


    }

    /**
     * IDs are 1-based: lng(1) is the first line of the language asset. An ID that is out of range,
     * or a null LWList, gives "Null".
     */
    public String lng(int lngID) {
        try {
            return LWList[lngID - 1];
        } catch (Exception ex) {
            return "Null";
        }
    }

    public String openfile(String path) {
        AssetManager am = this.getAssets();

        String text;
        try {
            InputStream is = am.open(path);
            // The whole asset is read in one call, with available() as its size, and the bytes are
            // decoded with the platform default charset. On failure the exception text is returned
            // as the content.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            text = new String(buffer);
        } catch (Exception ex) {
            text = ex.toString();
        }
        return text;

    }

    public void SdWrite(String path, String message) {
        File file = new File(
                path);
        // FileWriter replaces the file's content, and on success the path is recorded under
        // "fpath" in this activity's preferences.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(message);
            writer.close();

            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putString("fpath", file.getPath());
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    public String SdRead(String path) {
        File file = new File(path);
        String line = null;
        StringBuilder text = new StringBuilder();

        try (FileReader fread = new FileReader(file)) {
            BufferedReader buf = new BufferedReader(fread);

            while ((line = buf.readLine()) != null) {
                // Each line gets "\n" appended, so non-empty content always ends with a newline. A
                // missing file gives "".
                text.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        return text.toString();

    }

    public String
    ReFast(String FileName) {
        try {
            FileInputStream in = openFileInput(FileName);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            // The buffer only sets the chunk size, since reading loops to the end. Any failure,
            // including a missing file, returns "".
            char[] inputBuffer = new char[200000];
            String output = "";
            int charRead;

            while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                // char to string conversion
                output = output + String.copyValueOf(inputBuffer, 0, charRead);
            }
            inputStreamReader.close();
            return output;
        } catch (Exception e) {
            return "";
        }
    }

    public String RE(String FileName) {
        try {
            FileInputStream in = openFileInput(FileName);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            // Same as ReFast but with a smaller chunk. A missing file gives "", which callers
            // treat as an unset value.
            char[] inputBuffer = new char[20000];
            String output = "";
            int charRead;

            while ((charRead = inputStreamReader.read(inputBuffer)) > 0) {
                // char to string conversion
                output = output + String.copyValueOf(inputBuffer, 0, charRead);
            }
            inputStreamReader.close();
            return output;
        } catch (Exception e) {
            return "";
        }
    }

    public void WR(String FileName, String Text) {
        try {
            // MODE_PRIVATE overwrites the file. Write failures are ignored.
            FileOutputStream out = openFileOutput(FileName, MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out);
            outputStreamWriter.write(Text);
            outputStreamWriter.close();
        } catch (Exception ex) {
        }

    }
}
