// Stand-in for Google Play billing (as the app calls it): details of a completed purchase.
package com.studio.tool.gpay.v3;

import java.util.Date;

public class TransactionDetails {
  public final String productId;
  public final Date purchaseTime;

  public TransactionDetails(String productId, Date purchaseTime) {
    this.productId = productId;
    this.purchaseTime = purchaseTime;
  }
}
