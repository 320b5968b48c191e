/*
 * Shows a checkable list of pages, each a String[] with the title at index 0 and the url at index
 * 1. This is the reverse order from EditListAdapter, which otherwise behaves the same. checkList
 * keeps one flag per row. Checkbox taps and setAllCheck report callback(allChecked, anyChecked) to
 * the CheckboxListener. Replacing the data through setList keeps flag count and row count equal.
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

public class EditListAdapter2 extends BaseAdapter {
    private List<String[]> list; // title,url
    private Context context;
    private List<Boolean> checkList;
    private CheckboxListener listener;
    public EditListAdapter2(Context context, List<String[]> data, CheckboxListener listener){
        this.context = context;
        this.list = data;
        this.listener = listener;
        checkList = new ArrayList<>();
        initData();
    }
    /**
     * Adds a false flag for each row on top of whatever checkList holds, so it must start from the
     * empty list made by the constructor or setList.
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
     * Clears every flag silently; no listener call and no redraw happen here.
     */
    public void clearCheckList(){
        for(int i = 0;i < checkList.size();i++){
            checkList.set(i,false);
        }
    }
    /**
     * If all rows are already checked this unchecks them all, otherwise it checks them all,
     * calling the listener after each row with the new state. With no rows nothing is changed or
     * reported.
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
     * An empty list counts as all checked.
     */
    public boolean isAllCheck(){
        for(boolean b : checkList){
            if(!b) return false;
        }
        return true;
    }
    /**
     * An empty list counts as having no check.
     */
    public boolean isHasCheck(){
        for(boolean b : checkList){
            if(b) return true;
        }
        return false;
    }
    /**
     * The returned list is the adapter's own, not a copy made here.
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
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View rootView;
        final EditHolder2 holder;
        if (view == null) {
            holder = new EditHolder2();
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
            holder = (EditHolder2) view.getTag();
        }
        // A recycled checkbox would otherwise keep the state of the row it showed before.
        holder.checkBox.setChecked(checkList.get(position));
        // A new listener per bind ties the tap to this position. The box has already changed when
        // onClick runs, so its state is stored as is. Example: flags [false,false], tapping row 0
        // gives [true,false] and callback(false,true); tapping row 1 then gives
        // callback(true,true).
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
        holder.text.setText(s[0]);
        holder.url.setText(s[1]);
        // The icon is the earth drawable for every row, day or night variant.
        if(Utils.getNight()){
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.earth_night));
        }else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.earth));
        }
        return view;
    }
}
