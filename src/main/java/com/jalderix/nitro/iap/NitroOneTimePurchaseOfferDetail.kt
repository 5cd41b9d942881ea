/*
 * Holds one offer's formatted price, micros amount and currency code, all as plain strings.
 */
package com.jalderix.nitro.iap

import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
data class NitroOneTimePurchaseOfferDetail(
  @DoNotStrip val formattedPrice: String,
  @DoNotStrip val priceAmountMicros: String,
  @DoNotStrip val priceCurrencyCode: String,
)
