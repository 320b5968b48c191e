/*
 * Long-press menu for the item at a given position, offering open, open in a new tab, and delete.
 * Each button passes the stored position to the matching MainActivity method (dialogloadurl,
 * dialognewtab, dialogdelete) and then dismisses the dialog.
 */
package www.fast.browser.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import www.fast.browser.activities.MainActivity;
import www.fast.browser.utilities.Utils;
import www.fast.webbrowser.R;

public class LongPressDialog extends Dialog implements View.OnClickListener {
    private MainActivity 	activity;
    Button open,openNew,delete;
    int position;
    private boolean 	isDelete	= false;

    /**
     * This constructor leaves position at 0.
     */
    public LongPressDialog(Context context) {
        super(context);
        this.activity	= (MainActivity) context;
    };

    /**
     * The Context must be a MainActivity; position is passed unchanged to whichever action the
     * user chooses.
     */
    public LongPressDialog(Context context,int theme,int position) {
        super(context, theme);
        this.activity	= (MainActivity) context;
        this.position	= position;
    };

    @Override protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        if(Utils.getNight()) {
            setContentView(R.layout.longpressdialog);
        } else {
            setContentView(R.layout.longpressdialog);
        }


        open									= findViewById(R.id.open);
        openNew									= findViewById(R.id.open_new);
        delete									= findViewById(R.id.delete);

        // Positions 10 and 11 get no delete button; every other position shows it.
        if(position == 10 || position == 11) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }


        open.setOnClickListener(this);
        openNew.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override public void onClick(View v) {switch(v.getId()) {
            case R.id.open:
                activity.dialogloadurl(position);
                dismiss();
                break;

            case R.id.open_new:
                activity.dialognewtab(position);
                dismiss();
                break;

            case R.id.delete:

                // Reached only for positions other than 10 and 11, since the button is hidden for
                // those.
                activity.dialogdelete(position);
                dismiss();
                break;
        }}

    public void setImage() {
    }
}
