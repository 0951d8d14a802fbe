/*
 * Drives the sync account screens through one click listener whose mode selects the action. Some
 * modes replace the container's content with another form, some validate the visible inputs and
 * start a request, and some return to the signed-out view. Each form built here wires its own
 * buttons to new listeners of this class with other modes, so a click in one form leads to the
 * next step, and its cancel button goes to a ClickDelegate. Validation reads fields from the
 * clicked button's parent, while the progress views and disabling act on the stored container. A
 * failed check focuses the field and posts a message through the fragment; a passed check hands
 * the fields to a task on a new thread.
 */
package app.ui2;

import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solnera.vradio.R;

import app.media.effects.StringUtils;
import androidx.appcompat.app.AlertController.AlertParams;
import app.ui.CancelListener;
import androidx.appcompat.app.AlertDialog;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

public final class AuthClickListener implements View.OnClickListener {

	/**
	 * Chooses the branch in onClick: 6 and any value outside 0–6 fill the container with a form,
	 * 0, 2 and 5 validate and submit, 1 and 3 rebuild the signed-out view, and 4 asks before
	 * logging out.
	 */
	public final int mode;
	public final SyncSettingsFragment presenter;
	public final ViewGroup container;

	public AuthClickListener(SyncSettingsFragment parent, ViewGroup parent2, int i) {
		this.mode = i;
		this.presenter = parent;
		this.container = parent2;
	}

