/*
 * Keeps a status label in step with a radio button, showing the enabled text only while mRadio is
 * checked and mDisabled is false.
 */
package app.ui2;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import com.solnera.vradio.R;

public final class RadioCheckListener
  implements android.widget.CompoundButton.OnCheckedChangeListener
{
    public final boolean mDisabled;
    public final AppCompatRadioButton mRadio;
    public final TextView mText;
    
    public RadioCheckListener(final TextView mText, final AppCompatRadioButton mRadio, final boolean disabled) {
        this.mText = mText;
        this.mRadio = mRadio;
        this.mDisabled = disabled;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        final TextView mText = this.mText;
        int n;
        // Reads mRadio rather than the compoundButton argument; with mDisabled true the label
        // always shows the disabled text.
        if (this.mRadio.isChecked() && !this.mDisabled) {
            n = R.string.option_enabled;
        }
        else {
            n = R.string.option_disabled;
        }
        mText.setText(n);
    }
}
