/*
 * Each poll opens a fresh cursor on the entry and reads its status, bytes so far and total size,
 * then closes the cursor. The byte difference since the previous poll becomes a per-second speed.
 * The listener is called directly on the background thread, not through onProgressUpdate, so it
 * must move any UI work to the main thread itself.
 */
package www.fast.browser.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls one DownloadManager entry until it ends or the task is cancelled, and reports speed,
 * current size, max size and progress to the listener on every poll.
 */
public class DownLoadTask extends AsyncTask<Void, Void, Void> {

    private static final long INTERVAL = 500;
    private DownloadManager downloadManager;
    private long id;
    private DownloadListener.ProgressListener listener;

    public DownLoadTask(DownloadProgress downloadProgress, DownloadManager downloadManager, long id, DownloadListener.ProgressListener listener) {
        this.downloadManager = downloadManager;
        this.id = id;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Context context = Utils.getContext();
        // -1 marks that no poll has run yet, so the first report shows a speed of zero.
        long lastSize = -1;
        while (!isCancelled()) {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            // If the manager no longer knows the id, the loop ends without sending a report.
            if (!cursor.moveToFirst()) {
                cursor.close();
                break;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            long current = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            if (lastSize < 0) {
                lastSize = current;
            }
            List<String> list = new ArrayList<>();
            // New bytes per interval are scaled to bytes per second: 250000 new bytes over 500 ms
            // gives 250000 * 1000 / 500 = 500000. The max keeps a shrinking count from showing a
            // negative speed.
            list.add(Formatter.formatFileSize(context, Math.max(current - lastSize, 0) * 1000 / INTERVAL));
            list.add(Formatter.formatFileSize(context, current));
            // The total is -1 while the size is unknown, so it is shown as 0.
            list.add(Formatter.formatFileSize(context, Math.max(total, 0)));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                list.add("100");
            } else {
                // "100" means finished, so a running download that has all its bytes shows 99.
                list.add(total > 0 ? String.valueOf(Math.min(current * 100 / total, 99)) : "0");
            }
            listener.callback(list);
            lastSize = current;
            // The report for a finished or failed download is sent before the loop stops, so the
            // listener sees that final state.
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                break;
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt, such as one from cancel(true), ends polling instead of resuming
                // the loop.
                break;
            }
        }
        return null;
    }
}
