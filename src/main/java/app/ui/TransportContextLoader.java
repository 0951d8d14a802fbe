/*
 * One class implementing several callback interfaces, with the integer kind chosen at construction
 * picking the behaviour of d and c. apply queries a SQLite database for the transport contexts
 * referenced by events and turns each row into a built object. d stores one of three billing
 * products and asks each pending AdsRemovalFragment to refresh its prices. c forwards to one of
 * five calls on its first argument.
 */
package app.ui;

import app.ui2.AdsRemovalFragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import app.playback.Billing;

import java.util.ArrayList;

public final class TransportContextLoader implements m3.b_2, f.b_2, O0.o_2, j3.x_2, v1.f_2 {
    /**
     * The values that matter depend on the method: d checks 10 and 11, c checks 2 to 5, and apply
     * ignores kind.
     */
    public TransportContextLoader(int i) {
        kind = i;
    }

    public final int kind;

    @Override
    public void a() {
        // Nothing to do.
    }

    @Override
    public Object apply(Object sqLiteDatabase) {
        // Joining with events and using DISTINCT returns each context once, however many events
        // point to it, and leaves out contexts with no events.
        Cursor query = ((SQLiteDatabase) sqLiteDatabase).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            ArrayList arrayList = new ArrayList();
            while (query.moveToNext()) {
                android.support.v4.media.session.z_2 builder = o1.i_2.a();
                builder.s(query.getString(1));
                builder.q = y1.a_2.b(query.getInt(2));
                String extras = query.getString(3);
                // A null extras column stays null. Otherwise it is decoded as Base64 with default
                // flags (0).
                builder.p = extras == null ? null : Base64.decode(extras, 0);
                arrayList.add(builder.f());
            }
            // The cursor is closed both on the normal path and when any step throws. In the second
            // case the throwable is rethrown unchanged.
            query.close();
            return arrayList;
        } catch (Throwable th) {
            query.close();
            throw th;
        }
    }

    @Override
    public void b(Object obj) {
        // The result is not used.
    }

    public void d(i1.g result, ArrayList list) {
        // Kind 10 fills productOne, 11 fills productTwo, and any other kind fills productThree.
        switch (kind) {
            case 10:
                // Only a result code of 0 with exactly one item stores the product. An empty or
                // longer list leaves both the stored product and the listeners untouched.
                if (result.a == 0 && list.size() == 1) {
                    Billing.productOne = (i1.k_2) list.get(0);
                    // Every pending fragment is told to refresh, with its own T value passed back
                    // to it.
                    for (AdsRemovalFragment listener : (ArrayList<AdsRemovalFragment>) Billing.pendingPurchases) {
                        listener.updatePrices(listener.T);
                    }
                }
                break;
            case 11:
                if (result.a == 0 && list.size() == 1) {
                    Billing.productTwo = (i1.k_2) list.get(0);
                    for (AdsRemovalFragment listener : (ArrayList<AdsRemovalFragment>) Billing.pendingPurchases) {
                        listener.updatePrices(listener.T);
                    }
                }
                break;
            default:
                if (result.a == 0 && list.size() == 1) {
                    Billing.productThree = (i1.k_2) list.get(0);
                    for (AdsRemovalFragment listener : (ArrayList<AdsRemovalFragment>) Billing.pendingPurchases) {
                        listener.updatePrices(listener.T);
                    }
                }
                break;
        }
    }

    @Override
    public void c(O0.n_2 n_2Var, O0.p_2 p_2Var, boolean z) {
        // Kinds 2 to 5 pick a, d, f and b. Any other kind calls c, and the boolean argument is
        // never read.
        switch (kind) {
            case 2:
                n_2Var.a(p_2Var);
                break;
            case 3:
                n_2Var.d(p_2Var);
                break;
            case 4:
                n_2Var.f(p_2Var);
                break;
            case 5:
                n_2Var.b();
                break;
            default:
                n_2Var.c();
                break;
        }
    }
}
