/*
 * LinearLayoutManager with predictive item animations turned off, so RecyclerView runs only its
 * simple animations for adapter changes. The constructors just pass the orientation or XML
 * attributes to the base class.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NPALinearLayoutManager extends LinearLayoutManager {
    public NPALinearLayoutManager(int i) {
        super(i);
    }


    public NPALinearLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
