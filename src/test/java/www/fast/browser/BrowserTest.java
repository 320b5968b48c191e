/*
 * Robolectric tests that drive MainActivity through its views and dialogs: the address bar, back
 * and forward, home page tiles, the add popup, the tab list, the exit dialog and the script
 * bridge. A new activity is built before each test. The click helpers idle the main looper so that
 * posted work runs before any assertion. Tabs are read through the static MainActivity.currentTab
 * and tabList, so every activity a test builds shares them.
 */
package www.fast.browser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import www.fast.browser.Dialog.AddHomePageItemDialog;
import www.fast.browser.Dialog.LongPressDialog;
import www.fast.browser.Dialog.MyDialog;
import www.fast.browser.activities.MainActivity;
import www.fast.browser.activities.SearchEngineActivity;
import www.fast.browser.ijoysoftwebview.IjoysoftWebView;
import www.fast.browser.utilities.JsKit;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private MainActivity a;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // showing.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static IjoysoftWebView tab() {
        return MainActivity.currentTab;
    }

    private static void click(View v) {
        v.performClick();
        // Idling runs the work the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    private void type(String s) {
        ((EditText) a.findViewById(R.id.address)).setText(s);
        // Typing goes through the Go button, so the text is normalized the same way the address
        // bar does it.
        click(R.id.go);
    }

    private void visit(String s) {
        type(s);
        // Pushing the loaded url onto the shadow's history gives back and forward an entry to step
        // over.
        shadowOf(tab()).pushEntryToHistory(tab().getUrl());
    }

    private GridView grid() {
        return a.findViewById(R.id.home_grid);
    }

    private String tile(int i) {
        GridView g = grid();
        // Tile i is built afresh from the grid's adapter, so it reflects the adapter's data
        // without the grid being laid out.
        return ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.appwall_item_name)).getText().toString();
    }

    private void addItem(String name, String url) {
        GridView g = grid();
        // Clicking the last grid cell opens the add dialog.
        g.performItemClick(null, g.getCount() - 1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AddHomePageItemDialog);
        ((EditText) d.findViewById(R.id.name)).setText(name);
        ((EditText) d.findViewById(R.id.address)).setText(url);
        click(d.findViewById(R.id.OK));
    }

    private void longPress(int position, int button) {
        // The long-click listener is called directly, with position passed as both the position
        // and the id.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, position, position);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LongPressDialog);
        click(d.findViewById(button));
    }

    private AlertDialog tabs() {
        click(R.id.btn_tabs);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View row(AlertDialog d, int i) {
        ListView l = (ListView) shadowOf(d).getView();
        // Each row is built fresh from the adapter, so a click on a row's close view runs the
        // listener the adapter attached.
        return l.getAdapter().getView(i, null, l);
    }

    /** The address bar loads addresses and searches with the chosen engine; back and forward, also from the home page. */
    @Test
    public void browse() {
        visit("example.com");
        assertEquals("http://example.com", tab().getUrl());
        visit("test.org/a");
        // Two back steps from test.org/a pass example.com and reach the home page, where the grid
        // is visible.
        click(R.id.btn_back);
        click(R.id.btn_back);
        assertEquals(View.VISIBLE, grid().getVisibility());
        // Forward from the home page hides the grid and returns to the first page.
        click(R.id.btn_forward);
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals("http://example.com", tab().getUrl());
        click(R.id.btn_forward);
        assertEquals("http://test.org/a", tab().getUrl());
        // The engine chosen in SearchEngineActivity applies to the next search made in
        // MainActivity.
        SearchEngineActivity s = Robolectric.buildActivity(SearchEngineActivity.class).setup().get();
        click(s.findViewById(R.id.bing_cb));
        // Text containing a space is searched rather than loaded, and the space is encoded as %20.
        visit("two words");
        assertEquals("https://www.bing.com/search?q=two%20words", tab().getUrl());
        // From the search page, back reaches test.org/a, then example.com, then the home page,
        // whose tab title reads New Tab.
        click(R.id.btn_back);
        assertEquals("http://test.org/a", tab().getUrl());
        click(R.id.btn_back);
        click(R.id.btn_back);
        assertEquals(View.VISIBLE, grid().getVisibility());
        assertEquals("New Tab", tab().getTitle());
    }

    /** Typed addresses load as typed, with http:// only when they have no scheme; one Enter press loads and records once. */
    @Test
    public void addressRule() {
        String[][] cases = {{"https://Example.com/Docs/Page.HTML?id=AbC", "https://Example.com/Docs/Page.HTML?id=AbC"},
                {" www.test.org/a ", "http://www.test.org/a"}, {"192.168.1.20", "http://192.168.1.20"}};
        for (String[] c : cases) {
            type(c[0]);
            assertEquals(c[1], tab().getUrl());
        }
        // The last load is reported as finished through the client callbacks before Enter is
        // tested.
        shadowOf(tab()).performSuccessfulPageLoadClientCallbacks();
        EditText e = a.findViewById(R.id.address);
        e.setText("example.org");
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.org", tab().getUrl());
        // getHistory lists newest first, so row 0 is example.org and column 3 is its visit count.
        // A count of 1 means the down and up pair loaded it once.
        assertEquals("1", Utils.getHistory(a).get(0)[3]);
    }

    /** Home page items are added once, kept, opened, opened in a new tab and deleted. */
    @Test
    public void homePage() {
        addItem("A", "a.com");
        // A count of 3 is the leading slot, the new item and the trailing add cell.
        assertEquals(3, grid().getCount());
        assertEquals("A", tile(1));
        // A second item with the same url is refused, so the count stays 3.
        addItem("B", "a.com");
        assertEquals(3, grid().getCount());
        addItem("", "");
        assertEquals(a.getString(R.string.input_null), ShadowToast.getTextOfLatestToast());
        grid().performItemClick(null, 1, 1);
        assertEquals("http://a.com", tab().getUrl());

        // A new activity reads the items back from storage, so tile 1 is still A.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("A", tile(1));
        longPress(1, R.id.open);
        assertEquals("http://a.com", tab().getUrl());
        longPress(1, R.id.open_new);
        // open_new adds a second tab and makes it the current one.
        assertEquals(2, MainActivity.tabList.size());
        assertSame(MainActivity.tabList.get(1), tab());
        assertEquals("http://a.com", tab().getUrl());
        longPress(1, R.id.delete);
        // Deleting item 1 leaves only the leading slot and the add cell.
        assertEquals(2, grid().getCount());
    }

    /** AddToPop saves the current page as a bookmark or as a home page item. */
    @Test
    public void addFromPage() {
        type("a.com");
        click(R.id.btn_add);
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("http://a.com", ((EditText) v.findViewById(R.id.address)).getText().toString());
        click(v.findViewById(R.id.OK));
        // OK on the popup saves the page as a bookmark with its url and the tab's title.
        assertArrayEquals(new String[][]{{"http://a.com", tab().getTitle()}}, MainActivity.goBookmarksData());
        click(R.id.btn_add);
        v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With radio_home selected, OK adds a home item named by the url instead, and the bookmark
        // count stays 1.
        click(v.findViewById(R.id.radio_home));
        click(v.findViewById(R.id.OK));
        assertEquals(3, grid().getCount());
        assertEquals("http://a.com", MainActivity.homePageItemName.get(1));
        assertEquals(1, MainActivity.goBookmarksData().length);
    }

    /** The tab list shows titles, opens, switches and closes tabs, always leaving one. */
    @Test
    public void tabList() {
        type("a.com");
        IjoysoftWebView first = tab();
        AlertDialog d = tabs();
        // Row 0 shows the url because the page reports no title of its own.
        assertEquals("http://a.com", ((TextView) row(d, 0).findViewById(R.id.pop_list_item_text)).getText().toString());
        // The positive button opens a new tab on the home page, titled New Tab.
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, MainActivity.tabList.size());
        assertEquals("New Tab", tab().getTitle());
        d = tabs();
        ((ListView) shadowOf(d).getView()).performItemClick(row(d, 0), 0, 0);
        assertSame(first, tab());
        d = tabs();
        // Closing the second, non-current tab keeps the first tab current.
        click(row(d, 1).findViewById(R.id.pop_list_item_close));
        assertEquals(1, MainActivity.tabList.size());
        assertSame(first, tab());
        // Closing the last tab dismisses the list and replaces it with a new home tab, so one tab
        // remains.
        click(row(d, 0).findViewById(R.id.pop_list_item_close));
        assertFalse(d.isShowing());
        assertEquals(1, MainActivity.tabList.size());
        assertNotSame(first, tab());
        assertTrue(tab().isHome());
    }

    /** Back on the home page opens MyDialog, whose confirm finishes the activity. */
    @Test
    public void exit() {
        click(R.id.btn_back);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MyDialog);
        click(d.findViewById(R.id.bottom_close));
        assertTrue(a.isFinishing());
    }

    /** The tab's JsKit opens home item i; non-numbers, negatives and missing items are ignored. */
    @Test
    public void scriptBridge() {
        addItem("A", "a.com");
        // The bridge is the object registered on the current tab under the name android.
        JsKit js = (JsKit) shadowOf(tab()).getJavascriptInterface("android");
        js.setAndroidPosition("x");
        js.setAndroidPosition("-1");
        js.setAndroidPosition("1");
        // After the three ignored calls, the tab has loaded nothing and is still on the home page.
        assertNull(tab().getUrl());
        assertTrue(tab().isHome());
        // Position 0 opens item A, which sits at grid index 1, so the bridge index is one less
        // than the grid index.
        js.setAndroidPosition("0");
        assertEquals("http://a.com", tab().getUrl());
    }
}
