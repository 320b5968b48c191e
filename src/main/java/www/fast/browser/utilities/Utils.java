package www.fast.browser.utilities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Settings (SharedPreferences "settings"), theme colours, and the history, home page, bookmark and
 * download lists (SQLite "browser.db"). sharedPreferences_init must run first.
 */
public class Utils {
    /** Blue, Black, Pink, Green, Orange, Cyan, then their night shades. */
    private static final int[] COLORS = {0xff2196f3, 0xff424242, 0xffe91e63, 0xff4caf50, 0xffff9800, 0xff00bcd4};
    private static final int[] NIGHT_COLORS = {0xff0d47a1, 0xff616161, 0xff880e4f, 0xff1b5e20, 0xffe65100, 0xff006064};
    /** Extensions of file types 0 (text) to 4 (archive); anything else is 5. */
    private static final String[][] FILE_TYPES = {
            {"txt", "html", "htm", "xml", "doc", "docx", "pdf", "xls", "ppt"},
            {"mp3", "wav", "ogg", "aac", "flac", "m4a", "amr"},
            {"mp4", "3gp", "avi", "mkv", "webm", "mov", "flv"},
            {"apk"},
            {"zip", "rar", "7z", "tar", "gz"}};

    private static Context context;
    private static SharedPreferences sp;
    private static SQLiteDatabase db;

    /**
     * Keeps the application context, the preferences and the database.
     */
    public static void sharedPreferences_init(Context c) {
        context = c.getApplicationContext();
        sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        db = context.openOrCreateDatabase("browser.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS history(url TEXT PRIMARY KEY, title TEXT, time INTEGER, num INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS home(name TEXT, url TEXT, icon TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmark(url TEXT, title TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS download(url TEXT, id INTEGER)");
    }

    static Context getContext() {
        return context;
    }

    public static boolean getNight() {
        return sp.getBoolean("night", false);
    }

    public static void setNight(boolean b) {
        sp.edit().putBoolean("night", b).commit();
    }

    public static boolean getJava() {
        return sp.getBoolean("java", true);
    }

    public static void setJava(boolean b) {
        sp.edit().putBoolean("java", b).commit();
    }

    public static boolean getWindow() {
        return sp.getBoolean("window", false);
    }

    public static void setWindow(boolean b) {
        sp.edit().putBoolean("window", b).commit();
    }

    public static int getFlash() {
        return sp.getInt("flash", 0);
    }

    public static void setFlash(int i) {
        sp.edit().putInt("flash", i).commit();
    }

    /**
     * 0 largest to 4 smallest.
     */
    public static int getTextSize() {
        return sp.getInt("text_size", 2);
    }

    public static void setTextSize(int i) {
        sp.edit().putInt("text_size", i).commit();
    }

    public static int getSearchEngine() {
        return sp.getInt("search_engine", 0);
    }

    public static void setSearchEngine(int i) {
        sp.edit().putInt("search_engine", i).commit();
    }

    /**
     * Whether the cache is cleared on exit.
     */
    public static boolean getCache() {
        return sp.getBoolean("cache", false);
    }

    public static void setCache(boolean b) {
        sp.edit().putBoolean("cache", b).commit();
    }

    public static boolean getPassWord() {
        return sp.getBoolean("password", true);
    }

    public static void setPassWord(boolean b) {
        sp.edit().putBoolean("password", b).commit();
    }

    public static boolean getCookies() {
        return sp.getBoolean("cookies", true);
    }

    public static void setCookies(boolean b) {
        sp.edit().putBoolean("cookies", b).commit();
    }

    /**
     * 0 to 5: Blue, Black, Pink, Green, Orange, Cyan.
     */
    public static int getThemeColor() {
        return sp.getInt("theme_color", 0);
    }

    public static void setThemeColor(int i) {
        sp.edit().putInt("theme_color", i).commit();
    }

    /**
     * Colour number i, in its night shade when night mode is on.
     */
    private static int color(int i) {
        return (getNight() ? NIGHT_COLORS : COLORS)[i];
    }

    private static ColorStateList tint() {
        return ColorStateList.valueOf(color(getThemeColor()));
    }

    public static void setStyle(View view) {
        view.setBackgroundColor(color(getThemeColor()));
    }

    public static void setStyleAndNight(View view) {
        setStyle(view);
    }

    /**
     * Paints the view with colour number position, not the stored one.
     */
    public static void setStyleforPositionAndNight(ImageView view, int position) {
        view.setBackgroundColor(color(position));
    }

    public static void setStyleforTextColorAndNight(Context c, TextView view) {
        view.setTextColor(color(getThemeColor()));
    }

    public static void ChangeCheckboxColor(Context c, CheckBox box) {
        box.setButtonTintList(tint());
    }

    /**
     * Tints the image's own drawable, so a later setImageDrawable shows the new one untinted.
     */
    public static void ChangeCloseImageColor(Context c, ImageView view) {
        Drawable d = view.getDrawable();
        if (d != null) {
            d.mutate().setTint(color(getThemeColor()));
        }
    }

