package billing;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the app store's billing service, which can't be had here. Every purchase is
 * answered unpaid; only a test's own call to setPaidForTest makes it answer paid.
 */
public class BillingService {
    public static final String TAG = "BillingService";

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean paid);
    }

    private static boolean paid;

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        Log.i(TAG, "purchase " + sku + ": " + (paid ? "paid" : "unpaid"));
        listener.onPurchaseFinished(sku, paid);
    }
}
