package com.jalderix.nitro.iap

import dev.hyo.openiap.ProductCommon
import dev.hyo.openiap.ProductQueryType

import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Fetches each [ProductQueryType] via [fetchKind] and combines the results.
 *
 * - Both kinds are fetched concurrently; duplicate SKUs are dropped by `.id`.
 * - On a per-kind failure, the failing kind is reported via [onFailure] and
 *   the merge continues with the remaining kinds.
 * - If no product was collected, the first error is rethrown.
 *
 * When an id is returned by both kinds, the in-app product is kept. The
 * returned list follows the order of [skusList].
 */
suspend fun collectAllQueryProducts(
  skusList: List<String>,
  fetchKind: suspend (ProductQueryType) -> List<ProductCommon>,
  onFailure: (ProductQueryType, Throwable) -> Unit = { _, _ -> },
): List<ProductCommon> = coroutineScope {
  val productsById = LinkedHashMap<String, ProductCommon>()
  var firstError: Throwable? = null

  // InApp is listed and awaited first, so with putIfAbsent its product wins when both kinds return
  // the same id.
  val kinds = listOf(ProductQueryType.InApp, ProductQueryType.Subs)
  val deferred = kinds.map { kind ->
    kind to async {
      runCatching { fetchKind(kind) }
    }
  }
  deferred.forEach { (kind, job) ->
    val result = job.await()
    result.onSuccess { products ->
      for (product in products) {
        productsById.putIfAbsent(product.id, product)
      }
    }
    // runCatching also catches CancellationException; rethrowing it keeps scope cancellation from
    // being reported as a fetch failure.
    result.onFailure { error ->
      if (error is CancellationException) throw error
      onFailure(kind, error)
      if (firstError == null) firstError = error
    }
  }

  // Errors are dropped once any product was found; two empty successes return an empty list.
  if (productsById.isEmpty()) {
    firstError?.let { throw it }
  }
  // Ids not in skusList are dropped; a SKU repeated in skusList, e.g. ["a","b","a"], yields its
  // product twice.
  skusList.mapNotNull { productsById[it] }
}
