/*
 * Checks that each two-sided variant, built from NullType or from a value, reports exactly one
 * side through isFirst and isSecond. It also checks that the variant returns the same instance
 * from that side's accessor and null from the other, and that match runs only the matching lambda.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class VariantTest {
  @Test
  fun discountAmountVariantChoosesItsSide() {
    val amount = NitroDiscountAmountAndroid("500000", "$0.50")
    val none = Variant_NullType_NitroDiscountAmountAndroid.create(NullType)
    val some = Variant_NullType_NitroDiscountAmountAndroid.create(amount)
    assertEquals(listOf("null", "$0.50"), listOf(none, some).map { it.match({ "null" }, { it.formattedDiscountAmount }) })
    assertEquals(listOf(true, false, false, true), listOf(none.isFirst, none.isSecond, some.isFirst, some.isSecond))
    // assertSame rather than equality: the accessor must return the very object passed to create.
    assertSame(NullType, none.asFirstOrNull())
    assertNull(none.asSecondOrNull())
    assertSame(amount, some.asSecondOrNull())
    assertNull(some.asFirstOrNull())
  }

  @Test
  fun offerDetailsVariantChoosesItsSide() {
    val offers = arrayOf(NitroOneTimePurchaseOfferDetail("$1.00", "1000000", "USD"))
    val none = Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_.create(NullType)
    val some = Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_.create(offers)
    // match gives -1 on the NullType side and the array's size, 1, on the other.
    assertEquals(listOf(-1, 1), listOf(none, some).map { it.match({ -1 }, { it.size }) })
    assertEquals(listOf(true, false, false, true), listOf(none.isFirst, none.isSecond, some.isFirst, some.isSecond))
    assertSame(NullType, none.asFirstOrNull())
    assertNull(none.asSecondOrNull())
    assertSame(offers, some.asSecondOrNull())
    assertNull(some.asFirstOrNull())
  }
}
