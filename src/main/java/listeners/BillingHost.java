/*
 * Lets callers reach an activity's billing client and session type.
 */
package listeners;

/** An activity that holds the billing client. */
public interface BillingHost {
    i1.a_2 getBillingClient();

    int getSessionType();
}
