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
 * onCreateDialog, D0 dismiss, E0 dismissInternal, G0 show, p0 the dialog theme, v0 the dialog,
 * q0 whether it can be cancelled.
 */
public class p_2 extends w_2 implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public int p0;
    public Dialog v0;
    public boolean q0 = true;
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
        return v0;
    }

    public final Dialog requireDialog() {
        if (v0 == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        return v0;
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
        if (v0 != null) {
            v0.setOnDismissListener(null);
            v0.dismiss();
            if (!fromOnDismiss) {
                onDismiss(v0);
            }
        }
        viewDestroyed = true;
        FragmentManager fm = manager;
        if (fm != null) {
            // Always commits allowing state loss, ignoring allowStateLoss; androidx makes a normal
            // commit when it is false.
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
        v0 = F0(savedState);
        v0.setOwnerActivity(v0());
        v0.setCancelable(q0);
        return LayoutInflater.from(v0.getContext());
    }

    @Override
    void onViewReady() {
        if (v0 == null) {
            return;
        }
        View view = T;
        if (view != null) {
            v0.setContentView(view);
        }
        v0.setOnCancelListener(this);
        v0.setOnDismissListener(this);
        viewDestroyed = false;
    }

    @Override
    void onStarted() {
        if (v0 != null) {
            v0.show();
        }
    }

    @Override
    void onStopped() {
        if (v0 != null) {
            v0.hide();
        }
    }

    @Override
    void onViewDestroyed() {
        if (v0 != null) {
            viewDestroyed = true;
            v0.setOnDismissListener(null);
            v0.dismiss();
            if (!dismissed) {
                onDismiss(v0);
            }
            v0 = null;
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
