package com.jalderix.nitro.core

import com.facebook.proguard.annotations.DoNotStrip

/**
 * Stands for JavaScript's null in the variant types.
 */
@DoNotStrip
object NullType
