/*
 * Exit confirmation dialog with a toggle image that chooses whether history is cleared on exit.
 * Tapping the image flips isDelete and setImage redraws it. Close calls MainActivity.clearHistory
 * when isDelete is set, then exit_app in both cases. Cancel resets the flag and just dismisses.
 */
package www.fast.browser.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class MyDialog extends Dialog implements View.OnClickListener {
    private MainActivity 	activity;
    private TextView		cancel,close;
    private ImageView		image;
    private boolean 	isDelete	= false;

    /**
     * Both constructors require the Context to be a MainActivity.
     */
    public MyDialog(Context context) {
        super(context);
        this.activity	= (MainActivity) context;
    };

    public MyDialog(Context context,int theme) {
        super(context, theme);
        this.activity	= (MainActivity) context;
    };

    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        if(Utils.getNight()) {
            setContentView(R.layout.my_dialog_night);

        } else {
            setContentView(R.layout.my_dialog);
        }

        cancel									= findViewById(R.id.bottom_cancel);
        close									= findViewById(R.id.bottom_close);
        image									= findViewById(R.id.content_image);
        cancel.setOnClickListener(this);
        close.setOnClickListener(this);
        image.setOnClickListener(this);
        // Draws the initial unchecked image, since isDelete starts false.
        setImage();
    }

    @Override public void onClick(View v) {switch(v.getId()) {
            case R.id.content_image: isDelete	= !isDelete;
                setImage();
                break;

            // Clears the choice so no pending history clearing carries over.
            case R.id.bottom_cancel: isDelete	= false;
                dismiss();
                break;

            case R.id.bottom_close: if(isDelete) {
                    // History is cleared before exit_app is called, then the dialog is dismissed.
                    activity.clearHistory();
                    activity.exit_app();
                    dismiss();
                } else {
                    activity.exit_app();
                    dismiss();
                }

                // Resets the toggle after either exit path.
                isDelete	= false;break;
        }}

    /**
     * Picks one of four drawables: up when isDelete is false, down when it is true, each with a
     * night variant chosen by Utils.getNight.
     */
    public void setImage() {
        if(!isDelete) {
            if(Utils.getNight()) {
                image.setImageDrawable(activity.getResources().getDrawable(R.drawable.dialog_up_night));

            } else {
                image.setImageDrawable(activity.getResources().getDrawable(R.drawable.dialog_up));
            }
        } else {
            if(Utils.getNight()) {
                image.setImageDrawable(activity.getResources().getDrawable(R.drawable.dialog_down_night));

            } else {
                image.setImageDrawable(activity.getResources().getDrawable(R.drawable.dialog_down));
            }
        }
    }
}
