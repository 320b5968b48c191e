package www.fast.browser.activities;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

/**
 * Opens the history editor of one day, a popup of the browser screen's Title_bookmark_pop, and
 * finishes at once; the editor's dismiss listener rebuilds that day's panel beneath it. The rows
 * ({url, title}) and the day (1 today, 2 yesterday, 3 earlier) are set before it starts.
 */
public class HistoryActivity extends Activity {
    private static List<String[]> list;
    private static int type;

    public static void setList(List<String[]> list) {
        HistoryActivity.list = list;
    }

    public static void setType(int type) {
        HistoryActivity.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.bookmarkPop.HistoryEditorView(list, type);
        finish();
    }
}
