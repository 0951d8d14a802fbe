/*
 * Static helpers used across the app: string joins, size sums that add a tag's computed size,
 * guards that throw, and name lookups for numeric work states and network types. One routine also
 * applies a fragment view operation to a view and its container. Each method stands alone and
 * keeps no state.
 */
package app.tasks;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.binder.RemoteObject;
import app.binder.RemoteObjectStub;
import app.enums.Ordinals;
import app.lang.Preconditions;
import app.time.Clock;

import com.google.android.gms.internal.ads.zzdt;
import com.google.android.gms.internal.ads.zzgyc;
import com.google.android.gms.internal.cast.E2_2;
import com.google.android.gms.internal.cast.b3_2;
import com.google.android.gms.internal.play_billing.Z0_2;

import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("RedundantCast")
public abstract class TextJoiner {
    /**
     * Joins prefix, number and suffix in that order; for example, base 3 with "a" and "b" gives
     * "a3b".
     */
    public static String concatWithInt(int base, String prefix, String suffix) {
        return prefix + base + suffix;
    }

    /**
     * Adds Z0_2.m0 of the tag to length and total. computeSizeE2 and computeSize do the same with
     * E2_2.M and zzgyc.zzD.
     */
    public static int sumSizesZ(int tag, int length, int total) {
        return (Z0_2.m0(tag) + length) + total;
    }

    /**
     * Zero is treated as a missing value. The NullPointerException gets its message from
     * buildNullMessage, and its stack trace is passed through sanitizeStackTrace with the
     * Preconditions class name before it is thrown.
     */
    public static void checkNotZero(int item, String value) {
        if (item == 0) {
            NullPointerException exception = new NullPointerException(Preconditions.buildNullMessage(value));
            Preconditions.sanitizeStackTrace(exception, Preconditions.class.getName());
            throw exception;
        }
    }

    /**
     * Maps 1 to 6 to state names; any other value returns the four-letter string "null", not a
     * null reference. isTerminalState treats 3, 4 and 6 (SUCCEEDED, FAILED, CANCELLED) as final.
     */
    public static String workStateName(int state) {
        switch (state) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                return "null";
        }
    }

    /**
     * The parcel is recycled after reading, so the caller must not use it again.
     */
    public static RemoteObject readInterface(Parcel parcel) {
        RemoteObject c = RemoteObjectStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return c;
    }

    /**
     * Returns normally only for null; any non-null value throws.
     */
    public static void throwIfNotNull(b3_2 value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * value2 goes first, and value with the number appended goes second; for example, 5, "bad "
     * and "Tag" pass "Tag" and "bad 5".
     */
    public static void reportError(int number, String value, String value2) {
        zzdt.zzf(value2, value + number);
    }

    public static void putCurrentTime(Clock clock, Bundle bundle, String value) {
        // getClass only forces a NullPointerException for a null clock. The stored time comes from
        // System.currentTimeMillis, not from the clock.
        clock.getClass();
        bundle.putLong(value, System.currentTimeMillis());
    }

    public static int computeSizeE2(int tag, int length, int total) {
        return (E2_2.M(tag) + length) + total;
    }

    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

    public static String concat3Builder(String str1, String str2, String str3) {
        return new StringBuilder(str1).append(str2).append(str3).toString();
    }

    /**
     * Stores shop under userLat and user_lat under userLng; both ints are autoboxed to Integer.
     */
    public static void putTwoInts(int shop, HashMap map, String userLat, int user_lat, String userLng) {
        map.put(userLat, shop);
        map.put(userLng, user_lat);
    }

    public static String concatWithInts(int base, int start, String prefix, String middle) {
        return new StringBuilder(prefix).append(base).append(middle).append(start).toString();
    }

    public static void throwClassCast(Object o) {
        throw new ClassCastException();
    }

    public static int computeSize(int tag, int length, int total) {
        return (zzgyc.zzD(tag) + length) + total;
    }

    /**
     * Multiplies before dividing, using integer division that truncates toward zero. For example,
     * 7, 3, 2 and 1 give 21 / 2 = 10, plus 1 is 11. The product can overflow int for large inputs.
     */
    public static int scaleAndOffset(int value, int factor, int divisor, int offset) {
        return value * factor / divisor + offset;
    }

    /**
     * Consumes one element from the iterator. It throws NullPointerException if that element is
     * null and NoSuchElementException if none remains. The ClassCastException is returned, not
     * thrown.
     */
    public static ClassCastException newClassCastException(Iterator it) {
        it.next().getClass();
        return new ClassCastException();
    }

    public static String concat4(String str1, String str2, String str3, String str4) {
        return new StringBuilder(str1).append(str2).append(str3).append(str4).toString();
    }

    public static String concat2(String str1, String str2) {
        return new StringBuilder(str1).append(str2).toString();
    }

    public static String concat3(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    public static StringBuilder builderWithInts(String str1, int base, String str2, int start, String str3) {
        return new StringBuilder(str1).append(base).append(str2).append(start).append(str3);
    }

    public static StringBuilder builderOfFive(String str1, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str1).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Appends the value of view.C() and returns the builder's whole text, so any earlier content
     * is kept.
     */
    public static String appendRecyclerState(RecyclerView view, StringBuilder builder) {
        builder.append(view.C());
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder, String str1, String str2) {
        builder.append(str1);
        builder.append(str2);
        return builder.toString();
    }

    public static void reportConcatError(String message, String prefix, String tag) {
        // String.valueOf turns a null message into "null" instead of failing in concat.
        zzdt.zzf(tag, prefix.concat(String.valueOf(message)));
    }

    /**
     * Uses the same fallback as workStateName: unknown values return the string "null".
     */
    public static String networkTypeName(int type) {
        switch (type) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                return "null";
        }
    }

    public static final boolean isTerminalState(int state) {
        if (state == 3 || state == 4 || state == 6) {
            return true;
        }
        return false;
    }

    public static final void applyOperation(int operation, View view, ViewGroup container) {
        ViewGroup parent_as_vg = null;
        Preconditions.checkNotNull(view, "view");
        Preconditions.checkNotNull(container, "container");
        // Ordinals.indexOf decides the action. 0 detaches the view from its ViewGroup parent. 1
        // attaches it to container when it has no ViewGroup parent and makes it VISIBLE. 2 sets
        // GONE, 3 sets INVISIBLE, and any other value does nothing.
        int action = Ordinals.indexOf(operation);
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        if (Log.isLoggable("FragmentManager", 2)) {
                            view.toString();
                        }

                        // Visibility 4 is View.INVISIBLE, which hides the view but keeps its space
                        // in layout.
                        view.setVisibility(4);
                    }
                } else {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        view.toString();
                    }

                    // Visibility 8 is View.GONE, which hides the view and frees its layout space.
                    view.setVisibility(8);
                }
            } else {
                if (Log.isLoggable("FragmentManager", 2)) {
                    view.toString();
                }

                ViewParent parent = view.getParent();
                // A parent that is not a ViewGroup counts as no parent, so the view is added to
                // container in that case.
                if (parent instanceof ViewGroup) parent_as_vg = (ViewGroup) parent;

                if (parent_as_vg == null) {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        view.toString();
                        container.toString();
                    }

                    container.addView(view);
                }

                view.setVisibility(0);
            }
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) parent_as_vg = (ViewGroup) parent;

            if (parent_as_vg != null) {
                if (Log.isLoggable("FragmentManager", 2)) {
                    view.toString();
                    parent_as_vg.toString();
                }

                // Only a ViewGroup parent can remove the view; without one, nothing changes.
                parent_as_vg.removeView(view);
            }
        }

    }
}
