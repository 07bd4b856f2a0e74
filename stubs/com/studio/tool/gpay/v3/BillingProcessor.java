// Stand-in for Google Play billing (as the app calls it): no store here, so it answers unpaid; purchases end in a billing error, and only a test may record a purchase.
package com.studio.tool.gpay.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BillingProcessor {
  public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
  public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

  private static final Map<String, SkuDetails> PRODUCTS = new HashMap<>();
  private static final Set<String> OWNED = Collections.synchronizedSet(new HashSet<>());

  static {
    PRODUCTS.put("removeads", new SkuDetails("removeads", "Remove ads", "USD", 1.99));
  }

  private final Handler main = new Handler(Looper.getMainLooper());
  private BillingHandler handler;
  private boolean initialized;

  public BillingProcessor(Context context, String licenseKey, BillingHandler handler) {
    this.handler = handler;
    main.post(() -> {
      if (this.handler == null) return;
      initialized = true;
      this.handler.onBillingInitialized();
    });
  }

  public static boolean isIabServiceAvailable(Context context) {
    return true;
  }

  /** For tests only: makes the stand-in report the product as owned. */
  public static void recordPurchaseForTest(String productId) {
    OWNED.add(productId);
  }

  /** For tests only: forgets every recorded purchase. */
  public static void clearPurchasesForTest() {
    OWNED.clear();
  }

  public boolean isInitialized() {
    return initialized;
  }

  public boolean loadOwnedPurchasesFromGoogle() {
    return initialized;
  }

  public boolean isPurchased(String productId) {
    return OWNED.contains(productId);
  }

  public SkuDetails getPurchaseListingDetails(String productId) {
    return PRODUCTS.get(productId);
  }

  /** No store to pay in: ends in onBillingError and returns false. */
  public boolean purchase(Activity activity, String productId) {
    final int error = isPurchased(productId) ? BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    main.post(() -> {
      if (handler != null) handler.onBillingError(error, null);
    });
    return false;
  }

  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  public void release() {
    initialized = false;
    handler = null;
  }

  public interface BillingHandler {
    void onProductPurchased(String productId, TransactionDetails details);

    void onPurchaseHistoryRestored();

    void onBillingError(int errorCode, Throwable error);

    void onBillingInitialized();
  }
}
