package i;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertController.AlertParams;

/**
 * Stand-in for AlertController.AlertParams under its obfuscated names: d title, k cancelable, p
 * view, m items, o items listener; sync puts them into the named fields before the dialog is built.
 */
public class f_2 extends AlertParams {
    public CharSequence d;
    public boolean k = true;
    public ViewGroup p;
    public CharSequence[] m;
    public DialogInterface.OnClickListener o;

    public f_2(Context context) {
        super(context);
    }

    public void sync() {
        title = d;
        cancelable = k;
        view = p;
        items = m;
        itemsListener = o;
    }
}
