package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import sheets.SheetCallback;

/**
 * Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog: a dialog whose content
 * sits at the bottom of the screen, full width; cancelable and canceledOnTouchOutside are applied
 * when it shows, edgeToEdge lets it draw behind the system bars, callback hears the sheet's state.
 */
public class BottomSheetDialog extends AppCompatDialog {
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean edgeToEdge;
    public SheetCallback callback;

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDecorFitsSystemWindows(!edgeToEdge);
        }
        super.show();
        if (callback != null) {
            // Reports expanded (3) as soon as it shows, while Material's sheet animates in through
            // settling states first.
            callback.onStateChanged(3);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (callback != null) {
            callback.onStateChanged(5);
        }
    }
}