	@Override
	public void onClick(View v) {
		switch (this.mode) {
			case 6: {
				SyncSettingsFragment presenter = this.presenter;
				// The fade transition has to begin before the old views are removed, so that the
				// swap to the inflated form is animated; the form becomes the container's first
				// child, which gets the gradient.
				TransitionManager.beginDelayedTransition(this.container, new Fade(1));
				this.container.removeAllViews();
				LayoutInflater.from(this.container.getContext()).inflate(R.layout.signup_form, this.container);
				presenter.applyPadding(this.container);
				SyncSettingsFragment.applyGradientBackground(this.container.getChildAt(0));
				View view = this.container.findViewById(R.id.cancel_button);
				view.setOnClickListener(new ClickDelegate(presenter, 1));
				EditText editText = this.container.findViewById(R.id.sign_in_email_input);
				// Pressing Enter in the email field clicks the create-account button through
				// EditorActionListener kind 0, so keyboard submission runs the same mode 0 checks.
				editText.setOnEditorActionListener(new EditorActionListener(this.container, 0));
				view = this.container.findViewById(R.id.button_create_account);
				SyncSettingsFragment.tintProgressBar(this.container);
				// The create-account button gets mode 0, which checks only the email before
				// starting a request; the advanced button gets mode 1, which goes back to the
				// signed-out view.
				view.setOnClickListener(new AuthClickListener(presenter, this.container, 0));
				view = this.container.findViewById(R.id.button_advanced);
				view.setOnClickListener(new AuthClickListener(presenter, this.container, 1));
				return;
			}
			case 5: {
				SyncSettingsFragment presenter = this.presenter;
				// Inputs are looked up from the clicked button's parent, so the button must share
				// a parent with the email and password fields.
				View container = (ViewGroup) v.getParent();
				EditText editText = container.findViewById(R.id.sign_in_email_input);
				// Text without an @ sign, for example, fails the platform email pattern, and no
				// request is started.
				if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
					// invalid email address, show message on screen
					editText.requestFocus();
					presenter.postMessageOnUiThread(v.getContext().getString(R.string.msg_invalid_email));
				} else {
					EditText passwdText = container.findViewById(R.id.sign_in_passwd_input);
					if (StringUtils.isEmpty(passwdText.getText().toString())) {
						// empty password, show message on screen
						passwdText.requestFocus();
						presenter.postMessageOnUiThread(v.getContext().getString(R.string.msg_pwd_cannot_be_empty));
					} else {
						// The keyboard is hidden, the container's children are switched off
						// through setChildrenEnabled and both progress views are shown before the
						// thread starts; the task receives both EditText fields and code 1.
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(passwdText.getWindowToken(), 0);
						SyncSettingsFragment.setChildrenEnabled(this.container, false);
						this.container.findViewById(R.id.background_progress).setVisibility(View.VISIBLE);
						this.container.findViewById(R.id.sign_in_progress).setVisibility(View.VISIBLE);
						// run the request on a background thread
						new Thread(new BackgroundTask(presenter, editText, passwdText, this.container, 1)).start();
					}
				}
				return;
			}
			case 4: {
				SyncSettingsFragment presenter = this.presenter;
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setMessage(R.string.confirmation_logout);
				// Marking the builder's params cancelable lets the back key dismiss the dialog
				// without logging out; only the positive button reaches ConfirmDialogListener,
				// which gets the container and the clicked view.
				AlertParams params = (AlertParams) builder.params;
				params.cancelable = true;
				builder.setPositiveButton(R.string.agree, new ConfirmDialogListener(presenter, this.container, v, 4));
				builder.setNegativeButton(new CancelListener(6));
				builder.create().show();
				return;
			}
			case 3: {
				// Modes 1 and 3 do the same thing: they rebuild the signed-out view in the
				// container.
				this.presenter.buildSignedOutView(this.container);
				return;
			}
			case 2: {
				// Checks run in a fixed order and stop at the first failure: email pattern,
				// non-empty password, at least six characters, matching confirmation, accepted
				// terms. A five-character password such as abc12 passes the empty check but fails
				// the length check.
				SyncSettingsFragment presenter = this.presenter;
				View container = (ViewGroup) v.getParent();
				EditText editText = container.findViewById(R.id.sign_in_email_input);
				if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
					// invalid email address, show message on screen
					editText.requestFocus();
					presenter.postMessageOnUiThread(v.getContext().getString(R.string.msg_invalid_email));
				} else {
					EditText passwdText = container.findViewById(R.id.sign_in_passwd_input);
					String passwd = passwdText.getText().toString();
					if (StringUtils.isEmpty(passwd)) {
						// empty password, show message on screen
						passwdText.requestFocus();
						presenter.postMessageOnUiThread(v.getContext().getString(R.string.msg_pwd_cannot_be_empty));
					} else if (passwd.length() < 6) {
						// invalid password, show message on screen
						passwdText.requestFocus();
						presenter.postMessageOnUiThread(v.getContext().getString(R.string.msg_invalid_password));
					} else {
						EditText confirmText = container.findViewById(R.id.sign_up_passwd_confirm_input);
						// The confirmation must equal the password exactly, including case and
						// spaces, because String.equals is used.
						if (!passwd.equals(confirmText.getText().toString())) {
							// passwords do not match, show message on screen
							confirmText.requestFocus();
							presenter.postMessageOnUiThread(v.getContext().getString(R.string.msg_incompatible_passwords));
						} else {
							CheckBox checkbox = container.findViewById(R.id.agree_checkbox);
							if (!checkbox.isChecked()) {
								// not agree to terms and conditions
								checkbox.requestFocus();
								presenter.postMessageOnUiThread(v.getContext().getString(R.string.msg_accept_terms_and_conditions));
							} else {
								// On success the same keyboard, disable and progress steps as mode
								// 5 run, but the task gets the password as the string read above,
								// with code 3, not as the field.
								InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(passwdText.getWindowToken(), 0);
								SyncSettingsFragment.setChildrenEnabled(this.container, false);
								this.container.findViewById(R.id.background_progress).setVisibility(View.VISIBLE);
								this.container.findViewById(R.id.sign_in_progress).setVisibility(View.VISIBLE);
								// run the request on a background thread
								new Thread(new BackgroundTask(presenter, editText, passwd, this.container, 3)).start();
							}
						}
					}
				}
				return;
			}
			case 1: {
				this.presenter.buildSignedOutView(this.container);
				return;
			}
			case 0: {
				// Only the email is checked here and no password field is read; the request goes
				// to a TaskRunnable with code 2.
				SyncSettingsFragment presenter = this.presenter;
				View container = (ViewGroup) v.getParent();
				EditText editText = container.findViewById(R.id.sign_in_email_input);
				if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
					// invalid email address, show message on screen
					editText.requestFocus();
					presenter.postMessageOnUiThread(v.getContext().getString(R.string.msg_invalid_email));
				} else {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					SyncSettingsFragment.setChildrenEnabled(this.container, false);
					this.container.findViewById(R.id.background_progress).setVisibility(View.VISIBLE);
					this.container.findViewById(R.id.sign_in_progress).setVisibility(View.VISIBLE);
					// run the request on a background thread
					new Thread(new TaskRunnable(presenter, editText, this.container, 2)).start();
				}
				return;
			}
			default: {
				SyncSettingsFragment presenter = this.presenter;
				TransitionManager.beginDelayedTransition(this.container, new Fade(1));
				this.container.removeAllViews();
				LayoutInflater.from(this.container.getContext()).inflate(R.layout.register_form, this.container);
				presenter.applyPadding(this.container);
				SyncSettingsFragment.applyGradientBackground(this.container.getChildAt(0));
				this.container.findViewById(R.id.cancel_button).setOnClickListener(new ClickDelegate(presenter, 2));
				// Pressing Enter in the confirmation field clicks the forgot-password button
				// through EditorActionListener kind 1, and that button runs mode 2, the full
				// sign-up checks; the advanced button runs mode 3.
				EditText editText = this.container.findViewById(R.id.sign_up_passwd_confirm_input);
				editText.setOnEditorActionListener(new EditorActionListener(this.container, 1));
				SyncSettingsFragment.tintProgressBar(this.container);
				this.container.findViewById(R.id.button_forgot_password).setOnClickListener(new AuthClickListener(presenter, this.container, 2));
				this.container.findViewById(R.id.button_advanced).setOnClickListener(new AuthClickListener(presenter, this.container, 3));
				// The terms and privacy text views open their pages through UrlClickListener modes
				// 0 and 1.
				this.container.findViewById(R.id.textViewTermsOfUse).setOnClickListener(new UrlClickListener(this.container, 0));
				this.container.findViewById(R.id.textViewPrivacyPolicy).setOnClickListener(new UrlClickListener(this.container, 1));
				return;
			}
		}
	}

}
