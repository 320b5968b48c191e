/*
 * A WebView calls this when a page starts a download. It queues the url with the system
 * DownloadManager, saving to the public Downloads folder, records the returned id through
 * Utils.addDownload, and shows a toast. The nested ProgressListener is the callback type that
 * DownLoadTask reports to.
 */
package www.fast.browser.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.util.List;

import www.fast.webbrowser.R;

/**
 * Hands a download a page starts to DownloadManager and keeps its id in Utils.
 */
public class DownloadListener implements android.webkit.DownloadListener {

    private Context context;

    /**
     * Receives one DownLoadTask report: speed, current size, max size, progress.
     */
    public interface ProgressListener {
        void callback(List<String> list);
    }

    public DownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file name is guessed from the url, the Content-Disposition header and the MIME type.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, contentDisposition, mimetype));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The enqueue id is stored with the url so the download can later be queried, polled or
        // removed by that id.
        Utils.addDownload(context, url, downloadManager.enqueue(request));
        Toast.makeText(context, R.string.downloads, Toast.LENGTH_SHORT).show();
    }
}
