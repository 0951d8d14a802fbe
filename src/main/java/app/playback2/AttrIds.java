/*
 * Declares three constant arrays of theme attribute ids: five dialog-width, text-size and
 * popup-height attributes, one count attribute, and three colour and alpha attributes; element
 * order is index order.
 */
package app.playback2;

import com.solnera.vradio.R;

/**
 * Attribute id arrays.
 */
public abstract class AttrIds {

  public static final int[] ATTRS_PRIMARY = new int[]{
      R.attr.attrDialogWidthPercent,
      R.attr.attrLargeTextSize,
      R.attr.attrMediumTextSize,
      R.attr.attrSearchPopupMaxHeight,
      R.attr.attrSmallTextSize
  };

  public static final int[] ATTRS_SECONDARY = new int[]{
      R.attr.attrZeroCount
  };

  public static final int[] ATTRS_TERTIARY = new int[]{
      R.attr.attrColorPrimary,
      R.attr.attrDisabledAlpha,
      R.attr.attrHighlightedAlpha
  };

}
