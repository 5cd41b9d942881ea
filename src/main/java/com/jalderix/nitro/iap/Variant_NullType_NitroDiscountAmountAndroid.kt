/*
 * Wraps either a NullType or a NitroDiscountAmountAndroid in a sealed two-case type, built through
 * the static create overloads and read back through the is-checks, the nullable accessors or
 * match.
 */
package com.jalderix.nitro.iap

import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.NullType

@DoNotStrip
sealed class Variant_NullType_NitroDiscountAmountAndroid {
  @DoNotStrip
  data class First(@DoNotStrip val value: NullType): Variant_NullType_NitroDiscountAmountAndroid()
  @DoNotStrip
  data class Second(@DoNotStrip val value: NitroDiscountAmountAndroid): Variant_NullType_NitroDiscountAmountAndroid()

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? {
    return (this as? First)?.value
  }

  /**
   * Yields null for a First value, so callers that must know which case holds should use isSecond
   * or match.
   */
  fun asSecondOrNull(): NitroDiscountAmountAndroid? {
    return (this as? Second)?.value
  }

  fun <R> match(first: (NullType) -> R, second: (NitroDiscountAmountAndroid) -> R): R {
    return when (this) {
    is First -> first(this.value)
    is Second -> second(this.value)
    }
  }

  companion object {
    @DoNotStrip
    @JvmStatic
    fun create(value: NullType): Variant_NullType_NitroDiscountAmountAndroid {
      return First(value)
    }

    @DoNotStrip
    @JvmStatic
    fun create(value: NitroDiscountAmountAndroid): Variant_NullType_NitroDiscountAmountAndroid {
      return Second(value)
    }
  }
}
