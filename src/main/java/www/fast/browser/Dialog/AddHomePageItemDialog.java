/*
 * Dialog that collects a name and an address, normalizes the address into a URL and adds it to
 * MainActivity's home page items. onCreate picks the night or day layout and wires both buttons to
 * onClick. The OK path validates the input, calls mosaicPath, and checks
 * MainActivity.homePageItemName for an existing entry. Only when no entry matches does it call
 * addHomePageItem and then refreshHomePageItem.
 */
package www.fast.browser.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class AddHomePageItemDialog extends Dialog implements View.OnClickListener {
    private MainActivity activity;
    private EditText name, address;
    
    /**
     * The Context must be a MainActivity or the cast throws ClassCastException.
     */
    public AddHomePageItemDialog(Context context, int theme) {
        super(context, theme);
        this.activity = (MainActivity) context;

    };

    public AddHomePageItemDialog(Context context,MainActivity activity,int theme) {
        super(context, theme);
        this.activity = activity;
    };

    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);

        if(Utils.getNight()) {
            setContentView(R.layout.add_homepage_item_dialog_night);
        } else {
            setContentView(R.layout.add_homepage_item_dialog);
        }


        LinearLayout title_layout = findViewById(R.id.title_layout);
        Utils.setStyle(title_layout);

        Button ok = findViewById(R.id.OK);
        Button cancel = findViewById(R.id.close);
        name = findViewById(R.id.name);
        Utils.ChangeEditTextColor(activity,name);
        address = findViewById(R.id.address);
        Utils.ChangeEditTextColor(activity,address);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override public void onClick(View v) {switch(v.getId()) {
            case R.id.close:
                // Hides the soft keyboard using the tapped button's window token before closing.
                InputMethodManager		imm2	= (InputMethodManager) activity.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dismiss();
                break;

            case R.id.OK:
                InputMethodManager		imm	= (InputMethodManager) activity.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Empty and whitespace-only input both count as missing; the user gets a toast and
                // the dialog closes instead of staying open for correction.
                if(name.getText().toString().equals("") ||
                        address.getText().toString().equals("") ||
                        name.getText().toString().trim().equals("") ||
                        address.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(),getContext().getResources().getString(R.string.input_null),
                            Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    String	path		= address.getText().toString();
                    if(path == null || path.equals("") || name.getText().toString().equals("")) {
                        dismiss();
                        break;
                    }

                    String[] data = mosaicPath(path,null);

                    // an item with this address already exists
                    for(String s : MainActivity.homePageItemName) {
                        if(s.equals(data[0])) {
                            dismiss();
                            return;
                        }
                    }

                    // The name is trimmed here, but the address is stored in the normalized form
                    // returned by mosaicPath.
                    activity.addHomePageItem(name.getText().toString().trim(),data[0],data[1]);
                    MainActivity.refreshHomePageItem();
                    Toast.makeText(activity,activity.getResources().getString(R.string.add_home_success),
                            Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                break;

        }}

    public String[] mosaicPath(String path,String imagePath) {
        String s					= path.toLowerCase().replace(" ","");
        boolean viewType;

        String[] data = new String[2];

        boolean ip	= TextUtils.isDigitsOnly(s.replace(".","")) && s.replace(".","").length()>=4;

        if(s.startsWith("ftp://") || 
            s.startsWith("http://") || 
            s.startsWith("file://") || 
            s.startsWith("https://") || 
            ip) {
            viewType = true;
        } else {
            viewType = false;
        }

        if(s.startsWith("www.")) {
            viewType = true;
            s = "http://" + s;
        } else if(s.startsWith("ftp.")) {
            viewType = true;
            s = "ftp://" + s;
        }

        if(!viewType) {
            s = "http://" + s;
        }

        String parent = MainActivity.getParentUrl(s);
        data[0] = s;

        data[1] = parent;

        return data;
    }
}
