package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Stand-in for androidx.appcompat.widget.ListPopupWindow (obfuscated name): the framework's
 * ListPopupWindow; B is the anchor, C the item click listener, q sets the adapter, s makes it
 * modal, d shows it.
 */
public class G0_2 extends android.widget.ListPopupWindow {
    public View B;
    public AdapterView.OnItemClickListener C;

    public G0_2(Context context) {
        super(context);
    }

    public void q(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void s() {
        setModal(true);
    }

    public void d() {
        setAnchorView(B);
        setOnItemClickListener(C);
        show();
    }
}
