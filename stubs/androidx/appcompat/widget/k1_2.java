package androidx.appcompat.widget;

/** Stand-in for androidx.cursoradapter.widget.CursorAdapter (obfuscated name); CursorHolder keeps the state. */
public class k1_2 extends adapter.CursorHolder {
}
