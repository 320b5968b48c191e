/*
 * Shows the browser's bookmark, history and frequently visited panels as left-side popup windows
 * over the main view, loading rows from MainActivity's static data methods and opening a tapped
 * URL in MainActivity.currentTab. CreateBaseView builds one popup held in a field and switches
 * sections inside it through setGone and the cl_ methods, which need CreateBaseView to have run
 * first. The Create*View methods instead open a new popup per level and push it on the static
 * popList. The static isCloseAll flag decides whether a dismissal closes the whole stack through
 * closeAll or just one level. The editor views cover the stack full-screen and, when dismissed,
 * rebuild the panel beneath with fresh data.
 */
package www.fast.browser.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import www.fast.browser.Dialog.DeleteDialog;
import www.fast.browser.View.draglistview.DragListAdapter;
import www.fast.browser.View.draglistview.DragListView;
import www.fast.browser.activities.BookMarkEditActivity;
import www.fast.browser.activities.CommonHistoryActivity;
import www.fast.browser.activities.HistoryActivity;
import www.fast.browser.activities.MainActivity;
import www.fast.browser.adapter.EditListAdapter;
import www.fast.browser.adapter.EditListAdapter2;
import www.fast.browser.adapter.HistoryShowAdapter;
import www.fast.browser.adapter.ViewPageListAdapter;
import www.fast.browser.listener.CheckboxListener;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

/**
 * Extends PopupWindow, but this object is never shown itself; it builds, shows and tracks the
 * separate PopupWindow objects it creates.
 */
public class Title_bookmark_pop extends PopupWindow {

    /**
     * Used for window dimming, inflating layouts and starting activities, and cast to MainActivity
     * for every adapter and for the deleteBookmark path, so it must be a MainActivity.
     */
    private Activity activity;
    /**
     * Set only by CreateBaseView and null until then, which is why closeAllPopwindow checks it;
     * the stacked panels are held in locals and popList instead.
     */
    private PopupWindow new_title_bookmark_popwindow;
    /**
     * Only ever passed to showAtLocation, where it supplies the window that every panel is
     * attached to.
     */
    private View mainView;
    /**
     * The section views from here down to title_text are assigned only in CreateBaseView; setGone
     * and the cl_ methods dereference them, so calling those first fails.
     */
    private ListView listView;
    private RelativeLayout history;
    private RelativeLayout nearHistory;
    private RelativeLayout centerLayout;
    private RelativeLayout earlier;
    private RelativeLayout yesterday;
    private RelativeLayout today;
    private ImageView title_back;
    private ImageView title_edit;
    private TextView title_text;
    /**
     * Shared by all three editors; each confirm callback reads whatever deleteList the latest
     * delete click built, and the editors' dismiss listeners close this dialog if it is still
     * open.
     */
    private DeleteDialog deleteDialog;
    private List<String> deleteList;
    /**
     * Used for string and drawable lookups, kept separately from activity.
     */
    private Context context;
    /**
     * Stack of stacked panels, newest last, shared by every instance because it is static; back
     * handlers remove the last entry and the editors reach the panel below the newest with size()
     * - 2.
     */
    public static List<PopupWindow> popList;
    /**
     * One-shot switch: while true, a panel's dismissal closes every panel through closeAll;
     * setting it false spares exactly one dismissal, after which closeAll sets it back to true.
     */
    public static boolean isCloseAll;


    /**
     * Replaces the static stack with an empty list and resets the flag, so panels opened through
     * an earlier instance are no longer tracked by closeAllPopwindow.
     */
    public Title_bookmark_pop(Activity activity, View mainView, Context context) {
        super(activity);
        this.activity = activity;
        this.mainView = mainView;
        this.context = context;
        popList = new ArrayList<>();
        isCloseAll = true;
    }

    /**
     * Returns null until CreateBaseView has run, and never returns any of the stacked panels
     * created by the Create*View methods.
     */
    public PopupWindow getPopwindow() {
        return new_title_bookmark_popwindow;
    }

