/*
 * PopupWindow subclass whose only code passes the context to PopupWindow.
 */
package www.fast.browser.View;

import android.content.Context;
import android.widget.PopupWindow;

public class History_pop extends PopupWindow
{

    public History_pop(Context context) {
        super(context);
    }
}
