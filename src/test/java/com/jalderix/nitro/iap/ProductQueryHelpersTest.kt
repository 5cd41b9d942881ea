/*
 * Checks collectAllQueryProducts through a helper that runs it blocking with a stub fetch and
 * records each onFailure call. One test covers ordering by the requested SKUs, duplicate SKUs and
 * which entry is kept on a shared id. The other covers partial failure, total failure and
 * cancellation.
 */
package com.jalderix.nitro.iap

import dev.hyo.openiap.ProductAndroid
import dev.hyo.openiap.ProductCommon
import dev.hyo.openiap.ProductQueryType
import dev.hyo.openiap.ProductType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductQueryHelpersTest {
  private fun product(id: String, type: ProductType) =
    ProductAndroid(currency = "USD", description = id, displayPrice = "$1", id = id, nameAndroid = id, title = id, type = type)

  /**
   * Grows across calls within one test, so the counts asserted later include failures from earlier
   * collect calls.
   */
  private val failures = mutableListOf<Pair<ProductQueryType, Throwable>>()

  private fun collect(skus: List<String>, fetch: (ProductQueryType) -> List<ProductCommon>) =
    runBlocking { collectAllQueryProducts(skus, { fetch(it) }, { kind, error -> failures.add(kind to error) }) }

  @Test
  fun mergesInSkuOrderKeepingInAppOnSharedId() {
    // "x" is fetched but not requested, and "b" is requested twice, so the result follows the SKU
    // list exactly: b, shared, a, b, with x dropped.
    val products = collect(listOf("b", "shared", "a", "b")) { kind ->
      if (kind == ProductQueryType.InApp) listOf(product("a", ProductType.InApp), product("shared", ProductType.InApp))
      else listOf(product("shared", ProductType.Subs), product("b", ProductType.Subs), product("x", ProductType.Subs))
    }
    assertEquals(listOf("b", "shared", "a", "b"), products.map { it.id })
    // products[1] is "shared", which both queries return, and the in-app entry is the one kept.
    assertEquals(ProductType.InApp, products[1].type)
    assertTrue(failures.isEmpty())
    // With nothing fetched and no failures, the result is an empty list rather than an exception.
    assertEquals(emptyList<ProductCommon>(), collect(listOf("a")) { emptyList() })
  }

  @Test
  fun reportsFailuresAndRethrowsTheFirstWhenNothingFound() {
    val subsError = IllegalStateException("subs down")
    val products = collect(listOf("a")) { kind ->
      if (kind == ProductQueryType.Subs) throw subsError else listOf(product("a", ProductType.InApp))
    }
    assertEquals(listOf("a"), products.map { it.id })
    assertEquals(listOf(ProductQueryType.Subs to subsError), failures)

    val inAppError = IllegalStateException("in-app down")
    // Both queries throw here, so two more failures are recorded, three in all, and the in-app
    // error is thrown rather than the subs one.
    val thrown = assertThrows(IllegalStateException::class.java) {
      collect(listOf("a")) { kind -> throw if (kind == ProductQueryType.InApp) inAppError else subsError }
    }
    assertSame(inAppError, thrown)
    assertEquals(3, failures.size)

    // Cancellation is rethrown without reaching onFailure, so the count stays at three.
    assertThrows(CancellationException::class.java) { collect(listOf("a")) { throw CancellationException() } }
    assertEquals(3, failures.size)
  }
}
