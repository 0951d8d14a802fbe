package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Stand-in for androidx.appcompat.app.AlertController, the alert dialog's content; only its AlertParams is used. */
public class AlertController {
    /**
     * Stand-in for androidx.appcompat.app.AlertController.AlertParams: what a built alert dialog
     * shows. A list of items becomes a list in the dialog; a tap calls the items listener with the
     * position and closes the dialog; with checked set, the items are single choices with checkedItem
     * marked.
     */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public boolean cancelable = true;
        public View view;
        public ViewGroup customView;
        public boolean hasCustomView;
        public CharSequence[] items;
        public DialogInterface.OnClickListener onClickListener;
        public DialogInterface.OnClickListener itemsListener;
        public DialogInterface.OnClickListener listener;
        public boolean checked;
        public int checkedItem = -1;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;

        public AlertParams(Context context) {
            this.context = context;
        }

        /** Puts the parameters into the dialog. */
        public void apply(AlertDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            View content = view != null ? view : hasCustomView ? customView : null;
            if (items != null) {
                DialogInterface.OnClickListener listener = itemsListener != null ? itemsListener
                        : onClickListener != null ? onClickListener : this.listener;
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, checked ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1, items));
                if (checked) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    list.setItemChecked(checkedItem, true);
                }
                list.setOnItemClickListener((parent, v, position, id) -> {
                    if (listener != null) {
                        listener.onClick(dialog, position);
                    }
                    // AppCompat leaves a single-choice dialog open after a tap and dismisses only
                    // plain item lists; this stub dismisses both.
                    dialog.dismiss();
                });
                content = list;
            }
            if (content != null) {
                dialog.setView(content);
            }
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }
}
