/*
 * Bottom-styled confirmation dialog that shows a message and an optional title, with day and night
 * layouts. Cancel dismisses it through onClick. The close button is handed straight to the
 * caller's listener, so the confirming action, and any dismissal after it, belong to that
 * listener.
 */
package www.fast.browser.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {
    private Activity 	activity;
    private TextView	cancel,close,textView;
    private ImageView	image;
    private String text = null,title_text = null;
    private View.OnClickListener listener;
    private boolean 	isDelete	= false;
    private TextView title;

    /**
     * Leaves text, title and listener null; the Context must be an Activity for the cast.
     */
    public DeleteDialog(Context context,int theme) {
        super(context, theme);
        this.activity	= (Activity) context;

    };

    public DeleteDialog(Context context,String text,View.OnClickListener listener) {
        super(context, R.style.bottom_menu_dialog);
        this.activity	= (Activity) context;
        this.text = text;
        this.listener = listener;
    };

    public DeleteDialog(Context context,String title,String text,View.OnClickListener listener) {
        super(context, R.style.bottom_menu_dialog);
        this.activity	= (Activity) context;
        this.text = text;
        this.listener = listener;
        this.title_text = title;
    };

    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        if(Utils.getNight()) {
            setContentView(R.layout.delete_dialog_night);

        } else {
            setContentView(R.layout.delete_dialog);
        }

        RelativeLayout content = findViewById(R.id.content);
        Utils.setStyle(content);

        cancel											= findViewById(R.id.bottom_cancel);
        close											= findViewById(R.id.bottom_close);
        textView										= findViewById(R.id.center_text);
        title											= findViewById(R.id.content_text);
        textView.setText(text);
        // Without a title argument the layout's own title text stays.
        if(title_text != null) {
            title.setText(title_text);
        }
        cancel.setOnClickListener(this);
        // This class's onClick never sees this button, so the dialog does not dismiss itself on
        // close.
        close.setOnClickListener(listener);
    }

    @Override public void onClick(View v) {switch(v.getId()) {

            // Only cancel is handled; any other id falls to default and does nothing.
            case R.id.bottom_cancel: dismiss();
                break;

            default:
                break;

        }}



}
