/*
 * SwitchCompat that keeps a reference to its checked-change listener, so state restoration can run
 * without firing it.
 */
package ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public final class Switch extends SwitchCompat {
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public Switch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // Restoring saved state can change the checked value. Detaching the listener first keeps
        // that change from reaching the callback, and the stored listener is reattached
        // afterwards.
        super.setOnCheckedChangeListener(null);
        super.onRestoreInstanceState(parcelable);
        super.setOnCheckedChangeListener(this.onCheckedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
