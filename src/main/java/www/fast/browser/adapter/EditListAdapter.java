/*
 * Shows a checkable list of pages, each a String[] whose index 0 fills the url line and index 1
 * the title line. checkList holds one flag per row in the same order. getView binds each checkbox
 * to its flag, and each tap or setAllCheck reports to the CheckboxListener as callback(allChecked,
 * anyChecked). The flags match the rows only while data changes pass through setList, which
 * rebuilds them.
 */
package www.fast.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import www.fast.browser.listener.CheckboxListener;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class EditListAdapter extends BaseAdapter {
    private List<String[]> list; // url,title
    private Context context;
    private List<Boolean> checkList;
    private CheckboxListener listener;
    public EditListAdapter(Context context,List<String[]> data,CheckboxListener listener){
        this.context = context;
        this.list = data;
        this.listener = listener;
        checkList = new ArrayList<>();
        initData();
    }
    /**
     * Appends one false per row rather than resetting, so it relies on the empty checkList that
     * the constructor and setList give it.
     */
    public void initData(){
        for(int i = 0;i < list.size();i++){
            checkList.add(false);
        }
    }
    /**
     * A fresh checkList is created before initData so the flags match the new row count, all
     * unchecked.
     */
    public void setList(List<String[]> data){
        this.list = data;
        checkList = new ArrayList<>();
        initData();
    }
    /**
     * Unchecks every flag without calling the listener; views show the change when redrawn.
     */
    public void clearCheckList(){
        for(int i = 0;i < checkList.size();i++){
            checkList.set(i,false);
        }
    }
    /**
     * Toggles all rows: if every flag is set, all are cleared, otherwise all are set, and the
     * listener gets the new state once per row. On an empty list isAllCheck is true and the loop
     * makes no calls.
     */
    public void setAllCheck(){
        if(isAllCheck()){
            for(int i = 0;i < checkList.size();i++){
                checkList.set(i,false);
                listener.callback(false,false);
            }
        }else {
            for(int i = 0;i < checkList.size();i++){
                checkList.set(i,true);
                listener.callback(true,true);
            }
        }
    }
    /**
     * True on an empty list, since no flag is false.
     */
    public boolean isAllCheck(){
        for(boolean b : checkList){
            if(!b) return false;
        }
        return true;
    }
    /**
     * False on an empty list.
     */
    public boolean isHasCheck(){
        for(boolean b : checkList){
            if(b) return true;
        }
        return false;
    }
    /**
     * Returns the live list, so edits through it change what rows show and what the checks report.
     */
    public List<Boolean> getCheckList(){
        return checkList;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View rootView;
        final EditHolder holder;
        if (view == null) {
            holder = new EditHolder();
            if (Utils.getNight()) {
                rootView = LayoutInflater.from(context).inflate(R.layout.edit_list_item_night, null);
            }else {
                rootView = LayoutInflater.from(context).inflate(R.layout.edit_list_item, null);
            }
            holder.text = rootView.findViewById(R.id.text);
            holder.icon = rootView.findViewById(R.id.icon);
            holder.url = rootView.findViewById(R.id.url);
            holder.checkBox = rootView.findViewById(R.id.check_del);
            Utils.ChangeCheckboxColor(context,holder.checkBox);
            view = rootView;
            view.setTag(holder);
        } else {
            holder = (EditHolder) view.getTag();
        }
        // Restores this row's flag onto a checkbox that may have been showing another row.
        holder.checkBox.setChecked(checkList.get(position));
        // The listener is replaced on every bind so it writes to this position. By onClick the
        // checkbox has already toggled, so isChecked is the new state. Example: flags
        // [true,false,false], tapping row 1 gives [true,true,false] and callback(false,true).
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = holder.checkBox.isChecked();
                checkList.set(position,isChecked);
                if(isAllCheck()){
                    listener.callback(true,true);
                }else if(isHasCheck()){
                    listener.callback(false,true);
                }else {
                    listener.callback(false,false);
                }
            }
        });
        String[] s = list.get(position);
        holder.text.setText(s[1]);
        holder.url.setText(s[0]);
        // Every row gets the same earth drawable, chosen only by night mode.
        if(Utils.getNight()){
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.earth_night));
        }else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.earth));
        }
        return view;
    }
}
