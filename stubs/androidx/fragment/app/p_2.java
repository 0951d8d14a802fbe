package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for androidx.fragment.app.DialogFragment under its obfuscated name (DialogFragment
 * points here). Added without a container, its view goes into a real android.app.Dialog that is
 * shown while the fragment is started; in a container it is a plain fragment. F0 is
 * onCreateDialog, D0 dismiss, E0 dismissInternal, G0 show, p0 the dialog theme.
 */
public class p_2 extends w_2 implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public int p0;
    private Dialog dialog;
    private boolean dismissed;
    private boolean viewDestroyed;

    /** onCreateDialog */
    public Dialog F0(Bundle savedInstanceState) {
        return onCreateDialog(savedInstanceState);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(w0(), p0);
    }

    public final Dialog getDialog() {
        return dialog;
    }

    public final Dialog requireDialog() {
        if (dialog == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        return dialog;
    }

    /** show: adds the fragment to the manager under the tag. */
    public void G0(FragmentManager manager, String tag) {
        dismissed = false;
        a_2 transaction = new a_2(manager);
        transaction.f(0, this, tag, a_2.OP_ADD);
        transaction.e(false, true);
    }

    /** dismiss */
    public void D0() {
        E0(false, false);
    }

    public void dismiss() {
        D0();
    }

    /** dismissInternal: closes the dialog and removes the fragment. */
    public void E0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        viewDestroyed = true;
        FragmentManager fm = manager;
        if (fm != null) {
            new a_2(fm).remove(this).e(true, true);
        }
    }

    private boolean showsDialog() {
        return containerId == 0;
    }

    @Override
    LayoutInflater layoutInflater() {
        if (!showsDialog()) {
            return super.layoutInflater();
        }
        dialog = F0(savedState);
        dialog.setOwnerActivity(v0());
        return LayoutInflater.from(dialog.getContext());
    }

    @Override
    void onViewReady() {
        if (dialog == null) {
            return;
        }
        View view = T;
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        viewDestroyed = false;
    }

    @Override
    void onStarted() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    void onStopped() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    void onViewDestroyed() {
        if (dialog != null) {
            viewDestroyed = true;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!dismissed) {
                onDismiss(dialog);
            }
            dialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!viewDestroyed) {
            E0(true, true);
        }
    }
}
