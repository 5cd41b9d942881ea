/*
 * Holds exactly one of two cases, a NullType or an array of NitroOneTimePurchaseOfferDetail; the
 * static create overloads pick the case by argument type, and callers read it back through
 * isFirst/isSecond, the nullable accessors or an exhaustive match.
 */
package com.jalderix.nitro.iap

import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.NullType

@DoNotStrip
sealed class Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_ {
  @DoNotStrip
  data class First(@DoNotStrip val value: NullType): Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_()
  /**
   * Second's generated equals and hashCode compare the array by identity, not by its contents.
   */
  @DoNotStrip
  data class Second(@DoNotStrip val value: Array<NitroOneTimePurchaseOfferDetail>): Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_()

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? {
    return (this as? First)?.value
  }

  fun asSecondOrNull(): Array<NitroOneTimePurchaseOfferDetail>? {
    return (this as? Second)?.value
  }

  /**
   * Calls exactly one lambda; the when needs no else branch because the class is sealed.
   */
  fun <R> match(first: (NullType) -> R, second: (Array<NitroOneTimePurchaseOfferDetail>) -> R): R {
    return when (this) {
    is First -> first(this.value)
    is Second -> second(this.value)
    }
  }

  companion object {
    @DoNotStrip
    @JvmStatic
    fun create(value: NullType): Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_ {
      return First(value)
    }

    @DoNotStrip
    @JvmStatic
    fun create(value: Array<NitroOneTimePurchaseOfferDetail>): Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_ {
      return Second(value)
    }
  }
}
