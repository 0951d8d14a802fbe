package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.playback.handler.AlertParams;
import app.playback.handler.j;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder (the other builder names point here):
 * params holds what create puts into a new alert dialog.
 */
public class AlertDialogBuilder {
    public final AlertParams params;

    public AlertDialogBuilder(Context context) {
        this(new AlertParams(context));
    }

    protected AlertDialogBuilder(AlertParams params) {
        this.params = params;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        params.title = params.context.getText(titleId);
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder setText(int titleId) {
        return setTitle(titleId);
    }

    public AlertDialogBuilder setTitleRes(int titleId) {
        return setTitle(titleId);
    }

    public AlertDialogBuilder setMessage(int messageId) {
        params.message = params.context.getText(messageId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = params.context.getText(textId);
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    /** The negative button, labelled Cancel. */
    public AlertDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        params.negativeButtonText = params.context.getText(android.R.string.cancel);
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnClickListener listener) {
        return setNegativeButton(listener);
    }

    public j create() {
        j dialog = new j(params.context);
        params.apply(dialog);
        return dialog;
    }
}
