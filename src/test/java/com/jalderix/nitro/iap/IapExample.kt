/*
 * Drives collectAllQueryProducts twice over fixed in-app and subscription lists, the second time
 * with the subscription fetch throwing. It then builds each variant from null and from a value,
 * and prints what match returns.
 */
package com.jalderix.nitro.iap

import com.jalderix.nitro.core.NullType
import dev.hyo.openiap.ProductAndroid
import dev.hyo.openiap.ProductQueryType
import dev.hyo.openiap.ProductType
import kotlinx.coroutines.runBlocking
import org.junit.Test

/**
 * Plays the caller's part: hands collectAllQueryProducts a fetch function over its own product
 * lists, then wraps null and a value in each variant class, printing what comes back.
 */
class IapExample {
  /**
   * Builds a product whose id also serves as its description and names, so the printed output only
   * needs the id and type.
   */
  private fun product(id: String, type: ProductType) =
    ProductAndroid(currency = "USD", description = id, displayPrice = "$0.99", id = id, nameAndroid = id, title = id, type = type)

  /**
   * Both lists hold "premium", so the printout shows which entry the merge keeps for an id that
   * both queries return.
   */
  private val inApp = listOf(product("coins_100", ProductType.InApp), product("premium", ProductType.InApp))
  private val subs = listOf(product("premium", ProductType.Subs), product("monthly", ProductType.Subs))

  @Test
  fun run() {
    val skus = listOf("monthly", "premium", "coins_100")
    // On the second pass the Subs fetch throws, so onFailure prints once and only in-app products
    // can come back.
    for (subsFail in listOf(false, true)) {
      val products = runBlocking {
        collectAllQueryProducts(skus, { kind ->
          if (kind == ProductQueryType.Subs && subsFail) throw IllegalStateException("store unavailable")
          if (kind == ProductQueryType.InApp) inApp else subs
        }, { kind, error -> println("onFailure($kind, ${error.message})") })
      }
      println("collectAllQueryProducts($skus) -> " + products.joinToString { "${it.id} (${it.type})" })
    }

    for (discount in listOf(null, NitroDiscountAmountAndroid("500000", "$0.50"))) {
      // A null discount skips let and falls through to the elvis branch, giving the NullType side,
      // so match runs its first lambda and prints "null".
      val variant = discount?.let { Variant_NullType_NitroDiscountAmountAndroid.create(it) }
        ?: Variant_NullType_NitroDiscountAmountAndroid.create(NullType)
      println("discount: " + variant.match({ "null" }, { "${it.formattedDiscountAmount} off" }))
    }
    for (offers in listOf(null, arrayOf(NitroOneTimePurchaseOfferDetail("$0.99", "990000", "USD")))) {
      val variant = offers?.let { Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_.create(it) }
        ?: Variant_NullType_Array_NitroOneTimePurchaseOfferDetail_.create(NullType)
      println("offers: " + variant.match({ "null" }, { it.joinToString { "${it.formattedPrice} ${it.priceCurrencyCode}" } }))
    }
  }
}
