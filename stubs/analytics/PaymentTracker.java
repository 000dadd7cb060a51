// Stand-in for the analytics SDK's payment tracker: it writes each payment to the log instead of sending it.
package analytics;

import android.util.Log;

public final class PaymentTracker {
    private PaymentTracker() {
    }

    public static void trackPayment(String item, int amount, String currency, int paid, String channel) {
        Log.d("PaymentTracker", item + " x" + amount + " for " + paid + " " + currency + " via " + channel);
    }
}
