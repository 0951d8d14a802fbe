package androidx.cursoradapter.widget;

import android.database.Cursor;

/** Stand-in for androidx.cursoradapter.widget.CursorAdapter: its cursor state. */
public class CursorAdapter {
    public Cursor cursor;
    public boolean autoRequery;
    public boolean dataValid;
}
