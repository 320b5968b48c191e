/*
 * Drives one download row. init starts a DownLoadTask for the given DownloadManager id, and each
 * update it reports (speed, current size, total size, progress) is stored in mlist and posted to
 * the handler. The posted runnable writes that update into the views setControl last bound, but
 * only while the progress bar's tag still equals this id, since rows can be reused for other
 * downloads. The remove button and remove() delete the download, cancel the task and refresh the
 * activity's list.
 */
package www.fast.browser.utilities;

import android.app.DownloadManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import www.fast.browser.Dialog.DeleteDialog;
import www.fast.browser.activities.DownloadFileActivity;
import www.fast.webbrowser.R;

public class DownloadProgress {

    private long id;
    private DownLoadTask downLoadTask;
    private DownloadManager downloadManager;
    /**
     * Static, so every instance submits its task to the same pool; executeOnExecutor with it lets
     * downloads update in parallel instead of queuing on AsyncTask's default serial executor.
     */
    private static Executor executor = Executors.newFixedThreadPool(100);
    /**
     * Created at construction, so it posts to the looper of the constructing thread; the runnable
     * touches views, so that thread must be the main thread.
     */
    private Handler handler = new Handler();
    private List<String> mlist;
    private TextView left_text;
    private TextView right_text;
    private ImageView remove;
    private DeleteDialog deleteDialog;
    private ProgressBar progressBar;
    private DownloadFileActivity activity;

    private long lastSize;


    public DownloadProgress(DownloadFileActivity activity, DownloadManager downloadManager, long id) {

        this.downloadManager = downloadManager;
        this.id = id;
        this.activity = activity;
    }

    public void init() {

        // Only one task per instance; later init calls do nothing.
        if (downLoadTask == null) {
            downLoadTask = new DownLoadTask(this, downloadManager, id, new DownloadListener.ProgressListener() {
                @Override
                public void callback(List<String> list) {
                    // Null updates are dropped, so mlist keeps the previous values.
                    if (list != null) {
                        mlist = list;
                        handler.post(runnable);
                    }

                }
            });
            downLoadTask.executeOnExecutor(executor);
        }

    }

    public void post(List<String> list) {
        mlist = list;
        handler.post(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.i("changle-id", id + "");
            // A bar whose tag names another id now belongs to another row, so nothing is written;
            // with no bar bound the update still runs, but every view check below skips.
            if (progressBar != null && !String.valueOf(id).equals(progressBar.getTag()))
                return;
            // Indices 0 to 3 are fixed: the list must hold at least four entries in this order.
            String speed = mlist.get(0);
            String currentSize = mlist.get(1);
            String maxSize = mlist.get(2);
            String progress = mlist.get(3);

            Log.i("changle-dadada", "speed:" + speed
                    + ",currentSize:" + currentSize
                    + ",maxSize:" + maxSize
                    + ",progress:" + progress);

            // For example "3MB" and "10MB" give "3MB/10MB".
            String left_text_string = currentSize + "/" + maxSize;
            // The text "null" counts as no speed, leaving the old label.
            if (right_text != null && speed != null && !speed.equals("null"))
                right_text.setText(speed + "/s");
            if (progressBar != null && progress != null)
                progressBar.setProgress(Integer.parseInt(progress));
            if (left_text != null && maxSize != null && currentSize != null)
                left_text.setText(left_text_string);
            // Completion is recognised only by the exact text "100"; the row then shows only the
            // total size. One that comes before setControl's views are set is shown by setControl.
            if (progress != null && progress.equals("100")) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (right_text != null) right_text.setVisibility(View.GONE);
                if (remove != null) remove.setVisibility(View.GONE);
                if (left_text != null) left_text.setText(maxSize);

                // Closes a stop prompt that is still open when the download finishes.
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }

            }

        }
    };

    /**
     * Fields are cleared first so updates arriving before the posted assignment skip the views
     * instead of writing to old ones; the assignment then shows the last update. Views that a row
     * of another id has taken meanwhile are not assigned.
     */
    public void setControl(ProgressBar bar, TextView left, TextView right, ImageView removeView) {
        this.progressBar = null;
        this.left_text = null;
        this.right_text = null;
        this.remove = null;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!String.valueOf(id).equals(bar.getTag()))
                    return;
                progressBar = bar;
                left_text = left;
                right_text = right;
                remove = removeView;
                progressBar.setVisibility(View.VISIBLE);
                left_text.setVisibility(View.VISIBLE);
                right_text.setVisibility(View.VISIBLE);
                remove.setVisibility(View.VISIBLE);
                // Confirming the dialog does what remove() does and also closes it; the dialog is
                // kept in deleteDialog so a finishing update can close it too.
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog = new DeleteDialog(activity, activity.getResources().getString(R.string.stop), activity.getResources().getString(R.string.stop_download), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                downloadManager.remove(id);
                                downLoadTask.cancel(true);
                                activity.updateList();
                                deleteDialog.dismiss();

                            }
                        });
                        deleteDialog.show();
                    }
                });
                if (mlist != null)
                    runnable.run();
            }
        });
    }


    /**
     * Requires init to have run, since it cancels the task init created; cancel(true) may
     * interrupt that task's worker thread.
     */
    public void remove() {
        downloadManager.remove(id);
        downLoadTask.cancel(true);
        activity.updateList();
    }


}
