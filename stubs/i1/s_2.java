package i1;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder under its obfuscated names: o is the
 * params, a create, b setMessage, d the Cancel button, e setPositiveButton, f setTitle.
 */
public class s_2 extends AlertDialog.Builder {
    public final app.playback.handler.f_2 o;

    public s_2(Context context) {
        this(new app.playback.handler.f_2(context));
    }

    private s_2(app.playback.handler.f_2 params) {
        super(params);
        this.o = params;
    }

    public AlertDialog a() {
        o.sync();
        return create();
    }

    public void b(int messageId) {
        setMessage(messageId);
    }

    public void d(DialogInterface.OnClickListener listener) {
        setNegativeButton(listener);
    }

    public void e(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public void f(int titleId) {
        o.d = o.context.getText(titleId);
    }
}
