package androidx.appcompat.widget;

/** Stand-in for androidx.cursoradapter.widget.CursorAdapter (obfuscated name); CursorAdapter keeps the state. */
public class k1_2 extends androidx.cursoradapter.widget.CursorAdapter {
}
