package adapter;

import android.database.Cursor;

/** Stand-in for androidx.cursoradapter.widget.CursorAdapter's cursor state. */
public class CursorHolder {
    public Cursor cursor;
    public boolean autoRequery;
    public boolean dataValid;
}
