/*
 * Runs the browser screen. onCreate clears the static tab list, makes the first tab, then
 * setupView inflates the day or night layout, wires the address bar, the home grid and the
 * buttons, and shows the tab. Open tabs live in tabList, mirrored in the main array, while
 * currentTab and currentId name the one on screen; showTab shows the grid or the page by that
 * tab's home flag. Bookmarks and history are read through Utils and reshaped into {url, title}
 * rows for the panels. The static fields let dialogs, the bookmark popup, adapters and the script
 * bridge reach this data without a reference to the activity.
 */
package www.fast.browser.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import www.fast.browser.Dialog.AddHomePageItemDialog;
import www.fast.browser.Dialog.LongPressDialog;
import www.fast.browser.Dialog.MyDialog;
import www.fast.browser.View.Title_bookmark_pop;
import www.fast.browser.View.draglistview.AddToPop;
import www.fast.browser.adapter.ChangeColorAdapter;
import www.fast.browser.adapter.HomePageAdapter;
import www.fast.browser.adapter.PoPListAdapter;
import www.fast.browser.ijoysoftwebview.IjoysoftWebView;
import www.fast.browser.utilities.DownloadListener;
import www.fast.browser.utilities.JsKit;
import www.fast.browser.utilities.MyWebViewClient;
import www.fast.browser.utilities.RefreshPic;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * The browser screen: an address bar, the current tab's page over the home page grid, and the
 * controls. Tabs, bookmarks and the home page are static so dialogs, panels and adapters reach
 * them.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Search addresses in SearchEngineActivity's order; the query is appended.
     */
    private static final String[] SEARCH_ENGINES = {"https://www.google.com/search?q=",
            "https://www.bing.com/search?q=", "https://search.yahoo.com/search?p=",
            "https://www.startpage.com/do/search?query=", "https://duckduckgo.com/?q=",
            "https://www.baidu.com/s?wd=", "https://yandex.com/search/?text=",
            "https://lite.duckduckgo.com/lite/?q="};
    /**
     * Text zoom for the stored text size, 0 largest to 4 smallest.
     */
    private static final int[] TEXT_ZOOM = {200, 150, 100, 75, 50};

    /**
     * The open tabs as an array, rebuilt from tabList whenever a tab opens or closes.
     */
    public static IjoysoftWebView[] main = new IjoysoftWebView[0];
    /**
     * The tab dialog's rows follow this order; its item click indexes this list with the row
     * position.
     */
    public static List<IjoysoftWebView> tabList = new ArrayList<>();
    /**
     * Set in onCreate and only ever replaced by another tab, including when deleteTab closes it.
     */
    public static IjoysoftWebView currentTab;
    public static int currentId;
    /**
     * Addresses of the home page items; index 0 is the app wall's slot.
     */
    public static List<String> homePageItemName = new ArrayList<>();
    /**
     * bUrl and bTitle are parallel: index i of each describes the same bookmark, and
     * goBookmarksData rewrites both together.
     */
    public static String[] bUrl = new String[0];
    public static String[] bTitle = new String[0];
    public static Context mContext;
    public static View mainView;
    /**
     * True when the smallest screen width is under 600dp.
     */
    public static boolean isPhone = true;
    public static Title_bookmark_pop bookmarkPop;

    /**
     * Parallel to homePageItemName: index i in each list describes the same home page item;
     * RefreshPic fills all three.
     */
    private static List<String> homePageName = new ArrayList<>();
    private static List<String> homePageIcon = new ArrayList<>();
    private static HomePageAdapter homePageAdapter;
    private static GridView gridView;

    private EditText address;
    private FrameLayout webLayout;
    private View titleLayout;
    private AlertDialog tabDialog;

    public interface PopListCallBack {
        void back(int position, View v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isPhone = getResources().getConfiguration().smallestScreenWidthDp < 600;
        // The static list outlives an activity instance, so it is emptied here and each new screen
        // starts with one tab.
        tabList = new ArrayList<>();
        currentTab = newTab();
        currentId = currentTab.getId();
        setupView();
        // An address handed in with the starting intent opens in the first tab.
        if (getIntent().getData() != null) {
            currentTab.loadUrl(getIntent().getData().toString());
        }
    }

    /**
     * Inflates the day or night screen and binds it; night mode calls it again to redraw.
     */
    private void setupView() {
        // Runs again when night mode toggles, rebuilding every view and listener below; the
        // current tab is moved into the new layout by showTab.
        setContentView(Utils.getNight() ? R.layout.activity_main_night : R.layout.activity_main);
        mainView = findViewById(R.id.main_layout);
        titleLayout = findViewById(R.id.title_layout);
        Utils.setStyle(titleLayout);
        address = findViewById(R.id.address);
        Utils.ChangeEditTextColor(this, address);
        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A key calls this on key down and again on key up; only key down loads.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    openInput(address.getText().toString());
                }
                return true;
            }
        });
        webLayout = findViewById(R.id.web_layout);
        gridView = findViewById(R.id.home_grid);
        // Made before refreshHomePageItem, which hands this adapter and the grid to RefreshPic.
        homePageAdapter = new HomePageAdapter(this, isPhone);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the app wall, which the ad stand-in leaves without an action.
                if (position == homePageAdapter.getCount() - 1) {
                    new AddHomePageItemDialog(MainActivity.this, R.style.bottom_menu_dialog).show();
                } else if (position > 0) {
                    dialogloadurl(position);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only real items get the long-press menu, not slot 0 or the add cell; returning
                // true stops the press from also counting as a click.
                if (position > 0 && position < homePageAdapter.getCount() - 1) {
                    new LongPressDialog(MainActivity.this, R.style.bottom_menu_dialog, position).show();
                }
                return true;
            }
        });
        int[] buttons = {R.id.go, R.id.btn_back, R.id.btn_forward, R.id.btn_home, R.id.btn_bookmarks,
                R.id.btn_tabs, R.id.btn_add, R.id.btn_settings, R.id.btn_downloads, R.id.btn_night,
                R.id.btn_color, R.id.btn_exit};
        // Every button is routed to onClick below, which switches on the view id.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Remade with each layout, so the static reference always points at the popup of the
        // current screen.
        bookmarkPop = new Title_bookmark_pop(this, mainView, this);
        refreshHomePageItem();
        // showTab needs the webLayout, gridView and address of this layout, so it runs last.
        showTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed in the settings screens.
        for (IjoysoftWebView tab : tabList) {
            applySettings(tab);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                openInput(address.getText().toString());
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_forward:
                // On the home page the tab still holds the page it left; Forward shows that first.
                if (currentTab.isHome() && currentTab.getUrl() != null) {
                    currentTab.setHome(false);
                } else if (currentTab.canGoForward()) {
                    currentTab.goForward();
                    currentTab.setHome(false);
                }
                break;
            case R.id.btn_home:
                currentTab.setHome(true);
                break;
            case R.id.btn_bookmarks:
                bookmarkPop.CreateBookmarkView(true);
                break;
            case R.id.btn_tabs:
                showTabs();
                break;
            case R.id.btn_add:
                new AddToPop(this).show();
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, BaseSettingsActivity.class));
                break;
            case R.id.btn_downloads:
                startActivity(new Intent(this, DownloadFileActivity.class));
                break;
            case R.id.btn_night:
                // The flag is stored first because setupView reads it to pick the layout.
                Utils.setNight(!Utils.getNight());
                setupView();
                break;
            case R.id.btn_color:
                chooseColor();
                break;
            case R.id.btn_exit:
                new MyDialog(this, R.style.bottom_menu_dialog).show();
                break;
            default:
                break;
        }
    }

    /**
     * Back in the tab, else back to the home page, else the exit dialog.
     */
    @Override
    public void onBackPressed() {
        // In order: step back through the page history, then return to the home page, and only on
        // the home page ask to exit.
        if (!currentTab.isHome() && currentTab.canGoBack()) {
            currentTab.goBack();
            // Refreshes the address bar and the grid or page visibility for the page stepped back
            // to.
            showTab();
        } else if (!currentTab.isHome()) {
            currentTab.setHome(true);
        } else {
            new MyDialog(this, R.style.bottom_menu_dialog).show();
        }
    }

    /**
     * An address loads as typed, with http:// added when it has no scheme; other words are
     * searched with the chosen engine.
     */
    private void openInput(String input) {
        String s = input.trim();
        // Blank or whitespace-only input does nothing.
        if (s.equals("")) {
            return;
        }
        if (URLUtil.isValidUrl(s) || Patterns.WEB_URL.matcher(s).matches()) {
            currentTab.loadUrl(URLUtil.isValidUrl(s) || s.contains("://") ? s : "http://" + s);
        } else {
            // The stored engine index must be within SEARCH_ENGINES, 0 to 7; Uri.encode escapes
            // the words, so "red apples" becomes "red%20apples".
            currentTab.loadUrl(SEARCH_ENGINES[Utils.getSearchEngine()] + Uri.encode(s));
        }
    }

    /**
     * Makes a tab with the page client that records history, the script bridge, the download
     * listener and the stored settings.
     */
    private IjoysoftWebView newTab() {
        IjoysoftWebView tab = new IjoysoftWebView(this);
        // A unique view id, which currentId records to tell the current tab apart.
        tab.setId(View.generateViewId());
        tab.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page load is written to history with the page title before the
                // default handling runs.
                Utils.addHistory(MainActivity.this, url, view.getTitle());
                super.onPageFinished(view, url);
            }
        });
        // JsKit gets the home page rows as they are when the tab is made; page scripts reach it
        // under the name "android".
        tab.addJavascriptInterface(new JsKit(this, tab, getHomePageRows()), "android");
        tab.setDownloadListener(new DownloadListener(this));
        applySettings(tab);
        tabList.add(tab);
        // The array is rebuilt after each add so it keeps matching tabList.
        main = tabList.toArray(new IjoysoftWebView[0]);
        return tab;
    }

    private void applySettings(IjoysoftWebView tab) {
        WebSettings settings = tab.getSettings();
        settings.setJavaScriptEnabled(Utils.getJava());
        settings.setJavaScriptCanOpenWindowsAutomatically(Utils.getWindow());
        // The stored size indexes TEXT_ZOOM, so size 2 gives 100 percent.
        settings.setTextZoom(TEXT_ZOOM[Utils.getTextSize()]);
        settings.setSavePassword(Utils.getPassWord());
        // CookieManager is shared by the whole app, so this setting applies to every tab, not just
        // this one.
        CookieManager.getInstance().setAcceptCookie(Utils.getCookies());
    }

    private void setCurrentTab(IjoysoftWebView tab) {
        currentTab = tab;
        currentId = tab.getId();
        showTab();
    }

    /**
     * Shows the current tab's page, or the home page grid while the tab has none.
     */
    public void showTab() {
        // A view can have only one parent; after setupView rebuilds the screen the tab still sits
        // in the old layout, so it is detached before being added.
        if (currentTab.getParent() != webLayout) {
            if (currentTab.getParent() != null) {
                ((ViewGroup) currentTab.getParent()).removeView(currentTab);
            }
            // webLayout holds only the current tab; the other tabs stay out of the view tree.
            webLayout.removeAllViews();
            webLayout.addView(currentTab);
        }
        boolean home = currentTab.isHome();
        gridView.setVisibility(home ? View.VISIBLE : View.GONE);
        webLayout.setVisibility(home ? View.GONE : View.VISIBLE);
        // The address bar is cleared on the home page and shows the page address otherwise.
        address.setText(home ? "" : currentTab.getUrl());
    }

    private AlertDialog.Builder dialogBuilder() {
        if (Utils.getNight()) {
            // Night mode uses the dark Holo dialog theme so dialogs match the dark screen.
            return new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        }
        return new AlertDialog.Builder(this);
    }

    /**
     * The tab list: a tap switches, the close button closes that tab, the button opens a new one.
     */
    private void showTabs() {
        ListView listView = new ListView(this);
        // The adapter gets a copy of the tab list, in the same order as tabList.
        final PoPListAdapter adapter = new PoPListAdapter(this, listView, currentTab, new ArrayList<>(tabList));
        adapter.setCallBack(new PopListCallBack() {
            @Override
            public void back(int position, View v) {
                adapter.removeTab(position);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position picks the tab from tabList, which relies on both lists having
                // the same order.
                setCurrentTab(tabList.get(position));
                tabDialog.dismiss();
            }
        });
        tabDialog = dialogBuilder().setView(listView).setPositiveButton(R.string.new_tab, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new tab is made and shown before the dialog closes.
                setCurrentTab(newTab());
            }
        }).show();
    }

    /**
     * Closes a tab; closing the last one leaves a new home tab.
     */
    public void deleteTab(IjoysoftWebView tab, boolean isClosePopWindow) {
        // Order: remove, add a fresh tab when none remain, rebuild main, switch away if needed,
        // then destroy, so the shown tab is never a destroyed one. Example: closing current C in
        // [A, B, C] makes B current; closing the only tab A makes a new tab current.
        tabList.remove(tab);
        if (tabList.isEmpty()) {
            newTab();
        }
        main = tabList.toArray(new IjoysoftWebView[0]);
        if (tab == currentTab) {
            setCurrentTab(tabList.get(tabList.size() - 1));
        }
        // Destroyed only after it is out of tabList and no longer current.
        tab.destroy();
        if (isClosePopWindow && tabDialog != null) {
            tabDialog.dismiss();
        }
    }

    private void chooseColor() {
        // The row index picked here is the value stored by setThemeColor, so this order sets each
        // colour's index.
        List<String> names = Arrays.asList("Blue", "Black", "Pink", "Green", "Orange", "Cyan");
        ChangeColorAdapter adapter = new ChangeColorAdapter(this, names, Utils.getThemeColor(), isPhone);
        dialogBuilder().setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.setThemeColor(which);
                // The title bar and address field are restyled at once; other views take the
                // colour when they are next built.
                Utils.setStyle(titleLayout);
                Utils.ChangeEditTextColor(MainActivity.this, address);
            }
        }).show();
    }

    /**
     * The home page items as rows {name, url}, without the app wall's slot; these are the rows
     * JsKit's positions count.
     */
    private static String[][] getHomePageRows() {
        // Example: with 5 addresses there are 4 rows, and row 0 holds item 1. With no addresses
        // the max gives 0 rows instead of a negative size, which would throw.
        String[][] rows = new String[Math.max(homePageItemName.size() - 1, 0)][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new String[]{homePageName.get(i + 1), homePageItemName.get(i + 1)};
        }
        return rows;
    }

    /**
     * Opens entry i of the rows handed to JsKit, on the UI thread since page scripts call JsKit on
     * their own thread.
     */
    public void setUrl(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[][] rows = getHomePageRows();
                // Indices past the current rows are ignored, since the list may have shrunk since
                // JsKit got its copy.
                if (i < rows.length) {
                    currentTab.loadUrl(rows[i][1]);
                }
            }
        });
    }

    /**
     * Refills the home page lists and the grid. RefreshPic sets the grid's adapter, which only the
     * UI thread may touch, so it runs on the calling thread.
     */
    public static void refreshHomePageItem() {
        // Must run after setupView has set homePageAdapter and gridView, since both are handed to
        // RefreshPic here.
        new RefreshPic(homePageName, homePageIcon, homePageItemName, homePageAdapter, gridView).executeOnExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    public void addHomePageItem(String name, String url, String parent) {
        Utils.addHomePageItem(name, url, "");
    }

    public void dialogloadurl(int position) {
        // Grid positions include slot 0, so they index homePageItemName directly.
        currentTab.loadUrl(homePageItemName.get(position));
    }

    public void dialognewtab(int position) {
        // The new tab becomes current first, so the item loads into it.
        setCurrentTab(newTab());
        dialogloadurl(position);
    }

    public void dialogdelete(int position) {
        Utils.deleteHomePageItem(position);
        // Refreshes right after the store changes, so the grid and the three lists match it again.
        refreshHomePageItem();
    }

    public static String getParentUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * The stored bookmarks as rows {url, title}; bUrl and bTitle are refreshed from them.
     */
    public static String[][] goBookmarksData() {
        // Each stored row is {url, title}.
        String[][] rows = Utils.getBookmarks();
        bUrl = new String[rows.length];
        bTitle = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            bUrl[i] = rows[i][0];
            bTitle[i] = rows[i][1];
        }
        return rows;
    }

    private static void saveBookmarks(List<String[]> rows) {
        Utils.setBookmarks(rows.toArray(new String[0][]));
        goBookmarksData();
    }

    public static void setBookmark(String title, String url) {
        // Arrays.asList is fixed-size and add would throw, so the rows are copied into an
        // ArrayList first.
        List<String[]> rows = new ArrayList<>(Arrays.asList(goBookmarksData()));
        rows.add(new String[]{url, title});
        saveBookmarks(rows);
    }

    public static void deleteBookmark(String url) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : goBookmarksData()) {
            // Every bookmark with this url is dropped, so duplicates all go at once.
            if (!row[0].equals(url)) {
                rows.add(row);
            }
        }
        saveBookmarks(rows);
    }

    /**
     * Swaps the two bookmarks.
     */
    public static void changeBookmarkPosition(String fromUrl, String fromTitle, String toUrl, String toTitle) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : goBookmarksData()) {
            // A row matches only on both url and title, and each match is replaced. Example: [A,
            // B, C] with from A and to C gives [C, B, A].
            if (row[0].equals(fromUrl) && row[1].equals(fromTitle)) {
                rows.add(new String[]{toUrl, toTitle});
            } else if (row[0].equals(toUrl) && row[1].equals(toTitle)) {
                rows.add(new String[]{fromUrl, fromTitle});
            } else {
                rows.add(row);
            }
        }
        saveBookmarks(rows);
    }

    /**
     * All history as rows {url, title}, newest first.
     */
    public static String[][] generateHistoryData(Context context) {
        return toRows(Utils.getHistory(context));
    }

    private static String[][] toRows(List<String[]> history) {
        String[][] rows = new String[history.size()][];
        for (int i = 0; i < rows.length; i++) {
            // Only the url and title columns are kept; the time and count columns are dropped.
            rows[i] = new String[]{history.get(i)[0], history.get(i)[1]};
        }
        return rows;
    }

    /**
     * History split into [today, yesterday, earlier], rows {url, title}, newest first.
     */
    public static List<List<String[]>> generateTimeHistoryData(Context context) {
        // Midnight at the start of today; subtracting a day gives yesterday's midnight, and
        // Calendar handles month and year boundaries.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_YEAR, -1);
        long yesterday = day.getTimeInMillis();
        List<List<String[]>> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lists.add(new ArrayList<String[]>());
        }
        for (String[] row : Utils.getHistory(context)) {
            long time = Long.parseLong(row[2]);
            // Column 2 holds the visit time in milliseconds. Example: a visit at 23:59 yesterday
            // is below today's midnight but not below yesterday's, so it goes to bucket 1. Rows
            // keep their history order within each bucket.
            lists.get(time >= today ? 0 : time >= yesterday ? 1 : 2).add(new String[]{row[0], row[1]});
        }
        return lists;
    }

    /**
     * Entries visited more than once as rows {url, title}, most visited first.
     */
    public static String[][] generateCommonHistoryData(Context context) {
        List<String[]> common = new ArrayList<>();
        for (String[] row : Utils.getHistory(context)) {
            // Column 3 holds the visit count; entries with a count of 1 are left out.
            if (Integer.parseInt(row[3]) > 1) {
                common.add(row);
            }
        }
        // Sorts by count, highest first; List.sort is stable, so equal counts keep their history
        // order.
        common.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
        return toRows(common);
    }

    public void clearHistory() {
        Utils.clearHistory(this);
    }

    /**
     * Clears every tab's cache first when clear-cache-on-exit is on, then leaves.
     */
    public void exit_app() {
        if (Utils.getCache()) {
            for (IjoysoftWebView tab : tabList) {
                // clearCache(true) also removes the cached files on disk, not only the in-memory
                // cache.
                tab.clearCache(true);
            }
        }
        finish();
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        // getIdentifier returns 0 when the system has no such resource, which makes the result
        // false.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static int dip2px(Context context, int dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
