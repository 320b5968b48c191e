/*
 * Lists the downloads recorded by Utils that DownloadManager still has, each with its total size,
 * and removes the ones the user selects. updateList reads each stored {url, id}, queries
 * DownloadManager by id, drops entries it no longer has from Utils, and turns the rest into maps
 * for FileListAdapter. Edit puts the adapter in selection mode. Delete removes each checked id
 * through DownloadManager, hides the button and rebuilds the list with a new adapter.
 */
package www.fast.browser.activities;

import android.app.Activity;
import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.fast.browser.adapter.FileListAdapter;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * Lists the downloads Utils keeps. Edit shows the row selectors, and delete removes the selected
 * downloads.
 */
public class DownloadFileActivity extends Activity {
    private ListView listView;
    private TextView delete;
    private FileListAdapter adapter;
    private DownloadManager downloadManager;
    /**
     * Each row maps "url", "id", "isDownload" and "maxSize"; adapter positions index this list, so
     * both must come from the same updateList call.
     */
    private List<HashMap<String, String>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.getNight()) {
            setContentView(R.layout.download_file_night);
        } else {
            setContentView(R.layout.download_file);
        }
        Utils.setStyle(findViewById(R.id.title_layout));
        // Must be set before the first updateList, which queries it for every entry.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        listView = findViewById(R.id.list);
        delete = findViewById(R.id.delete);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setShow(true);
                adapter.notifyDataSetChanged();
                delete.setVisibility(View.VISIBLE);
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked positions refer to list as of the last updateList; each row's id string
                // is parsed back to the long DownloadManager needs.
                for (int i : adapter.getCheckedPositions()) {
                    downloadManager.remove(Long.parseLong(list.get(i).get("id")));
                }
                delete.setVisibility(View.GONE);
                // A fresh adapter starts the selection over.
                adapter = null;
                updateList();
            }
        });
        updateList();
    }

    /**
     * Rebuilds the rows from Utils; entries DownloadManager no longer has are dropped.
     */
    public void updateList() {
        list = new ArrayList<>();
        // Each entry holds the url at [0] and the id at [1] as a decimal string; a non-numeric id
        // makes parseLong throw.
        for (String[] download : Utils.getDownloads(this)) {
            long id = Long.parseLong(download[1]);
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            // An empty cursor means DownloadManager has no record with this id, so the stale entry
            // is also deleted from Utils and left out.
            if (!cursor.moveToFirst()) {
                cursor.close();
                Utils.deleteDownload(this, id);
                continue;
            }
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            HashMap<String, String> map = new HashMap<>();
            map.put("url", download[0]);
            map.put("id", download[1]);
            map.put("isDownload", "true");
            // DownloadManager reports -1 while the size is unknown; the max turns that into 0
            // before formatting.
            map.put("maxSize", Formatter.formatFileSize(this, Math.max(total, 0)));
            list.add(map);
        }
        // The first call, and the call after a delete, make and attach a new adapter; other calls
        // keep the adapter and its selection state.
        if (adapter == null) {
            adapter = new FileListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }
}
