package app.textfield;

import android.text.Editable;
import android.widget.EditText;

/** Stand-in for material's ClearTextEndIconDelegate: its icon clears input. */
public class ClearableInput extends Refreshable {
    public EditText input;

    @Override
    public void handleClick() {
        if (input != null) {
            Editable text = input.getText();
            if (text != null) {
                text.clear();
            }
            refresh();
        }
    }
}
