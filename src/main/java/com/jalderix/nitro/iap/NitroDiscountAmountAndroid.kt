/*
 * Holds a discount's micros amount and formatted text, both kept as strings.
 */
package com.jalderix.nitro.iap

import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
data class NitroDiscountAmountAndroid(
  @DoNotStrip val discountAmountMicros: String,
  @DoNotStrip val formattedDiscountAmount: String,
)
