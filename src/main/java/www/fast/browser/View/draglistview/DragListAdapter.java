/*
 * Backs a checkbox list of rows for the drag list and keeps one checked flag per row in checkList,
 * at the same index as the row in list. setList fills both lists, and swap moves a row together
 * with its flag. Each checkbox click, and each row touched by setAllCheck, reports to the
 * CheckboxListener as (all checked, any checked). getView rebuilds every row's checkbox state from
 * checkList, because row views are reused.
 */
package www.fast.browser.View.draglistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import www.fast.browser.listener.CheckboxListener;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * Checkbox list of bookmarks for DragListView; each row holds the title at [0][0] and the url at
 * [0][1]. checkList keeps one flag per row at the same index.
 */
public class DragListAdapter extends BaseAdapter {
    private Context context;
    /**
     * setList stores the caller's list itself, not a copy, so swap also reorders the caller's
     * list.
     */
    private List<String[][]> list;
    /**
     * Only setList sets this list's length, and swap keeps it matched to list; getView reads it by
     * the row's position.
     */
    private List<Boolean> checkList;
    private CheckboxListener listener;

    public DragListAdapter(Context context, List<String[][]> data, CheckboxListener listener) {
        this.context = context;
        this.listener = listener;
        setList(data);
    }

    /**
     * Replaces the rows, all unchecked.
     */
    public void setList(List<String[][]> data) {
        list = data;
        checkList = new ArrayList<>();
        // One false per row; without it checkList.get(position) in getView would throw for any
        // row.
        for (int i = 0; i < list.size(); i++) {
            checkList.add(false);
        }
    }

    /**
     * Swaps two rows together with their check flags.
     */
    public void swap(int from, int to) {
        Collections.swap(list, from, to);
        Collections.swap(checkList, from, to);
    }

    /**
     * Unchecks all when every row is checked, else checks all; the listener fires once per row.
     */
    public void setAllCheck() {
        // Example: flags [true, false, true] make isAllCheck false, so check is true; all three
        // become true and the listener gets (true, true) three times. For an empty list, check is
        // false and the loop never runs.
        boolean check = !isAllCheck();
        for (int i = 0; i < checkList.size(); i++) {
            checkList.set(i, check);
            listener.callback(check, check);
        }
    }

    /**
     * True for an empty list.
     */
    public boolean isAllCheck() {
        return !checkList.contains(false);
    }

    public boolean isHasCheck() {
        // False for an empty list, and false whenever no row is checked.
        return checkList.contains(true);
    }

    public List<Boolean> getCheckList() {
        return checkList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Only a fresh view gets the night or day layout and the checkbox colour, so a reused view
        // keeps the mode it was inflated in.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(Utils.getNight()
                    ? R.layout.edit_list_item_night : R.layout.edit_list_item, null);
            Utils.ChangeCheckboxColor(context, view.findViewById(R.id.check_del));
        }
        final CheckBox checkBox = view.findViewById(R.id.check_del);
        // The state comes from checkList, not from the view, since a reused view may still show
        // another row's state.
        checkBox.setChecked(checkList.get(position));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked() is the new
                // state. The listener is replaced on each bind, so it always writes this row's
                // position.
                checkList.set(position, checkBox.isChecked());
                listener.callback(isAllCheck(), isHasCheck());
            }
        });
        // Each row must have at least one inner array holding two strings, or the lines below
        // throw.
        String[][] s = list.get(position);
        ((TextView) view.findViewById(R.id.text)).setText(s[0][0]);
        ((TextView) view.findViewById(R.id.url)).setText(s[0][1]);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(context.getResources().getDrawable(
                Utils.getNight() ? R.drawable.earth_night : R.drawable.earth));
        return view;
    }
}
