/*
 * Shows a modal dialog that saves a name and an address, either as a bookmark or as a home-page
 * item, prefilled from the current tab. The constructor dims the activity window and inflates a
 * day or night layout. It then wires the radio group and the close and OK buttons, and sizes an
 * inner PopupWindow from the screen's shorter side. show() places that window and installs the
 * listener that undoes the dimming. Before saving, mosaicPath turns the typed address into a full
 * URL plus a parent URL, and the type field picks the target.
 */
package www.fast.browser.View.draglistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class AddToPop extends PopupWindow {
    private Activity activity;
    /**
     * The window actually shown and closed by the button handlers and by cl_dismiss; it is created
     * at the end of the constructor, before any listener can fire.
     */
    private PopupWindow popupWindow;
    /**
     * Screen size read once in the constructor; show() compares the two values to choose
     * placement, so a later rotation is not seen.
     */
    private int width, height;
    private EditText name, address;
    /**
     * Save target from the radio group: 1 for bookmark, 2 for home page.
     */
    private int type;
    private View view;

    @SuppressWarnings("deprecation")
    public AddToPop(final MainActivity activity) {
        super(activity);
        this.activity = activity;
        // Drops the whole activity window to 30% opacity and sets the dim flag; only the dismiss
        // listener installed in show() restores both.
        LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
        final View popView;
        if (Utils.getNight()) {
            popView = LayoutInflater.from(activity).inflate(R.layout.add_to_pop_night, null);
        } else {
            popView = LayoutInflater.from(activity).inflate(R.layout.add_to_pop, null);
        }
        RadioGroup radioGroup = popView.findViewById(R.id.radioGroup);
        final RadioButton bookmark = popView.findViewById(R.id.radio_bookmark);
        Utils.ChangeRadioBookmarkColor(activity, bookmark);
        final RadioButton home = popView.findViewById(R.id.radio_home);
        Utils.ChangeRadioHomeColor(activity, home);
        Button close = popView.findViewById(R.id.close);
        Button ok = popView.findViewById(R.id.OK);
        LinearLayout title_layout = popView.findViewById(R.id.title_layout);
        Utils.setStyle(title_layout);
        name = popView.findViewById(R.id.name);
        Utils.ChangeEditTextColor(activity, name);
        address = popView.findViewById(R.id.address);
        Utils.ChangeEditTextColor(activity, address);
        // Prefills only from a tab whose title is not the literal "New Tab"; otherwise both fields
        // start as the layout leaves them.
        if (MainActivity.currentTab != null && !MainActivity.currentTab.getTitle().equals("New Tab")) {
            name.setText(MainActivity.currentTab.getTitle());
            address.setText(MainActivity.currentTab.getUrl());
        }
		/*
         * Default checked bookmark
		 */
        bookmark.setChecked(true);
        // Starts at 1 to match the preselected bookmark button, since setChecked above runs before
        // the listener is attached.
        type = 1;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the bookmark button's means home page.
                if (checkedId == bookmark.getId()) {
                    type = 1;
                } else {
                    type = 2;
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Both fields need a non-blank value; an empty or whitespace-only field shows the
                // input_null toast and closes the dialog without saving.
                if (name.getText().toString().equals("") || address.getText().toString().equals("") || name.getText().toString().trim().equals("") || address.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.input_null), Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                } else {
                    switch (type) {
                        case 1:
                            // For bookmarks only the normalized URL is passed on, together with
                            // the name exactly as typed, not trimmed.
                            String[] bookmarkData = mosaicPath(address.getText().toString(), null);
                            MainActivity.setBookmark(name.getText().toString(), bookmarkData[0]);
                            popupWindow.dismiss();
                            break;
                        case 2:
                            // Hides the soft keyboard using the OK button's window token before
                            // the home-page item is handled.
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            if (name.getText().toString().equals("") || address.getText().toString().equals("") || name.getText().toString().trim().equals("") || address.getText().toString().trim().equals("")) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.input_null), Toast.LENGTH_SHORT).show();
                                popupWindow.dismiss();
                            } else {
                                String path = address.getText().toString();
                                if (path != null && !path.equals("") && !name.getText().toString().equals("")) {
                                    String[] data = mosaicPath(path, null);
                                    // If any entry in MainActivity.homePageItemName equals the
                                    // normalized URL, the dialog closes with no toast and nothing
                                    // is added.
                                    for (String m : MainActivity.homePageItemName) {
                                        if (m.equals(data[0])) {
                                            popupWindow.dismiss();
                                            return;
                                        }
                                    }
                                    // The new item gets the trimmed name, the full URL and its
                                    // parent URL; then the home page is redrawn and a success
                                    // toast shown.
                                    activity.addHomePageItem(name.getText().toString().trim(), data[0], data[1]);
                                    MainActivity.refreshHomePageItem();
                                    Toast.makeText(activity, activity.getResources().getString(R.string.add_home_success), Toast.LENGTH_SHORT).show();
                                    popupWindow.dismiss();
                                } else {
                                    popupWindow.dismiss();
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        });
        // Sizes derive from the shorter screen side. Phone: width is 7/8 of it and height is the
        // side minus the status bar, e.g. 1080x1920 gives 945 wide. Tablet: the side is halved
        // first, e.g. 1600 becomes 800. That gives a width of 2*800*2/3 = 1066, and a height of
        // 800 with a navigation bar or 960 minus the status bar without one.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        int temp;
        if (width > height) {
            temp = height;
        } else {
            temp = width;
        }
        if (MainActivity.isPhone) {
            // The final true makes the window focusable so the text fields can take input.
            popupWindow = new PopupWindow(popView, temp * 7 / 8, temp - Utils.getStatusBarHeight(activity), true);
        } else {
            temp = temp / 2;
            if (MainActivity.checkDeviceHasNavigationBar(activity)) {
                popupWindow = new PopupWindow(popView, 2 * temp * 2 / 3, temp, true);
            } else {
                popupWindow = new PopupWindow(popView, 2 * temp * 2 / 3, ((int) (temp * 1.2)) - Utils.getStatusBarHeight(activity), true);

            }
        }
    }

    /**
     * Call once after construction: it places the window and installs the dismiss listener that
     * undoes the constructor's dimming.
     */
    public void show() {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Portrait, judged from the size read in the constructor, always centers; landscape pins
        // phones to the bottom center and centers tablets.
        if (height > width) {
            popupWindow.showAtLocation(MainActivity.mainView, Gravity.CENTER, 0, 0);// Vertical
        } else {
            if (MainActivity.isPhone) {
                popupWindow.showAtLocation(MainActivity.mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// Horizontal mobile phones
            } else {
                popupWindow.showAtLocation(MainActivity.mainView, Gravity.CENTER, 0, 0);// Horizontal
                // tablet
            }
        }
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Closes the dialog from outside; the window dimming is undone only if show() has already
     * installed its dismiss listener.
     */
    public void cl_dismiss() {
        popupWindow.dismiss();
    }

    public String[] mosaicPath(String url, String image) {
        String path = url.toLowerCase().replace(" ", "");
        boolean isAdd = false;
        String[] data = new String[2];
        boolean isNumeric = TextUtils.isDigitsOnly(path.replace(".", ""));

        if (isNumeric && path.replace(".", "").length() >= 4) {
            isNumeric = true;
        } else {
            isNumeric = false;
        }

        if (path.startsWith("ftp://") || path.startsWith("http://") || path.startsWith("file://") || path.startsWith("https://") || isNumeric) {
            isAdd = true;
        } else {
            isAdd = false;
        }

        if (path.startsWith("www.")) {
            isAdd = true;
            path = "http://" + path;
        } else if (path.startsWith("ftp.")) {
            isAdd = true;
            path = "ftp://" + path;
        }

        if (!isAdd) {
            path = "http://" + path;
        }
        String parent = MainActivity.getParentUrl(path);
        data[0] = path;
        data[1] = parent;

        return data;
    }
}
