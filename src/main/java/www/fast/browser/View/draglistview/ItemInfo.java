package www.fast.browser.View.draglistview;

import android.widget.ImageView;

/**
 * Custom to store ListView item information class
 */
public class ItemInfo {


    /**
     * Current dragged project
     */
    public ImageView dragImgView;

    /**
     * Untyped payload of the item; whoever reads it must know its type.
     */
    public Object obj;
}
