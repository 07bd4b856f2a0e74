// Stand-in for Google Play billing (as the app calls it): listing details of a product.
package com.studio.tool.gpay.v3;

import java.text.NumberFormat;
import java.util.Currency;

public class SkuDetails {
  public final String productId;
  public final String title;
  public final String currency;
  public final double priceValue;
  public final String priceText;

  public SkuDetails(String productId, String title, String currency, double priceValue) {
    this.productId = productId;
    this.title = title;
    this.currency = currency;
    this.priceValue = priceValue;
    NumberFormat format = NumberFormat.getCurrencyInstance();
    format.setCurrency(Currency.getInstance(currency));
    this.priceText = format.format(priceValue);
  }
}
