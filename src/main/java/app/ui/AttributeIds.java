/*
 * Groups theme attribute resource ids into four fixed arrays. Each id's position is its index, so
 * any code that reads resolved values by index depends on this order.
 */
package app.ui;

import com.solnera.vradio.R;

public abstract class AttributeIds {

    public static final int[] attrIdsBase = new int[]{
            R.attr.accentColor,
            R.attr.tileIcon,
            R.attr.labelText,
            R.attr.uiSelection
    };

    public static final int[] attrIdsSingle = new int[]{
            R.attr.labelText
    };

    public static final int[] attrIdsExtended = new int[]{
            R.attr.accentColor,
            R.attr.iconTint,
            R.attr.tileIcon,
            R.attr.labelText
    };

    public static final int[] attrIdsPlayback = new int[]{
            R.attr.issueText,
            R.attr.okText,
            R.attr.issueColor,
            R.attr.itemText,
            R.attr.itemColor
    };
}
