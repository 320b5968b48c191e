/*
 * Bottom-styled dialog that shows one line of caller text, with day and night layouts. Cancel
 * dismisses it through onClick. The close button goes straight to the caller's listener, which
 * decides what happens and whether the dialog closes.
 */
package www.fast.browser.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class MyTextDialog extends Dialog implements View.OnClickListener {
    private Activity 	activity;
    private TextView	cancel,close,textView;
    private ImageView	image;
    private String text;
    private View.OnClickListener listener;
    private boolean 	isDelete	= false;

    /**
     * Leaves text and listener null; the Context must be an Activity.
     */
    public MyTextDialog(Context context,int theme) {
        super(context, theme);
        this.activity	= (Activity) context;

    };

    public MyTextDialog(Context context,String text,View.OnClickListener listener) {
        super(context, R.style.bottom_menu_dialog);
        this.activity	= (Activity) context;
        this.text = text;
        this.listener = listener;
    };

    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        if(Utils.getNight()) {
            setContentView(R.layout.my_text_dialog_night);

        } else {
            setContentView(R.layout.my_text_dialog);
        }

        cancel									= findViewById(R.id.bottom_cancel);
        close									= findViewById(R.id.bottom_close);

        textView									= findViewById(R.id.content_text);
        textView.setText(text);
        cancel.setOnClickListener(this);
        // Bypasses this class's onClick, so tapping close never dismisses the dialog by itself.
        close.setOnClickListener(listener);

    }

    @Override public void onClick(View v) {switch(v.getId()) {
            // Any other id is ignored.
            case R.id.bottom_cancel: dismiss();
                break;

            default:
                break;
        }}
}