    /**
     * 获取书签数据数组转为List集合
     */
    public ArrayList<String[][]> getBookMarkDataToList() {
        // Rows whose column 0 is null are skipped. Each kept row becomes a 1x3 array with the two
        // source columns swapped: s[0][1] holds rows[i][0], the value later passed to loadUrl, and
        // s[0][2] stays null. A null result from goBookmarksData gives an empty list.
        ArrayList<String[][]> list = new ArrayList<>();
        String[][] rows = MainActivity.goBookmarksData();
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                if (rows[i][0] != null) {
                    String[][] s = new String[1][3];
                    s[0][0] = rows[i][1];
                    s[0][1] = rows[i][0];
                    list.add(s);
                }
            }
        }
        return list;
    }

    /**
     * 获取经常浏览网址数据转为List集合
     */
    public List<String[]> getCommonHistoryDataToList() {
        // Same conversion as for bookmarks, but flat: s[1] holds rows[i][0] and s[2] stays null.
        // generateCommonHistoryData must return a non-null array here.
        List<String[]> list = new ArrayList<>();
        String[][] rows = MainActivity.generateCommonHistoryData(activity);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0] != null) {
                String[] s = new String[3];
                s[0] = rows[i][1];
                s[1] = rows[i][0];
                list.add(s);
            }
        }
        return list;
    }

    /**
     * 获取历史数据分为 今天，昨天，更早
     * 并以List集合返回（具体某一天的历史List）
     *
     * @param type 返回集合的类型
     */
    public List<String[]> getHistoryListForDay(int type) {
        // type is 1-based and read from storage on each call: type 2 returns baseList.get(1), the
        // yesterday list in the 1 today, 2 yesterday, 3 earlier numbering the callers use.
        List<List<String[]>> baseList = MainActivity.generateTimeHistoryData(activity);
        List<String[]> list = baseList.get(type - 1);

        return list;
    }


    /**
     * 获取手机状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // The platform dimen is looked up by name at run time; getIdentifier gives 0 when it is
        // missing, so the method then returns 0 instead of throwing.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 点击书签弹窗，显示书签view
     */
    public void cl_bookmark() {
        //设置书签相关控件可见
        centerLayout.setVisibility(View.VISIBLE);
        // Only this section's views are made visible here; views of the previous section stay as
        // they were, so each caller runs setGone first.
        title_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        history.setVisibility(View.VISIBLE);
        nearHistory.setVisibility(View.VISIBLE);
        title_edit.setVisibility(View.VISIBLE);
        title_text.setText(context.getResources().getString(R.string.cl_bookmark));

        //获取书签数据并显示
        final List<String[][]> list = new ArrayList<>();
        // Rows are converted inline the same way getBookMarkDataToList does it, into a final list
        // that the item listener below also reads, so a tapped position maps straight onto the row
        // shown.
        String[][] rows = MainActivity.goBookmarksData();
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                if (rows[i][0] != null) {
                    String[][] s = new String[1][3];
                    s[0][0] = rows[i][1];
                    s[0][1] = rows[i][0];
                    list.add(s);
                }
            }
        }

        // The cast requires activity to be a MainActivity.
        ViewPageListAdapter viewPageListAdapter = new ViewPageListAdapter((MainActivity) activity, list);
        listView.setAdapter(viewPageListAdapter);

        //设置书签点击事件，加载该网址
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bookmark rows keep the URL in s[0][1], the swapped column 0 of the source row.
                String[][] s = list.get(position);
                MainActivity.currentTab.loadUrl(s[0][1]);
                // Dismissing the field popup runs only its undim listener; it is not in popList,
                // so no stacked panel closes here.
                new_title_bookmark_popwindow.dismiss();
            }
        });

        //设置最近历史点击事件，显示最近历史
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setGone must run before the next section is shown, since cl_history only sets
                // its own views visible and would leave the bookmark list and buttons on screen.
                setGone();
                cl_history();
            }
        });

        //设置近期访问点击事件，显示近期访问
        nearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGone();
                cl_common_history();
            }
        });

        //设置编辑点击事件
        title_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入书签编辑界面
                Intent intent = new Intent(activity, BookMarkEditActivity.class);
                // The popup stays open while BookMarkEditActivity starts; nothing here dismisses
                // it.
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 点击最近历史，加载最近历史View
     */
    public void cl_history() {
        // The day chooser has no edit action, so title_edit is hidden here explicitly, while the
        // bookmark-only views rely on the caller's setGone.
        centerLayout.setVisibility(View.VISIBLE);
        earlier.setVisibility(View.VISIBLE);
        yesterday.setVisibility(View.VISIBLE);
        today.setVisibility(View.VISIBLE);
        title_back.setVisibility(View.VISIBLE);
        title_edit.setVisibility(View.GONE);
        // Clearing the adapter empties the bookmark rows; the old item listener stays attached,
        // but with no rows it cannot fire.
        listView.setAdapter(null);//listView适配器设置为null
        listView.setVisibility(View.VISIBLE);//设置listView可见
        title_text.setVisibility(View.VISIBLE);//标题可见

        title_text.setText(context.getResources().getString(R.string.cl_history));

        //设置更早数据点击事件
        earlier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGone();//将所有布局设置为不可见
                // 3 is earlier, 2 is yesterday and 1 is today, matching the index type - 1 into
                // the result of generateTimeHistoryData.
                cl_history_show(3);
            }
        });

        //设置昨天数据点击事件
        yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGone();
                cl_history_show(2);
            }
        });

        //设置今天数据点击事件
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGone();
                cl_history_show(1);
            }
        });
        // Every section re-binds title_back and title_edit when shown, so the most recently shown
        // section decides what they do; here back returns to bookmarks.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGone();
                cl_bookmark();
            }
        });
    }

    /**
     * 显示具体某一天的历史记录
     */
    public void cl_history_show(final int type) {
        // Unlike cl_history, this day view shows title_edit again and binds it to the history
        // editor activity.
        title_back.setVisibility(View.VISIBLE);
        title_edit.setVisibility(View.VISIBLE);
        title_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.VISIBLE);

        title_text.setText(context.getResources().getString(R.string.cl_history));

        //获取指定日期的数据
        List<List<String[]>> baseList = MainActivity.generateTimeHistoryData(activity);
        // The same final list feeds the item listener, the edit action and the adapter, so
        // positions in all three agree.
        final List<String[]> list = baseList.get(type - 1);

        //设置历史记录数据点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] s = list.get(position);
                // History rows keep the URL at s[0], unlike the bookmark rows where it sits in
                // s[0][1].
                MainActivity.currentTab.loadUrl(s[0]);
                new_title_bookmark_popwindow.dismiss();
            }
        });

        //设置编辑点击事件
        title_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HistoryActivity receives the list and type through static setters, so both must
                // be set before startActivity for the activity to read this day's data.
                HistoryActivity.setList(list);//设置事件所要监听的历史数据集合
                HistoryActivity.setType(type);//设置事件所要监听的数据日期
                Intent intent = new Intent(activity, HistoryActivity.class);
                activity.startActivity(intent);//跳转编辑界面
            }
        });

        //设置返回点击事件
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from a day list returns to the day chooser, not to bookmarks.
                setGone();
                cl_history();
            }
        });

        //将数据加载到列表中
        HistoryShowAdapter historyShowAdapter = new HistoryShowAdapter((MainActivity) activity, list);
        // The adapter is attached after the listeners, so the list is complete and clickable when
        // it appears.
        listView.setAdapter(historyShowAdapter);
    }

    /**
     * 加载常用网址界面
     */
    public void cl_common_history() {
        // Same row conversion as for bookmarks, but generateCommonHistoryData is used without a
        // null check, so it must return an array.
        centerLayout.setVisibility(View.VISIBLE);
        title_back.setVisibility(View.VISIBLE);
        title_edit.setVisibility(View.VISIBLE);
        title_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        final List<String[][]> list = new ArrayList<>();
        String[][] rows = MainActivity.generateCommonHistoryData(activity);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0] != null) {
                String[][] s = new String[1][3];
                s[0][0] = rows[i][1];
                s[0][1] = rows[i][0];
                list.add(s);
            }
        }

        //设置网址点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Frequently visited rows use the bookmark shape, so the URL is read from s[0][1].
                String[][] s = list.get(position);
                MainActivity.currentTab.loadUrl(s[0][1]);
                new_title_bookmark_popwindow.dismiss();
            }
        });

        //将数据加载到列表中
        ViewPageListAdapter viewPageListAdapter = new ViewPageListAdapter((MainActivity) activity, list);
        listView.setAdapter(viewPageListAdapter);

        //设置返回点击事件
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGone();
                cl_bookmark();
            }
        });

        // The title is set after the listeners; the section reuses the bookmark layout with only
        // the title changed.
        title_text.setText(context.getResources().getString(R.string.item_often_history));
        //设置编辑点击事件
        title_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入编辑界面
                Intent intent = new Intent(activity, CommonHistoryActivity.class);
                // As in cl_bookmark, the popup stays open while the editor activity starts.
                activity.startActivity(intent);
            }
        });

    }

    /**
     * 将所有布局设置为不可见
     */
    public void setGone() {
        // Hides every section view, including ones the current section never showed, so any cl_
        // method can follow it.
        centerLayout.setVisibility(View.GONE);
        nearHistory.setVisibility(View.GONE);
        history.setVisibility(View.GONE);
        earlier.setVisibility(View.GONE);
        yesterday.setVisibility(View.GONE);
        today.setVisibility(View.GONE);
        title_edit.setVisibility(View.GONE);
        title_text.setVisibility(View.GONE);
        title_back.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * 创建书签弹窗
     */
    public void CreateBaseView() {

        //窗口蒙版
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The activity window's alpha is set to 0.3 outright and FLAG_DIM_BEHIND is added; the
        // value is absolute, so opening several panels does not compound the dimming.
        params.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Display width and height decide orientation below; portrait when the width is the
        // smaller of the two.
        int width = wm.getDefaultDisplay().getWidth();//屏幕
        int height = wm.getDefaultDisplay().getHeight();//屏幕

        View new_title_bookmark_view;
        // Night mode only picks a different layout resource; the ids looked up afterwards must
        // exist in both variants.
        if (Utils.getNight()) {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.bookmark_popwindow_night, null);
        } else {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.bookmark_popwindow, null);

        }
        // Portrait panels take five sixths of the width and landscape panels five ninths,
        // multiplied before dividing: 1080 wide in portrait gives 5400 / 6 = 900 px, 1920 wide in
        // landscape gives 9600 / 9 = 1066 px after integer division.
        if (width < height) {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 6, ViewGroup.LayoutParams.MATCH_PARENT, true);

        } else {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 9, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        //根据id找到对应的控件
        centerLayout = new_title_bookmark_view.findViewById(R.id.center_layout);
        // These lookups must come before setGone and cl_bookmark below, which dereference the
        // fields they fill.
        nearHistory = new_title_bookmark_view.findViewById(R.id.near_history_layout);
        history = new_title_bookmark_view.findViewById(R.id.history_layout);
        earlier = new_title_bookmark_view.findViewById(R.id.earlier);
        yesterday = new_title_bookmark_view.findViewById(R.id.yesterday);
        today = new_title_bookmark_view.findViewById(R.id.today);
        title_edit = new_title_bookmark_view.findViewById(R.id.title_edit);
        title_text = new_title_bookmark_view.findViewById(R.id.title_text);
        title_back = new_title_bookmark_view.findViewById(R.id.title_back);
        listView = new_title_bookmark_view.findViewById(R.id.bookmark_list);

        // Hiding everything and then showing the bookmark section makes bookmarks the starting
        // view of the single popup.
        setGone();
        cl_bookmark();

        //设置popwindow相关属性
        new_title_bookmark_popwindow.setBackgroundDrawable(new BitmapDrawable());
        // A background is set so outside touches and the back key can close the popup, which then
        // runs the dismiss listener below.
        new_title_bookmark_popwindow.setFocusable(true);
        // The panel fills the full height and is anchored at the bottom-left corner of the screen.
        new_title_bookmark_popwindow.setAnimationStyle(R.style.AnimationFadeleft);

        //弹窗显示位置
        new_title_bookmark_popwindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // The listener only lifts the dim; this popup never calls closeAll, so dismissing it
        // leaves any stacked panels alone.
        new_title_bookmark_popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // 隐藏窗口时的设置
                undim();
            }
        });

    }

    /**
     * 创建书签popwindow
     */
    public void CreateBookmarkView(boolean isShowAnimation) {

        /*
         * 设置背景蒙版
         */
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();//获取activity在window中显示时的信息
        // Dim settings match CreateBaseView; undim reverses them when a panel's listener calls it.
        params.alpha = 0.3f;//窗口透明度
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//添加背景变暗标志
        activity.getWindow().setAttributes(params);

        /*
              获取窗口管理器，得到屏幕宽度，为popwindow设置宽度
         */
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕
        int height = wm.getDefaultDisplay().getHeight();//屏幕

        /*
            加载书签窗口
         */
        View new_title_bookmark_view;
        if (Utils.getNight()) {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.new_bookmark_popwindow_night, null);
        } else {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.new_bookmark_popwindow, null);
        }
        //判断手机方向，防止横屏下弹窗宽度过宽的问题
        PopupWindow new_title_bookmark_popwindow;
        // This local shadows the field, so the field and getPopwindow are untouched and the panel
        // is reached only through popList and the captured window.
        if (width < height) {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 6, ViewGroup.LayoutParams.MATCH_PARENT, true);

        } else {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 9, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        /*
          加载书签数据
         */
        final List<String[][]> list = new ArrayList<>();
        // A null result from goBookmarksData leaves the list empty rather than failing.
        String[][] rows = MainActivity.goBookmarksData();
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                if (rows[i][0] != null) {
                    String[][] s = new String[1][3];
                    s[0][0] = rows[i][1];
                    s[0][1] = rows[i][0];
                    list.add(s);
                }
            }
        }
        // Unlike CreateBaseView, only the list and three buttons are looked up here; the layout
        // has no section switching.
        final ListView listView = new_title_bookmark_view.findViewById(R.id.bookmark_list);
        ViewPageListAdapter viewPageListAdapter = new ViewPageListAdapter((MainActivity) activity, list);
        listView.setAdapter(viewPageListAdapter);

        // Captured copy for the anonymous listeners, since the variable above is assigned in two
        // branches.
        final PopupWindow window = new_title_bookmark_popwindow;//供内部类使用

        /*
        设置webview加载选中网页
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[][] s = list.get(position);
                // The URL is read from s[0][1], where the conversion above put column 0 of the
                // source row.
                MainActivity.currentTab.loadUrl(s[0][1]);//加载网页
                // isCloseAll is normally true here, so the dismissal cascades through closeAll and
                // closes every panel in popList after the page starts loading.
                window.dismiss();
            }

        });


        /*
          设置历史记录按钮
         */
        RelativeLayout history = new_title_bookmark_view.findViewById(R.id.history_layout);
        // These views are locals found in this panel's own layout, not the fields used by the cl_
        // methods.
        RelativeLayout near_history = new_title_bookmark_view.findViewById(R.id.near_history_layout);
        ImageView title_edit = new_title_bookmark_view.findViewById(R.id.title_edit);

        /*
        历史记录弹窗
         */
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This panel is dismissed before the history panel opens; with isCloseAll true
                // that dismissal also closes the rest of the stack, and this panel stays in
                // popList as a closed entry.
                window.dismiss();
                // The history panel becomes the next pushed entry in popList.
                CreateHistoryView();
            }
        });

        //近期历史
        near_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the history button: close the stack first, then open the
                // frequently visited panel.
                window.dismiss();
                CreateCommonHistoryView();
            }
        });

        /*
        设置编辑弹窗
         */
        title_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the editor activity starts, so the next panel dismissal closes
                // only that panel instead of the whole stack.
                isCloseAll = false;
                Intent intent = new Intent(activity, BookMarkEditActivity.class);
                activity.startActivity(intent);
            }
        });


        /*
            设置popwindow相关属性
         */
        new_title_bookmark_popwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        new_title_bookmark_popwindow.setFocusable(true);
        if (isShowAnimation) {
            // false is the path BookmarkEditorView uses when it rebuilds this panel after editing,
            // giving a different animation from a fresh open.
            new_title_bookmark_popwindow.setAnimationStyle(R.style.AnimationFadeleft);
        } else {
            new_title_bookmark_popwindow.setAnimationStyle(R.style.AnimationFaderightNotEnter);
        }

        // Shown before being pushed, so popList only gains panels that were actually displayed.
        new_title_bookmark_popwindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // Dismissal lifts the dim and then lets closeAll decide, from isCloseAll, whether the
        // remaining panels close too.
        new_title_bookmark_popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // 隐藏窗口时的设置
                undim();

                closeAll();
            }
        });

        // Pushed last; back handlers and the editors' size() - 2 lookups depend on panels being
        // added in the order they open.
        popList.add(new_title_bookmark_popwindow);

    }

    /**
     * 创建历史记录View
     */
    public void CreateHistoryView() {

        /*
         * 设置背景蒙版
         */
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();//获取activity在window中显示时的信息
        // Same dim, width and night layout choice as the bookmark panel, using the history
        // layouts.
        params.alpha = 0.3f;//窗口透明度
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//添加背景变暗标志
        activity.getWindow().setAttributes(params);

        /*
            获取窗口管理器，得到屏幕宽度，为popwindow设置宽度
         */
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕
        int height = wm.getDefaultDisplay().getHeight();//屏幕

        /*
            加载布局
         */
        View new_title_bookmark_view;
        if (Utils.getNight()) {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.new_history_popwindow_night, null);
        } else {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.new_history_popwindow, null);

        }
        //设置窗口宽度
        PopupWindow new_title_bookmark_popwindow;
        if (width < height) {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 6, ViewGroup.LayoutParams.MATCH_PARENT, true);

        } else {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 9, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        /*
        查找控件
         */
        ImageView back = new_title_bookmark_view.findViewById(R.id.title_back);
        // Each day row opens its own panel numbered 1 today, 2 yesterday, 3 earlier, matching
        // CreateHistoryShowView's type.
        RelativeLayout earlier = new_title_bookmark_view.findViewById(R.id.earlier);
        RelativeLayout yesterday = new_title_bookmark_view.findViewById(R.id.yesterday);
        RelativeLayout today = new_title_bookmark_view.findViewById(R.id.today);

        // Captured copy for the back listener below.
        final PopupWindow window = new_title_bookmark_popwindow;


        /*
          监听返回键
         */
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be cleared before dismiss, since the dismiss listener runs during
                // the call and would otherwise close the whole stack.
                isCloseAll = false;
                window.dismiss();
                // Assumes this panel is the top of popList; with entries [bookmark, history] it
                // removes index 1 and leaves the closed bookmark entry behind.
                popList.remove(popList.size() - 1);
            }
        });


        /*
        更早历史记录
         */
        earlier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day panel opens on top without dismissing this one, so a back press there
                // reveals the day chooser again.
                CreateHistoryShowView(3);
            }
        });

        /*
        昨天历史记录
         */
        yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateHistoryShowView(2);
            }
        });

        /*
        今天历史记录
         */
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateHistoryShowView(1);
            }
        });

        // A background lets outside touches and the back key dismiss this panel and run its
        // listener.
        new_title_bookmark_popwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        new_title_bookmark_popwindow.setFocusable(true);

        new_title_bookmark_popwindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // Same listener as the bookmark panel: lift the dim, then cascade unless isCloseAll was
        // cleared.
        new_title_bookmark_popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                undim();
                closeAll();
            }
        });
        // Pushed after showing, following the order the back handlers rely on.
        popList.add(new_title_bookmark_popwindow);


    }

    /**
     * 根据传入的数字判断是今天，昨天，或者更早的时间展示
     *
     * @param type 1 为今天 2为昨天 3为更早
     */
    public void CreateHistoryShowView(final int type) {

        /*
        设置背景蒙版
         */
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The dim is applied again even though the history panel beneath already set it; the
        // values are absolute, so nothing stacks.
        params.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);


        /*
        获取窗口管理器，得到屏幕宽度，为popwindow设置宽度
         */
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕
        int height = wm.getDefaultDisplay().getHeight();//屏幕

        /*
        加载布局
         */
        View new_title_bookmark_view;
        if (Utils.getNight()) {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.history_show_popwindow_night, null);
        } else {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.history_show_popwindow, null);

        }
        PopupWindow new_title_bookmark_popwindow;
        if (width < height) {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 6, ViewGroup.LayoutParams.MATCH_PARENT, true);

        } else {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 9, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        /*
          查找标题控件
         */
        ImageView back = new_title_bookmark_view.findViewById(R.id.title_back);
        ImageView edit = new_title_bookmark_view.findViewById(R.id.title_edit);

        // Captured copy used by the back, and the item click listeners.
        final PopupWindow window = new_title_bookmark_popwindow;

        /*
          监听返回键
         */
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCloseAll = false;
                window.dismiss();
                // Removes this panel from the top of popList; the history panel beneath stays
                // showing and stays dimmed.
                popList.remove(popList.size() - 1);
            }
        });

        /*
         * 加载listview数据
         */
        final ListView listView = new_title_bookmark_view.findViewById(R.id.history_list);
        List<List<String[]>> baseList = MainActivity.generateTimeHistoryData(activity);
        // type is 1-based, so type 1 reads index 0; the list is final so the edit and click
        // listeners and the adapter share it.
        final List<String[]> list = baseList.get(type - 1);

        /*
         * 编辑按钮事件
         */
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static setters pass this day's rows and type to HistoryActivity; they must run
                // before startActivity.
                HistoryActivity.setList(list);
                HistoryActivity.setType(type);
                Intent intent = new Intent(activity, HistoryActivity.class);
                activity.startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] s = list.get(position);
                // History rows keep the URL in s[0].
                MainActivity.currentTab.loadUrl(s[0]);//加载网页
                // With isCloseAll true this closes the whole stack; the history panel beneath,
                // when still showing, calls undim from its own listener.
                window.dismiss();
            }

        });
        HistoryShowAdapter historyShowAdapter = new HistoryShowAdapter((MainActivity) activity, list);
        listView.setAdapter(historyShowAdapter);

        new_title_bookmark_popwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        new_title_bookmark_popwindow.setFocusable(true);

        new_title_bookmark_popwindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // This listener calls only closeAll, not undim, so after a back press the window stays
        // dimmed for the history panel still showing beneath.
        new_title_bookmark_popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                closeAll();
            }
        });
        // Pushed last, above the history panel that opened it.
        popList.add(new_title_bookmark_popwindow);

    }

    /**
     * 创建常用网址页面
     */
    public void CreateCommonHistoryView() {

        /*
        设置背景蒙版
         */
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Reuses the history day layout, with the title text replaced below.
        params.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);

        /*
            获取窗口管理器，得到屏幕宽度，为popwindow设置宽度
         */
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕
        int height = wm.getDefaultDisplay().getHeight();//屏幕

        /*
            加载布局
         */
        View new_title_bookmark_view;
        if (Utils.getNight()) {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.history_show_popwindow_night, null);
        } else {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.history_show_popwindow, null);

        }
        PopupWindow new_title_bookmark_popwindow;
        if (width < height) {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 6, ViewGroup.LayoutParams.MATCH_PARENT, true);

        } else {
            new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, width * 5 / 9, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        /*
          加载数据
         */
        final List<String[][]> list = new ArrayList<>();
        // Converted to the bookmark row shape so ViewPageListAdapter can show it; no null check,
        // so generateCommonHistoryData must return an array.
        String[][] rows = MainActivity.generateCommonHistoryData(activity);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0] != null) {
                String[][] s = new String[1][3];
                s[0][0] = rows[i][1];
                s[0][1] = rows[i][0];
                list.add(s);
            }
        }

        //标题控件
        ImageView title_back = new_title_bookmark_view.findViewById(R.id.title_back);
        ImageView title_edit = new_title_bookmark_view.findViewById(R.id.title_edit);
        TextView title_text = new_title_bookmark_view.findViewById(R.id.title_text);

        // Replaces the title that the shared history layout would otherwise show.
        title_text.setText(context.getResources().getText(R.string.item_often_history));
        //编辑按钮事件
        title_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入编辑界面
                isCloseAll = false;
                // isCloseAll was cleared just above, so the next panel dismissal closes only one
                // panel.
                Intent intent = new Intent(activity, CommonHistoryActivity.class);
                activity.startActivity(intent);

            }
        });
        final PopupWindow window = new_title_bookmark_popwindow;
        //返回按钮事件监听
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same back sequence as the history panels: clear the flag, dismiss, then pop this
                // panel off popList.
                isCloseAll = false;
                window.dismiss();
                popList.remove(popList.size() - 1);
            }
        });

        //加载列表数据
        final ListView listView = new_title_bookmark_view.findViewById(R.id.history_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[][] s = list.get(position);
                // The URL sits in s[0][1] after the conversion above.
                MainActivity.currentTab.loadUrl(s[0][1]);//加载网页
                // With isCloseAll true, this closes every panel in the stack.
                window.dismiss();
            }

        });

        ViewPageListAdapter viewPageListAdapter = new ViewPageListAdapter((MainActivity) activity, list);
        listView.setAdapter(viewPageListAdapter);

        new_title_bookmark_popwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        new_title_bookmark_popwindow.setFocusable(true);
        // Only this stacked panel sets an open animation explicitly apart from CreateBookmarkView.
        new_title_bookmark_popwindow.setAnimationStyle(R.style.AnimationFadeleft);

        new_title_bookmark_popwindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // Lifts the dim and cascades unless isCloseAll was cleared.
        new_title_bookmark_popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                undim();
                closeAll();
            }
        });
        // Pushed after showing, as the last entry of popList.
        popList.add(new_title_bookmark_popwindow);
    }

    /**
     * 书签编辑界面
     */
    public void BookmarkEditorView() {
        /*
        设置背景蒙版
         */
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The editor panels dim the window just like the list panels.
        params.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);

        /*
            加载布局
         */
        View new_title_bookmark_view;
        if (Utils.getNight()) {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.editor_bookmark_popwindow_night, null);
        } else {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.editor_bookmark_popwindow, null);

        }
        // Full-screen and not pushed on popList, so closeAllPopwindow does not reach it; it closes
        // only through its own back button or a dismissal.
        final PopupWindow new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        /*
          加载数据
         */
        final ArrayList<String[][]> list = new ArrayList<>();
        // Same conversion as getBookMarkDataToList; a null data array gives an empty editor.
        String[][] rows = MainActivity.goBookmarksData();
        if (rows != null) {
            for (int i = 0; i < rows.length; i++) {
                if (rows[i][0] != null) {
                    String[][] s = new String[1][3];
                    s[0][0] = rows[i][1];
                    s[0][1] = rows[i][0];
                    list.add(s);
                }
            }
        }
        //取消按钮
        ImageView title_back = new_title_bookmark_view.findViewById(R.id.title_back);
        final CheckBox all = new_title_bookmark_view.findViewById(R.id.all);
        final ImageView delete = new_title_bookmark_view.findViewById(R.id.delete);
        RelativeLayout title_layout = new_title_bookmark_view.findViewById(R.id.title_layout);
        // Utils helpers style the title bar and checkbox; what they change is up to Utils.
        Utils.setStyle(title_layout);
        Utils.ChangeCheckboxColor(context, all);
        // A DragListView is used here so rows can be reordered by dragging.
        DragListView listView = new_title_bookmark_view.findViewById(R.id.DragListView);

        //拖拽书签监听，修改书签状态
        listView.setListener(new PositionChangeListener() {
            @Override
            public void onPositionChange(int from, int to) {
                Log.i("OnPositionChangeListener", from + "");
                Log.i("OnPositionChangeListener", to + "");

                // from and to are used directly as indexes into MainActivity.bUrl and bTitle, so
                // list positions must follow the order of those arrays.
                MainActivity.changeBookmarkPosition(MainActivity.bUrl[from], MainActivity.bTitle[from], MainActivity.bUrl[to], MainActivity.bTitle[to]);
            }
        });

        /*
            设置复选框监听，监听是否是全选状态
         */
        final DragListAdapter adapter = new DragListAdapter(context, list, new CheckboxListener() {
            // isAll mirrors into the select-all box and itHas picks the delete icon, in the day or
            // night variant: the plain icon when something is checked, the _enable one when
            // nothing is.
            @Override
            public void callback(boolean isAll, boolean itHas) {
                //设置全选按钮为所返回的状态
                all.setChecked(isAll);
                //有选中按钮，则删除按钮可点击
                if (itHas) {
                    if (Utils.getNight()) {
                        delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_night));
                    } else {
                        delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete));
                    }

                } else {
                    if (Utils.getNight()) {
                        delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
                    } else {
                        delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                    }

                }

            }
        });
        // The adapter owns the check state that the select-all and delete handlers read back.
        listView.setAdapter(adapter);

        //数量大于0,全选按钮可点击，数量为0，全选不可点击
        if (list.size() > 0) {
            // The delete icon starts as the _enable variant in both branches; list size only
            // decides whether select-all can be used.
            all.setEnabled(true);
            if (Utils.getNight()) {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        } else {
            all.setEnabled(false);
            if (Utils.getNight()) {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        }

        //全选按钮监听
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setAllCheck changes the adapter's check state, and the list is redrawn to show
                // it.
                adapter.setAllCheck();
                adapter.notifyDataSetChanged();
            }
        });

        //删除按钮监听
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check position i is mapped to MainActivity.bUrl[i], so the adapter rows must
                // follow that array's order; positions two and five checked delete bUrl[2] and
                // bUrl[5].
                List<Boolean> list = adapter.getCheckList();

                // A new list each click; the confirm callback below reads this field when it runs.
                deleteList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i)) {
                        deleteList.add(MainActivity.bUrl[i]);
                    }
                }

                // With nothing checked no dialog opens and nothing is deleted.
                if (deleteList.size() != 0) {
                    deleteDialog = new DeleteDialog(MainActivity.mContext, context.getResources().getString(R.string.delete_bookmark), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (String s : deleteList) {
                                // Bookmarks are deleted one URL at a time through MainActivity.
                                MainActivity.deleteBookmark(s);
                            }

                            delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                            all.setChecked(false);
                            // After deleting, bookmarks are read again; the icon and select-all
                            // state depend on whether any rows remain, not on the check state.
                            if (getBookMarkDataToList().size() > 0) {
                                all.setEnabled(true);
                                if (Utils.getNight()) {
                                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_night));
                                } else {
                                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete));
                                }
                            } else {
                                all.setEnabled(false);
                                if (Utils.getNight()) {
                                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
                                } else {
                                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                                }
                            }
                            // The adapter gets a freshly read list rather than the one it was
                            // built with, so its rows match storage after the deletions.
                            adapter.setList(getBookMarkDataToList());
                            adapter.notifyDataSetChanged();
                            // The dialog closes itself only after the list has been refreshed.
                            if (deleteDialog != null) {
                                deleteDialog.dismiss();
                            }
                        }
                    });
                    deleteDialog.show();
                }
            }
        });
        //返回按钮监听，将当前弹窗关闭
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener below does the rebuilding, so back needs only to dismiss.
                new_title_bookmark_popwindow.dismiss();
            }
        });

        new_title_bookmark_popwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        new_title_bookmark_popwindow.setFocusable(true);
        new_title_bookmark_popwindow.setAnimationStyle(R.style.AnimationFadeleft);


        new_title_bookmark_popwindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        new_title_bookmark_popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // A refreshed bookmark panel is pushed first, so popList.size() - 2 then points at
                // the bookmark panel that was showing before.
                CreateBookmarkView(false);
                isCloseAll = false;
                // With popList [A] before, it becomes [A, B] and A closes alone because isCloseAll
                // is false; A stays as a closed entry. At least one entry must already be in
                // popList, or size() - 2 is negative and get throws.
                popList.get(popList.size() - 2).dismiss();
            }
        });


    }

    /**
     * 历史编辑界面的显示
     */
    public void HistoryEditorView(List<String[]> list, final int type) {
        /*
        设置背景蒙版
         */
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The history editor gets its rows from the caller, and type is used to re-read the same
        // day after deletions.
        params.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
        View new_title_bookmark_view;
        if (Utils.getNight()) {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.editor_history_popwindow_night, null);
        } else {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.editor_history_popwindow, null);

        }
        // Full-screen and, like the bookmark editor, not on popList.
        final PopupWindow new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        /*
            返回按钮事件
         */
        ImageView back = new_title_bookmark_view.findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only dismisses; the listener below rebuilds the day panel.
                new_title_bookmark_popwindow.dismiss();
            }
        });

        ListView listView = new_title_bookmark_view.findViewById(R.id.ListView);
        final CheckBox all = new_title_bookmark_view.findViewById(R.id.all);
        Utils.ChangeCheckboxColor(context, all);
        final ImageView delete = new_title_bookmark_view.findViewById(R.id.delete);
        RelativeLayout title_layout = new_title_bookmark_view.findViewById(R.id.title_layout);
        Utils.setStyle(title_layout);
        // Same checkbox callback as the bookmark editor: isAll sets select-all, itHas picks the
        // delete icon.
        final EditListAdapter editListAdapter = new EditListAdapter(activity, list, new CheckboxListener() {
            @Override
            public void callback(boolean isAll, boolean itHas) {
                //设置全选按钮为所返回的状态
                all.setChecked(isAll);

                //有选中按钮，则删除按钮可点击
                if (itHas) {
                    if (Utils.getNight()) {
                        delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_night));
                    } else {
                        delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete));
                    }
                } else {
                    if (Utils.getNight()) {
                        delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
                    } else {
                        delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                    }
                }

            }
        });
        listView.setAdapter(editListAdapter);
        //数量大于0,全选按钮可点击，数量为0，全选不可点击
        if (list.size() > 0) {
            // The delete icon starts as the _enable variant either way; list size decides whether
            // select-all is enabled.
            all.setEnabled(true);
            if (Utils.getNight()) {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        } else {
            all.setEnabled(false);
            if (Utils.getNight()) {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        }
        //全选按钮点击事件
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All rows toggle through the adapter, then the list redraws.
                editListAdapter.setAllCheck();
                editListAdapter.notifyDataSetChanged();
            }
        });

        //删除按钮点击事件
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check positions index the adapter's own rows ({url, title}), so the checked
                // rows are the ones deleted.
                List<Boolean> list = editListAdapter.getCheckList();

                // A fresh list per click, read later by the confirm callback.
                deleteList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i)) {
                        deleteList.add(((String[]) editListAdapter.getItem(i))[0]);
                    }
                }
                // Nothing checked means no dialog and no deletion.
                if (deleteList.size() != 0) {
                    deleteDialog = new DeleteDialog(context, context.getResources().getString(R.string.delete_history), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (String s : deleteList) {
                                // Each history entry is deleted by its URL through Utils.
                                Utils.deleteHistory(context, s);
                            }
                            delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                            all.setChecked(false);
                            // The day list is read again to decide whether anything is left; the
                            // icon follows that, not the check state.
                            if (getHistoryListForType(type).size() > 0) {
                                all.setEnabled(true);
                                if (Utils.getNight()) {
                                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_night));
                                } else {
                                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete));
                                }
                            } else {
                                all.setEnabled(false);
                                if (Utils.getNight()) {
                                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
                                } else {
                                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                                }
                            }
                            // The adapter's rows are replaced by a second fresh read of the same
                            // day.
                            editListAdapter.setList(getHistoryListForType(type));
                            editListAdapter.notifyDataSetChanged();
                            if (deleteDialog != null) {
                                deleteDialog.dismiss();
                            }
                        }
                    });
                    deleteDialog.show();
                }
            }
        });


        new_title_bookmark_popwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        new_title_bookmark_popwindow.setFocusable(true);
        new_title_bookmark_popwindow.setAnimationStyle(R.style.AnimationFadeleft);


        new_title_bookmark_popwindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        new_title_bookmark_popwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // The day panel is rebuilt with the same type and pushed, so size() - 2 then
                // points at the day panel that was showing before the editor.
                CreateHistoryShowView(type);
                isCloseAll = false;
                // isCloseAll is false, so only that older day panel closes; popList needs at least
                // one entry before the rebuild, or the index is negative.
                popList.get(popList.size() - 2).dismiss();
                if (deleteDialog != null) {
                    // Closes a confirm dialog left open when the editor was dismissed.
                    deleteDialog.dismiss();
                }
            }
        });

    }

    /**
     * 编辑常用网址界面
     */
    public void CommonHistoryEditorView() {
        // Same full-screen editor pattern as the other two, for frequently visited entries.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
        View new_title_bookmark_view;
        if (Utils.getNight()) {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.editor_common_history_popwindow_night, null);
        } else {
            new_title_bookmark_view = LayoutInflater.from(activity).inflate(R.layout.editot_common_history_popwindow, null);

        }
        final PopupWindow new_title_bookmark_popwindow = new PopupWindow(new_title_bookmark_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Rows come from getCommonHistoryDataToList, while the delete handler reads
        // generateCommonHistoryData directly, so both must list entries in the same order.
        List<String[]> list = getCommonHistoryDataToList();
        //取消按钮控制
        ImageView back = new_title_bookmark_view.findViewById(R.id.title_back);
        RelativeLayout title_layout = new_title_bookmark_view.findViewById(R.id.title_layout);
        Utils.setStyle(title_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_title_bookmark_popwindow.dismiss();
            }
        });

        ListView listView = new_title_bookmark_view.findViewById(R.id.ListView);
        final CheckBox all = new_title_bookmark_view.findViewById(R.id.all);
        Utils.ChangeCheckboxColor(context, all);
        final ImageView delete = new_title_bookmark_view.findViewById(R.id.delete);
        // In this editor the checkbox callback always uses the day icon variants.
        final EditListAdapter2 editListAdapter = new EditListAdapter2(activity, list, new CheckboxListener() {
            @Override
            public void callback(boolean isAll, boolean itHas) {
                //设置全选按钮为所返回的状态
                all.setChecked(isAll);

                //有选中按钮，则删除按钮可点击
                if (itHas) {
                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete));
                } else {
                    delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                }

            }
        });
        listView.setAdapter(editListAdapter);
        //数量大于0,全选按钮可点击，数量为0，全选不可点击
        if (list.size() > 0) {
            // Same start state as the other editors: the delete icon shows the _enable variant and
            // select-all depends on the list size.
            all.setEnabled(true);
            if (Utils.getNight()) {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        } else {
            all.setEnabled(false);
            if (Utils.getNight()) {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        }
        //全选按钮点击事件
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All rows toggle through the adapter, then the list redraws.
                editListAdapter.setAllCheck();
                editListAdapter.notifyDataSetChanged();
            }
        });

        //删除按钮点击事件
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check positions index into the rows from generateCommonHistoryData, so the
                // adapter rows must follow that array's order.
                final String[][] data = MainActivity.generateCommonHistoryData(context);

                // Check list positions line up with data rows only while the adapter's list and
                // this fresh read share an order.
                List<Boolean> list = editListAdapter.getCheckList();

                deleteList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i)) {
                        deleteList.add(data[i][0]);
                    }
                }
                // Nothing checked means no dialog.
                if (deleteList.size() != 0) {
                    deleteDialog = new DeleteDialog(context, context.getResources().getString(R.string.delete_common_history), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (String s : deleteList) {
                                // Each selected entry goes through Utils.UpdateNumToOne. The list
                                // shown afterwards is whatever generateCommonHistoryData returns
                                // on the next read.
                                Utils.UpdateNumToOne(context, s);
                            }
                            delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                            all.setChecked(false);
                            // The entry list is read again and the icon follows whether anything
                            // remains.
                            if (getCommonHistoryDataToList().size() > 0) {
                                all.setEnabled(true);
                                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete));
                            } else {
                                all.setEnabled(false);
                                delete.setBackground(context.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
                            }
                            // A second read replaces the adapter's rows.
                            editListAdapter.setList(getCommonHistoryDataToList());
                            editListAdapter.notifyDataSetChanged();
                            if (deleteDialog != null) {
                                // Closed only after the list is refreshed.
                                deleteDialog.dismiss();
                            }
                        }
                    });
                    deleteDialog.show();
                }
            }
        });

        new_title_bookmark_popwindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        new_title_bookmark_popwindow.setFocusable(true);
        new_title_bookmark_popwindow.setAnimationStyle(R.style.AnimationFadeleft);

        // Anchored bottom-left and full-screen like the other editors.
        new_title_bookmark_popwindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        new_title_bookmark_popwindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // A fresh frequently visited panel is pushed first, so size() - 2 then points at
                // the one shown before the editor.
                CreateCommonHistoryView();
                isCloseAll = false;
                // isCloseAll is false, so only that older panel closes; at least one entry must
                // already be in popList.
                popList.get(popList.size() - 2).dismiss();
                if (deleteDialog != null) {
                    // Closes a confirm dialog left open when the editor closes.
                    deleteDialog.dismiss();
                }
            }
        });

    }

    /**
     * Lifts the dim the panels put on the browser screen.
     */
    private void undim() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Both values are absolute, so one call undoes any number of earlier dim calls.
        params.alpha = 1f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * Closes the single CreateBaseView popup, if it exists, and every stacked panel still showing;
     * popList itself is not emptied.
     */
    public void closeAllPopwindow() {
        if (new_title_bookmark_popwindow != null) {
            new_title_bookmark_popwindow.dismiss();
        }
        // Dismissing a panel runs its listener, which can re-enter closeAll and this loop; the
        // isShowing check skips panels already closed, and none of the listeners reached from here
        // add to or remove from popList during the iteration.
        for (PopupWindow popupWindow : popList) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    /**
     * Called from the stacked panels' dismiss listeners; it cascades only while isCloseAll is
     * true.
     */
    public void closeAll() {
        if (isCloseAll) {
            closeAllPopwindow();
        }
        // Reset after every dismissal, so a single false setting spares exactly one dismissal.
        isCloseAll = true;
    }

    /**
     * Same lookup as getHistoryListForDay: type must be 1..3, and the day
     * list is read from storage on each call.
     */
    public List<String[]> getHistoryListForType(int type) {
        List<List<String[]>> baseList = MainActivity.generateTimeHistoryData(activity);
        // type 0 would ask for index -1, and List.get throws for it.
        List<String[]> list = baseList.get(type - 1);

        return list;
    }

}
