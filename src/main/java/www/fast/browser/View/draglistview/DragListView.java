package www.fast.browser.View.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import www.fast.browser.View.PositionChangeListener;

/**
 * ListView of a DragListAdapter whose rows are dropped onto each other to swap them. A drag starts
 * on a long press, or when the finger reaches another row before the list has scrolled; a
 * translucent copy of the row follows the finger, and releasing over another row reports
 * (from, to), swaps the two rows and ends the drag. Other touches go to the ListView as usual.
 */
public class DragListView extends ListView {
    private PositionChangeListener listener;
    private ItemInfo itemInfo; // non-null while dragging
    private int fromPosition = INVALID_POSITION;
    private int downY;
    private int downOffset;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                fromPosition = position;
                startDrag();
                return true;
            }
        });
    }

    public void setListener(PositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        int position = pointToPosition((int) ev.getX(), y);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            fromPosition = position;
            downY = y;
            downOffset = computeVerticalScrollOffset();
        } else if (itemInfo == null && fromPosition != INVALID_POSITION
                && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            if (computeVerticalScrollOffset() != downOffset) {
                // The list scrolled under the finger: no drag in this gesture.
                fromPosition = INVALID_POSITION;
            } else if (position != INVALID_POSITION && position != fromPosition) {
                startDrag();
            }
        }
        if (itemInfo == null) {
            return super.dispatchTouchEvent(ev);
        }
        itemInfo.dragImgView.setTranslationY(y - downY);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && position != INVALID_POSITION && position != fromPosition) {
                if (listener != null) {
                    listener.onPositionChange(fromPosition, position);
                }
                DragListAdapter adapter = (DragListAdapter) getAdapter();
                adapter.swap(fromPosition, position);
                adapter.notifyDataSetChanged();
            }
            getOverlay().remove(itemInfo.dragImgView);
            itemInfo = null;
        }
        return true;
    }

    /**
     * Lays a translucent copy of the row at fromPosition over it and cancels the ListView's own
     * handling of the gesture.
     */
    private void startDrag() {
        View row = getChildAt(fromPosition - getFirstVisiblePosition());
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        itemInfo = new ItemInfo();
        itemInfo.dragImgView = new ImageView(getContext());
        itemInfo.dragImgView.setImageBitmap(bitmap);
        itemInfo.dragImgView.setAlpha(0.6f);
        itemInfo.dragImgView.layout(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
        getOverlay().add(itemInfo.dragImgView);
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }
}
