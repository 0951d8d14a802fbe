package app.textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/** Stand-in for material's PasswordToggleEndIconDelegate: its icon shows or hides passwordField's text. */
public class PasswordToggle extends Refreshable {
    public EditText passwordField;

    @Override
    public void handleClick() {
        if (passwordField != null) {
            int caret = passwordField.getSelectionEnd();
            passwordField.setTransformationMethod(
                    passwordField.getTransformationMethod() instanceof PasswordTransformationMethod ? null
                            : PasswordTransformationMethod.getInstance());
            if (caret >= 0) {
                passwordField.setSelection(caret);
            }
            refresh();
        }
    }
}
