/*
 * Holds one static array of twelve attribute resource ids for a styleable set.
 */
package app.ui.attrs;

public abstract class StyleableAttrs {
    // 定义styleable标签的资源id数组
    public static final int[] attributeIds = {16842948, 16842987, 16842993, 2130969120, 2130969121, 2130969122, 2130969123,
            2130969124, 2130969297, 2130969650, 2130969717, 2130969728};
}
