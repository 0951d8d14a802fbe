/*
 * Handles taps on the ads-removal purchase screen. Action 0 re-dispatches the tap as a click on
 * view 2131296466. Any other action maps the tapped view's id to a product name and blocks
 * purchase for some controller session types. It then finds the matching entry in the billing
 * product list, builds single-product flow parameters and launches the flow through the
 * controller. Billing.pendingProductId is written just before launch, and every failure ends in a
 * long toast rather than an exception.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.media.effects.StringUtils;
import app.playback.Billing;
import app.ui.ControllerSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProductClickListener implements View.OnClickListener {

    public final AdsRemovalFragment host;
    public final int action;

    public ProductClickListener(AdsRemovalFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AdsRemovalFragment listener = this.host;

        // Action 0 just forwards the click, to the monthly purchase button; every other action
        // starts a purchase for the tapped product.
        switch (this.action) {
            case 0:
                // This is the same view id that the default branch maps to "ads_removal_1m".
                listener.T.findViewById(2131296466).performClick();
                break;
            default:
                // When Q() returns null, the tap is dropped with no feedback.
                ControllerSource fragment = (ControllerSource) listener.Q();
                if (fragment != null) {
                    String pName;

                    int id = view.getId();
                    // Only these three ids are accepted. Attaching a non-zero action to any other
                    // view makes every tap throw IllegalStateException, because this line runs
                    // outside the try block.
                    if (id == 2131296465) {
                        pName = "ads_removal";
                    } else if (id == 2131296462) {
                        pName = "ads_removal_1y";
                    } else if (id == 2131296466) {
                        pName = "ads_removal_1m";
                    } else {
                        throw new IllegalStateException();
                    }

                    int controllerSessionType = fragment.getSessionType();
                    i1.a_2 controller = fragment.getController();
                    i.l_2 mainActivity = listener.Q();

                    // The checks below are skipped when the session type is 0 or controller.c() is
                    // true. Types -1, 12 and 2 show two joined strings, and type 3 shows
                    // 2131886461. Any other type goes on to purchase. For example, type 3 with c()
                    // false shows a toast and returns.
                    if (controllerSessionType != 0 && !controller.c()) {
                        if (controllerSessionType == -1 || controllerSessionType == 12 || controllerSessionType == 2) {
                            Toast.makeText(mainActivity, mainActivity.getString(2131886459) + " " + mainActivity.getString(2131886558), 1).show();
                            return;
                        }
                        if (controllerSessionType == 3) {
                            Toast.makeText(mainActivity, 2131886461, 1).show();
                            return;
                        }
                    }

                    i1.k_2 productDetails = null;
                    // The scan takes the first non-null entry whose field c equals pName. If
                    // nothing matches, including when the list is empty, the user sees toast
                    // 2131886515 and no flow starts.
                    Iterator iterator = Billing.getProductDetails(controller).iterator();
                    while (iterator.hasNext()) {
                        i1.k_2 productDetails1 = (i1.k_2) iterator.next();
                        if (productDetails1 != null && pName.equals(productDetails1.c)) {
                            productDetails = productDetails1;
                            break;
                        }
                    }

                    if (productDetails == null) {
                        Toast.makeText(mainActivity, 2131886515, 1).show();
                        return;
                    }
                    try {
                        // This is set before launch and is not cleared here when the launch
                        // returns a non-zero code or throws.
                        Billing.pendingProductId = productDetails.c;

                        ArrayList<i1.c_2> productDetailsParamsList = new ArrayList<>(1);
                        // Field o holds the chosen product and p holds a token. p is first taken
                        // from a().b when present, then overwritten by the first offer's token
                        // when the list h is non-empty. With two offers, only the token at index 0
                        // is used.
                        d1.c_2 paramsBuilder = new d1.c_2(12);
                        paramsBuilder.o = productDetails;
                        if (productDetails.a() != null) {
                            String str = productDetails.a().b;
                            if (str != null) {
                                paramsBuilder.p = str;
                            }
                        }

                        List<i1.j> subscriptionOfferDetails = (List<i1.j>) productDetails.h;
                        if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                            String offerToken = subscriptionOfferDetails.get(0).a;
                            if (TextUtils.isEmpty(offerToken)) {
                                // This exception is caught at the end of the method, so the user
                                // sees the message "offerToken can not be empty" in a toast.
                                throw new IllegalArgumentException("offerToken can not be empty");
                            } else {
                                paramsBuilder.p = offerToken;
                            }
                        }

                        i1.k_2 paramsDetails = (i1.k_2) paramsBuilder.o;
                        if (paramsDetails == null) {
                            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                        }
                        // Any non-null h needs a token, even an empty list. If h is empty and a()
                        // is null or has a null b, the check throws and the outer catch turns it
                        // into a toast.
                        if (paramsDetails.h != null && (String) paramsBuilder.p == null) {
                            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                        }

                        productDetailsParamsList.add(new i1.c_2(paramsBuilder));
                        d1.e_2 billingFlowParamsBuilder = new d1.e_2();
                        i1.d_2 billingFlowParamsProductDetailsParamsWrapper = new i1.d_2();
                        // The flow parameters carry a fresh copy of the one-element list plus a
                        // wrapper whose flag a is set to true.
                        billingFlowParamsProductDetailsParamsWrapper.a = true;
                        billingFlowParamsBuilder.p = billingFlowParamsProductDetailsParamsWrapper;
                        billingFlowParamsBuilder.o = new ArrayList(productDetailsParamsList);

                        // Field a of the launch result is the response code, and 0 is the only
                        // value treated as success.
                        int responseCode = controller.d(mainActivity, billingFlowParamsBuilder.b()).a;
                        if (responseCode != 0) {
                            try {
                                // On any non-zero code, the app's cache directory is deleted
                                // recursively first. A failure there is ignored so the toast still
                                // shows.
                                StringUtils.deleteRecursively(mainActivity.getCacheDir());
                            } catch (Exception ignored) {
                            }
                            // Code -2 reuses the type-3 session message. Any other code, such as
                            // 7, is formatted into string 2131886460 as the text "7".
                            Toast.makeText(mainActivity, responseCode == -2 ? mainActivity.getString(2131886461) : mainActivity.getString(2131886460, String.valueOf(responseCode)), 1).show();
                        }
                    } catch (Exception e) {
                        // Any exception while building or launching ends here. A null message is
                        // formatted by String.format as "null".
                        Toast.makeText(mainActivity, mainActivity.getString(2131886460, e.getMessage()), 1).show();
                    }
                }
        }

    }
}
