/*
 * Checks how the downloads screen lists, refreshes and removes downloads, with Robolectric driving
 * MainActivity and DownloadFileActivity. Each test starts downloads through the current tab's
 * download listener, which queues requests in the shadow DownloadManager. The test then sets the
 * shadow requests' status and byte counts and opens the list screen, whose rows the helpers read.
 * The helpers share the fields main, dm and list, so start must run before req or open, and open
 * must run before row, icon or text. Rows refresh after the test changes a request, so later
 * checks wait with waitFor, which idles the main looper between polls.
 */
package www.fast.browser;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import www.fast.browser.activities.DownloadFileActivity;
import www.fast.browser.activities.MainActivity;
import www.fast.browser.adapter.FileListAdapter;
import www.fast.browser.utilities.DownloadProgress;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Activity built by start; its download listener and downloads button are the entry points of
     * every test.
     */
    private MainActivity main;
    /**
     * Download service of main; its shadow holds the queued requests that req and the removal
     * checks look up by id.
     */
    private DownloadManager dm;
    /**
     * List view of the latest DownloadFileActivity, set by open and read by row.
     */
    private ListView list;

    /**
     * Builds a fresh MainActivity and starts one download per url in argument order, so start("a",
     * "b") queues "a" as request 0 and "b" as request 1. It returns the shadow of request 0. Only
     * the url is given; user agent, content disposition and mime type are empty and the length is
     * zero.
     */
    private ShadowDownloadManager.ShadowRequest start(String... urls) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        for (String url : urls) {
            shadowOf(MainActivity.currentTab).getDownloadListener().onDownloadStart(url, "", "", "", 0);
        }
        return req(0);
    }

    /**
     * Wraps the request queued under id so a test can set its status, total size and bytes so far.
     */
    private ShadowDownloadManager.ShadowRequest req(long id) {
        return shadowOf(shadowOf(dm).getRequest(id));
    }

    /**
     * Clicks the downloads button and builds the activity from the intent that main started. It
     * idles the main looper so work posted during setup runs before the caller reads rows.
     */
    private DownloadFileActivity open() {
        main.findViewById(R.id.btn_downloads).performClick();
        DownloadFileActivity a = Robolectric.buildActivity(DownloadFileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        list = a.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Looks up the view id in the i-th child of the list, so i counts rows on screen, not adapter
     * positions.
     */
    private View row(int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    /**
     * Resource id that the row's icon drawable was created from; tests compare it with the
     * R.drawable file icons.
     */
    private int icon(int i) {
        return shadowOf(((ImageView) row(i, R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    private String text(int i, int id) {
        return ((TextView) row(i, id)).getText().toString();
    }

    /**
     * Polls up to 60 times, 50 ms apart, so about 3 seconds in all. It idles the main looper
     * before each check so posted UI updates land, and it fails the test if done never becomes
     * true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail();
    }

    /** A page's download is listed with its icon, progress, speed and size, and stops after DeleteDialog. */
    @Test
    public void pageDownloadShowsProgressThenSizeAndStops() throws Exception {
        // Request 0 is the MP3 and request 1 the APK. Only request 0 gets sizes, 1000 of 2000
        // bytes, so its row should show half done.
        ShadowDownloadManager.ShadowRequest r = start("http://x.com/f/song.MP3", "http://x.com/app.apk");
        r.setStatus(DownloadManager.STATUS_RUNNING);
        r.setTotalSize(2000);
        r.setBytesSoFar(1000);
        req(1).setStatus(DownloadManager.STATUS_RUNNING);
        open();
        assertEquals(2, list.getChildCount());
        // The row shows the url's last path segment with its case kept, and the upper-case
        // extension still maps to the audio icon.
        assertEquals("song.MP3", text(0, R.id.text));
        assertEquals(R.drawable.file_audio, icon(0));
        assertEquals(R.drawable.file_apk, icon(1));
        // Layout check: the remove button sits right of the progress bar, and the name text has a
        // width.
        assertTrue(row(0, R.id.remove).getLeft() >= row(0, R.id.progressBar).getRight() && row(0, R.id.text).getWidth() > 0);
        Context c = main.getApplicationContext();
        // Expected captions are built with the platform Formatter in the app context, so they use
        // the same units as the device.
        String k1 = Formatter.formatFileSize(c, 1000), k2 = Formatter.formatFileSize(c, 2000);
        // The left caption reads bytes so far over total; 1000 of 2000 also gives progress 50.
        waitFor(() -> text(0, R.id.bottom_left_text).equals(k1 + "/" + k2));
        assertEquals(50, ((ProgressBar) row(0, R.id.progressBar)).getProgress());
        r.setBytesSoFar(1500);
        // After bytes rise from 1000 to 1500, the speed caption must show the size formatted from
        // 1000 followed by "/s".
        waitFor(() -> text(0, R.id.bottom_right_text).equals(k1 + "/s"));
        assertEquals(Formatter.formatFileSize(c, 1500) + "/" + k2, text(0, R.id.bottom_left_text));
        r.setBytesSoFar(2000);
        // With all 2000 bytes received but the status still running, progress stops at 99 and the
        // bar stays visible. Only STATUS_SUCCESSFUL hides it.
        waitFor(() -> ((ProgressBar) row(0, R.id.progressBar)).getProgress() == 99);
        assertEquals(View.VISIBLE, row(0, R.id.progressBar).getVisibility());
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> row(0, R.id.progressBar).getVisibility() == View.GONE);
        // A finished row shows only the total on the left and hides the speed caption and the
        // remove button.
        assertEquals(k2, text(0, R.id.bottom_left_text));
        assertEquals(View.GONE, row(0, R.id.bottom_right_text).getVisibility());
        assertEquals(View.GONE, row(0, R.id.remove).getVisibility());

        // Remove on the APK row opens a dialog whose bottom_close confirms. Request 1 must then be
        // gone from the manager, the adapter and the stored downloads, and the dialog closed.
        row(1, R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_close).performClick();
        assertNull(shadowOf(dm).getRequest(1));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, Utils.getDownloads(main).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Edit shows the selectors; delete removes exactly the selected download, also after another one was stopped. */
    @Test
    public void editSelectsAndDeletesOneDownload() {
        // Four downloads get ids 0 to 3; only c.zip, id 2, stays running.
        start("http://x.com/a.txt", "http://x.com/b.mp4", "http://x.com/c.zip", "http://x.com/d.zip");
        for (int i = 0; i < 4; i++) {
            req(i).setStatus(i == 2 ? DownloadManager.STATUS_RUNNING : DownloadManager.STATUS_SUCCESSFUL);
        }
        DownloadFileActivity a = open();
        assertEquals(R.drawable.file_txt, icon(0));
        assertEquals(R.drawable.file_video, icon(1));
        // The test expects c.zip, a zip file, to get the apk icon.
        assertEquals(R.drawable.file_apk, icon(2));
        // Edit mode must show the radio buttons, also on the running row.
        a.findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(2, R.id.radio_btn).isShown());
        // Row 3 (d.zip) is selected, then row 2 (c.zip) is stopped through its own remove dialog.
        // That shifts d.zip up to row 2, and its radio must still be checked, so the selection
        // follows the item, not the position.
        row(3, R.id.radio_btn).performClick();
        row(2, R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) row(2, R.id.radio_btn)).isChecked());
        // Selecting b.mp4 as well and pressing delete must remove exactly ids 1 and 3, leave only
        // a.txt, and hide the delete button.
        row(1, R.id.radio_btn).performClick();
        a.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(dm).getRequest(1));
        assertNull(shadowOf(dm).getRequest(3));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("http://x.com/a.txt", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("url"));
        assertEquals(1, Utils.getDownloads(a).size());
        assertEquals(View.GONE, a.findViewById(R.id.delete).getVisibility());
    }

    /** A tracker writes only to a row showing its download, also when the row view is reused, and shows a finish reported before it has views. */
    @Test
    public void progressStaysWithItsOwnRow() throws Exception {
        // a.txt is running with 2000 bytes total; b.txt is finished at 3000 bytes.
        ShadowDownloadManager.ShadowRequest r = start("http://x.com/a.txt", "http://x.com/b.txt");
        r.setStatus(DownloadManager.STATUS_RUNNING);
        r.setTotalSize(2000);
        req(1).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        req(1).setTotalSize(3000);
        DownloadFileActivity a = open();
        View first = list.getChildAt(0);
        // Rebinds the first row's view to position 1 (b.txt), as a recycled row would be. The
        // progress post for download "0" that follows must not write into it, so the left caption
        // keeps b.txt's 3000-byte size.
        list.getAdapter().getView(1, first, list);
        String size = Formatter.formatFileSize(a, 3000);
        ((FileListAdapter) list.getAdapter()).getDownloadProgress("0").post(Arrays.asList("0 B", "1000 B", size, "50"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(size, ((TextView) first.findViewById(R.id.bottom_left_text)).getText().toString());

        // A separate tracker for download 1 posts a finished update (last value "100") before it
        // has any views. setControl with a bar tagged "1" must then apply that stored finish: bar
        // hidden, left caption set to the size.
        DownloadProgress p = new DownloadProgress(a, dm, 1);
        p.post(Arrays.asList("0 B", size, size, "100"));
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar bar = new ProgressBar(a);
        bar.setTag("1");
        TextView left = new TextView(a);
        p.setControl(bar, left, new TextView(a), new ImageView(a));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(size, left.getText().toString());
    }

    /** Utils.getFileType by extension and Utils.isDownloadEnd by DownloadManager status. */
    @Test
    public void fileTypesAndDownloadEnd() {
        // Each name's expected type is its index in the array, so the asserts pin 0 to 5 in that
        // order. The mixed-case extensions check that case is ignored, and the url without an
        // extension must give 5.
        String[] names = {"http://x.com/a.TXT", "b.Flac", "c.MKV", "d.apk", "e.tar.GZ", "http://x.com/f"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], i, Utils.getFileType(names[i]));
        }
        ShadowDownloadManager.ShadowRequest r = start("http://x.com/a.txt");
        r.setStatus(DownloadManager.STATUS_RUNNING);
        assertFalse(Utils.isDownloadEnd(main, 0));
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(Utils.isDownloadEnd(main, 0));
        r.setStatus(DownloadManager.STATUS_FAILED);
        assertTrue(Utils.isDownloadEnd(main, 0));
        // Id 5 was never queued, yet it must still count as ended.
        assertTrue(Utils.isDownloadEnd(main, 5));
    }
}
