/*
 * Shows or hides two layouts according to which of two radio buttons is checked; mode 0 targets
 * the login/sign-up layouts and any other mode the update-email ones.
 */
package app.ui2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.solnera.vradio.R;

public final class RadioVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	public final int mode;
	public final View root;
	public final RadioButton firstButton;
	public final RadioButton secondButton;

	public RadioVisibilityListener(View root, RadioButton radioButton, RadioButton secondRadioButton, int i) {
		this.mode = i;
		this.root = root;
		this.firstButton = radioButton;
		this.secondButton = secondRadioButton;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int textLayoutId;
		int captionLayoutId;
		switch (this.mode) {
			case 0:
				textLayoutId = R.id.login_signup_text_layout;
				captionLayoutId = R.id.login_signup_caption_layout;
				break;
			default:
				textLayoutId = R.id.update_email_text_layout;
				captionLayoutId = R.id.update_email_caption_layout;
				break;
		}
		this.root.findViewById(textLayoutId).setVisibility(this.firstButton.isChecked() ? View.VISIBLE : View.GONE);
		this.root.findViewById(captionLayoutId).setVisibility(this.secondButton.isChecked() ? View.VISIBLE : View.GONE);
	}
}
