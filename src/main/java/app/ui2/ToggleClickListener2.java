/*
 * Makes a click on another view flip a compound button's checked state; mode 0 uses toggle and any
 * other mode sets the inverse of isChecked, with the same result.
 */
package app.ui2;

import android.view.View;
import android.widget.CompoundButton;

public final class ToggleClickListener2 implements View.OnClickListener {

	public final int mode;
	public final CompoundButton button;

	public ToggleClickListener2(CompoundButton compoundButton, int i) {
		this.mode = i;
		this.button = compoundButton;
	}

	@Override
	public void onClick(View v) {
		switch (this.mode) {
			case 0:
				this.button.toggle();
				break;
			default:
				this.button.setChecked(!this.button.isChecked());
				break;
		}
	}
}
