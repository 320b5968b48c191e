/*
 * Exercises the bookmarks, history and frequently visited panels of MainActivity and their editor
 * screens under Robolectric. Panels open as popup windows from the bookmarks button. v finds views
 * in the latest popup, list lays out a ListView at 480x800 so its rows exist, and urls reads each
 * row's url text. Editors are started by title_edit and built from the started intent by edit;
 * deleteRow checks one row, presses delete and confirms the DeleteDialog. History rows come from
 * visit, which reports a finished page to the tab's WebViewClient, and setTime re-dates them by
 * writing the time column of browser.db directly.
 */
package www.fast.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import www.fast.browser.Dialog.DeleteDialog;
import www.fast.browser.View.draglistview.DragListAdapter;
import www.fast.browser.activities.MainActivity;
import www.fast.browser.ijoysoftwebview.IjoysoftWebView;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    /**
     * Three distinct page urls; the order checks are written in terms of them.
     */
    private static final String A = "http://a.com/", B = "http://b.com/", C = "http://c.com/";

    /** The panel lists and opens bookmarks; the editor selects all, deletes the checked one after confirming and swaps rows by drag, kept after a restart. */
    @Test
    public void bookmarksPanelAndEditor() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Bookmarks are added through static MainActivity methods in the order A, B, C, which the
        // panel must keep.
        MainActivity.setBookmark("A", A);
        MainActivity.setBookmark("B", B);
        MainActivity.setBookmark("C", C);
        click(a.findViewById(R.id.btn_bookmarks));
        assertEquals("[" + A + ", " + B + ", " + C + "]", urls(R.id.bookmark_list));
        ListView l = list(R.id.bookmark_list);
        // Clicking row 1 must load B in the current tab and close the popup.
        l.performItemClick(l.getChildAt(1), 1, 1);
        assertEquals(B, MainActivity.currentTab.getUrl());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        click(a.findViewById(R.id.btn_bookmarks));
        edit(a);
        CheckBox all = (CheckBox) v(R.id.all);
        // The adapter's check list is read once and compared after each click, so select-all must
        // change this same list in place.
        List<Boolean> checks = ((DragListAdapter) list(R.id.DragListView).getAdapter()).getCheckList();
        click(all);
        assertEquals(Arrays.asList(true, true, true), checks);
        click(all);
        assertEquals(Arrays.asList(false, false, false), checks);
        assertFalse(all.isChecked());
        // Deleting row 1 must remove B from the stored bookmarks and keep A and C with their
        // titles.
        deleteRow(R.id.DragListView, 1);
        assertEquals("[[" + A + ", A], [" + C + ", C]]", Arrays.deepToString(MainActivity.goBookmarksData()));

        l = list(R.id.DragListView);
        // Drag gesture at x 10 through each row's vertical middle: press on row 0 (A), then move
        // and release over row 1 (C); the two rows must swap.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            View row = l.getChildAt(i == 0 ? 0 : 1);
            l.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, (row.getTop() + row.getBottom()) / 2f, 0));
        }
        assertEquals("[" + C + ", " + A + "]", urls(R.id.DragListView));
        // A second MainActivity is built to show that the new order was stored, not only held by
        // the list.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("[[" + C + ", C], [" + A + ", A]]", Arrays.deepToString(MainActivity.goBookmarksData()));
    }

    /** Finished pages are recorded with title and count; today's panel lists them newest first and opens one; the yesterday and today editors delete exactly the checked rows. */
    @Test
    public void historyPanelAndDayEditors() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Visiting A, A, B, C leaves three rows. Row 2 is A, holding url, title and a visit count
        // of "2" in columns 0, 1 and 3.
        for (String u : new String[]{A, A, B, C}) {
            visit(u);
        }
        String[] r = Utils.getHistory(a).get(2);
        assertEquals(Arrays.asList(A, A, "2"), Arrays.asList(r[0], r[1], r[3]));
        // Dating C one millisecond before today began moves it to yesterday, so today's list must
        // show only B then A, newest first.
        setTime(C, dayStart(0) - 1);

        click(a.findViewById(R.id.btn_bookmarks));
        click(v(R.id.history_layout));
        click(v(R.id.today));
        assertEquals("[" + B + ", " + A + "]", urls(R.id.history_list));
        ListView l = list(R.id.history_list);
        l.performItemClick(l.getChildAt(1), 1, 1);
        assertEquals(A, MainActivity.currentTab.getUrl());
        // Opening a page from the panel, or leaving it with title_back, must leave the window
        // undimmed.
        assertUndimmed(a);
        click(a.findViewById(R.id.btn_bookmarks));
        click(v(R.id.history_layout));
        click(v(R.id.title_back));
        assertUndimmed(a);

        // Yesterday's editor deletes its only row, C, and today's editor deletes its row 0, B. A
        // must be left both in the editor list and in stored history.
        for (int day : new int[]{R.id.yesterday, R.id.today}) {
            click(a.findViewById(R.id.btn_bookmarks));
            click(v(R.id.history_layout));
            click(v(day));
            edit(a);
            deleteRow(R.id.ListView, 0);
        }
        assertEquals("[" + A + "]", urls(R.id.ListView));
        assertEquals(1, Utils.getHistory(a).size());
        assertEquals(A, Utils.getHistory(a).get(0)[0]);
    }

    /** Frequently visited lists a page visited twice but not one visited once; its editor resets a checked entry, which stays in history. */
    @Test
    public void frequentlyVisitedAndEditor() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A is visited twice and B once, so only A should count as frequently visited.
        for (String u : new String[]{A, A, B}) {
            visit(u);
        }
        click(a.findViewById(R.id.btn_bookmarks));
        click(v(R.id.near_history_layout));
        assertEquals("[" + A + "]", urls(R.id.history_list));
        edit(a);
        deleteRow(R.id.ListView, 0);
        // Deleting the entry in this editor resets its count, so it drops out of frequently
        // visited while both history rows remain.
        assertEquals(0, MainActivity.generateCommonHistoryData(a).length);
        assertEquals(2, Utils.getHistory(a).size());
        // Two backs close the panels, after which the window must not stay dimmed.
        click(v(R.id.title_back));
        click(v(R.id.title_back));
        assertUndimmed(a);
    }

    /** Exit with MyDialog's toggle on clears all history; with it off history stays. */
    @Test
    public void exitClearsHistoryOnlyWithToggle() {
        // Runs once with the toggle off and once with it on, each time on a fresh activity.
        // content_image is the toggle in the exit dialog, and bottom_close confirms the exit.
        for (boolean on : new boolean[]{false, true}) {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            visit(A);
            click(a.findViewById(R.id.btn_exit));
            Dialog d = ShadowDialog.getLatestDialog();
            if (on) {
                click(d.findViewById(R.id.content_image));
            }
            click(d.findViewById(R.id.bottom_close));
            assertTrue(a.isFinishing());
            assertEquals(on ? 0 : 1, Utils.getHistory(a).size());
        }
    }

    /** generateTimeHistoryData splits rows at the starts of today and yesterday; generateCommonHistoryData keeps counts above one, most visited first. */
    @Test
    public void historyRules() {
        Context c = RuntimeEnvironment.getApplication();
        String[] urls = {"t", "y1", "y2", "e"};
        // t falls at today's start, y1 one ms before it, y2 at yesterday's start, and e one ms
        // before that. Each day's start counts as part of that day, so the groups are [t], [y1,
        // y2], [e].
        long[] times = {dayStart(0), dayStart(0) - 1, dayStart(1), dayStart(1) - 1};
        for (int i = 0; i < 4; i++) {
            Utils.addHistory(c, urls[i], urls[i]);
            setTime(urls[i], times[i]);
        }
        List<String> days = new ArrayList<>();
        for (List<String[]> day : MainActivity.generateTimeHistoryData(c)) {
            days.add(Arrays.deepToString(day.toArray()));
        }
        assertEquals("[[[t, t]], [[y1, y1], [y2, y2]], [[e, e]]]", days.toString());

        // y is added three times and x twice. The four earlier rows, each seen once, are left out,
        // and y comes before x by count.
        for (String u : new String[]{"y", "y", "y", "x", "x"}) {
            Utils.addHistory(c, u, u);
        }
        assertEquals("[[y, y], [x, x]]", Arrays.deepToString(MainActivity.generateCommonHistoryData(c)));
    }

    /**
     * Loads url in the current tab and reports the page as finished to the tab's WebViewClient,
     * which records the visit in history.
     */
    private static void visit(String url) {
        IjoysoftWebView t = MainActivity.currentTab;
        t.loadUrl(url);
        shadowOf(t).getWebViewClient().onPageFinished(t, url);
    }

    /**
     * The window counts as undimmed when alpha is 1 and FLAG_DIM_BEHIND is clear.
     */
    private static void assertUndimmed(Activity a) {
        WindowManager.LayoutParams p = a.getWindow().getAttributes();
        assertTrue(p.alpha == 1f && (p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == 0);
    }

    /**
     * Epoch milliseconds of local midnight daysAgo days back in the default zone; dayStart(0) - 1
     * is the last millisecond of yesterday.
     */
    private static long dayStart(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Sets the time of every history row for url; the try-with-resources closes the database
     * afterwards.
     */
    private static void setTime(String url, long time) {
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("browser.db", 0, null)) {
            db.execSQL("UPDATE history SET time = ? WHERE url = ?", new Object[]{time, url});
        }
    }

    /**
     * Runs posted main-looper work after the click, so a popup or dialog it opens can be found by
     * the next lookup.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches only the most recent popup window, so call it after the click that shows the wanted
     * panel.
     */
    private static View v(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * The editor's class is read from the started intent, and the activity is built with that
     * intent so its extras reach it.
     */
    private static void edit(MainActivity a) throws Exception {
        click(v(R.id.title_edit));
        Intent i = shadowOf(a).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
    }

    /**
     * Measuring and laying out at 480x800 makes the ListView create its child rows, which
     * getChildAt needs; only rows that fit that height exist.
     */
    private static ListView list(int id) {
        ListView l = (ListView) v(id);
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 800);
        return l;
    }

    private static String urls(int id) {
        ListView l = list(id);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) {
            urls.add(((TextView) l.getChildAt(i).findViewById(R.id.url)).getText().toString());
        }
        return urls.toString();
    }

    /**
     * The DeleteDialog must be showing after delete is pressed and closed after bottom_close
     * confirms it.
     */
    private static void deleteRow(int id, int row) {
        click(list(id).getChildAt(row).findViewById(R.id.check_del));
        click(v(R.id.delete));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DeleteDialog && d.isShowing());
        click(d.findViewById(R.id.bottom_close));
        assertFalse(d.isShowing());
    }
}