    /**
     * A plain field, light by day and dark at night, with the theme colour on its edge only.
     */
    public static void ChangeEditTextColor(Context c, EditText text) {
        GradientDrawable field = new GradientDrawable();
        field.setColor(getNight() ? 0xff333333 : Color.WHITE);
        field.setStroke((int) (2 * c.getResources().getDisplayMetrics().density), color(getThemeColor()));
        text.setBackground(field);
    }

    public static void ChangeProgressBarColor(Context c, ProgressBar bar) {
        bar.setProgressTintList(tint());
    }

    public static void ChangeRadioBookmarkColor(Context c, RadioButton button) {
        button.setButtonTintList(tint());
    }

    public static void ChangeRadioButtonColor(Context c, RadioButton button) {
        button.setButtonTintList(tint());
    }

    public static void ChangeRadioHomeColor(Context c, RadioButton button) {
        button.setButtonTintList(tint());
    }

    /**
     * Every column of every row as text.
     */
    private static List<String[]> query(String sql, String... args) {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            String[] row = new String[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getString(i);
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * A new url gets count 1; a known one count + 1 and the new title and time.
     */
    public static void addHistory(Context c, String url, String title) {
        long now = System.currentTimeMillis();
        db.execSQL("INSERT OR IGNORE INTO history VALUES(?, ?, ?, 0)", new Object[]{url, title, now});
        db.execSQL("UPDATE history SET title = ?, time = ?, num = num + 1 WHERE url = ?", new Object[]{title, now, url});
    }

    /**
     * Rows {url, title, time millis, count}, newest first.
     */
    public static List<String[]> getHistory(Context c) {
        return query("SELECT url, title, time, num FROM history ORDER BY time DESC, rowid DESC");
    }

    public static void deleteHistory(Context c, String url) {
        db.execSQL("DELETE FROM history WHERE url = ?", new Object[]{url});
    }

    /**
     * Drops the entry from the frequently visited list (count > 1) and keeps it in history.
     */
    public static void UpdateNumToOne(Context c, String url) {
        db.execSQL("UPDATE history SET num = 1 WHERE url = ?", new Object[]{url});
    }

    public static void clearHistory(Context c) {
        db.execSQL("DELETE FROM history");
    }

    /**
     * Refills list with "" (the app wall's slot) and column col of the home page items.
     */
    private static void homeColumn(List<String> list, int col) {
        list.clear();
        list.add("");
        for (String[] row : query("SELECT name, url, icon FROM home ORDER BY rowid")) {
            list.add(row[col]);
        }
    }

    public static void getHomePageNameInputList(List<String> list) {
        homeColumn(list, 0);
    }

    public static void getHomePageIconInputList(List<String> list) {
        homeColumn(list, 2);
    }

    public static void getHomePagePathInputList(List<String> list) {
        homeColumn(list, 1);
    }

    public static void addHomePageItem(String name, String url, String icon) {
        db.execSQL("INSERT INTO home VALUES(?, ?, ?)", new Object[]{name, url, icon});
    }

    /**
     * index as in the home page lists, so 1 is the first item.
     */
    public static void deleteHomePageItem(int index) {
        db.execSQL("DELETE FROM home WHERE rowid = (SELECT rowid FROM home ORDER BY rowid LIMIT 1 OFFSET ?)",
                new Object[]{index - 1});
    }

    /**
     * Rows {url, title} in stored order.
     */
    public static String[][] getBookmarks() {
        return query("SELECT url, title FROM bookmark ORDER BY rowid").toArray(new String[0][]);
    }

    public static void setBookmarks(String[][] rows) {
        db.execSQL("DELETE FROM bookmark");
        for (String[] row : rows) {
            db.execSQL("INSERT INTO bookmark VALUES(?, ?)", new Object[]{row[0], row[1]});
        }
    }

    public static void addDownload(Context c, String url, long id) {
        db.execSQL("INSERT INTO download VALUES(?, ?)", new Object[]{url, id});
    }

    /**
     * Rows {url, id}, oldest first.
     */
    public static List<String[]> getDownloads(Context c) {
        return query("SELECT url, id FROM download ORDER BY rowid");
    }

    public static void deleteDownload(Context c, long id) {
        db.execSQL("DELETE FROM download WHERE id = ?", new Object[]{id});
    }

    public static void createInformativeDialog(Context c, String title, String message) {
        new AlertDialog.Builder(c).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static int getStatusBarHeight(Context c) {
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 0 text, 1 audio, 2 video, 3 apk, 4 archive, 5 other, by the name's extension.
     */
    public static int getFileType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        String ext = lower.substring(lower.lastIndexOf('.') + 1);
        for (int i = 0; i < FILE_TYPES.length; i++) {
            if (Arrays.asList(FILE_TYPES[i]).contains(ext)) {
                return i;
            }
        }
        return 5;
    }

    /**
     * True when DownloadManager reports the download successful or failed, or no longer has it.
     */
    public static boolean isDownloadEnd(Context c, long id) {
        DownloadManager manager = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        boolean end = true;
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            end = status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED;
        }
        cursor.close();
        return end;
    }
}
