package www.fast.browser.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens the bookmark editor, a popup of the browser screen's Title_bookmark_pop, and finishes at
 * once; the editor's dismiss listener rebuilds the bookmark panel beneath it.
 */
public class BookMarkEditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.bookmarkPop.BookmarkEditorView();
        finish();
    }
}
