package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController.AlertParams;
import app.playback.handler.DialogView;

/** Stand-in for androidx.appcompat.app.AlertDialog; its Builder fills it. */
public class AlertDialog extends DialogView {
    public AlertDialog(Context context) {
        super(context);
    }

    /**
     * Stand-in for androidx.appcompat.app.AlertDialog.Builder: params holds what create puts into a
     * new alert dialog.
     */
    public static class Builder {
        public final AlertParams params;

        public Builder(Context context) {
            this(new AlertParams(context));
        }

        protected Builder(AlertParams params) {
            this.params = params;
        }

        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        /** The negative button, labelled Cancel. */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            // AppCompat's setNegativeButton takes the button's text; this stub always uses the
            // platform's Cancel label.
            params.negativeButtonText = params.context.getText(android.R.string.cancel);
            params.negativeButtonListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(params.context);
            params.apply(dialog);
            return dialog;
        }
    }
}
