package androidx.appcompat.widget;

/** Stand-in for androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener (obfuscated name). */
public interface N0_2 extends android.widget.PopupMenu.OnMenuItemClickListener {
}
