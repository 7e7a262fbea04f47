/*
 * Null-and-empty guards for every primitive array type and for Array<T>. Each type gets two
 * overloads: one runs block only when the array is non-null and has elements, and one also runs
 * onElse otherwise. Every overload returns its receiver unchanged, so calls can chain. Because the
 * functions are inline, their lambdas may return from the enclosing function. The file annotations
 * place them, for Java callers, in a class named WhatIfArray that other files with the same
 * JvmName and JvmMultifileClass can add to.
 */
@file:JvmName("WhatIfArray")
@file:JvmMultifileClass

package com.ixlefen.component.imageloader.util

/**
 * block gets the smart-cast non-null array. A null or zero-length array skips it silently.
 */
public inline fun ByteArray?.whatIfNotNullOrEmpty(block: (ByteArray) -> Unit): ByteArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

/**
 * Exactly one of block or onElse runs on each call: onElse covers both null and empty arrays.
 */
public inline fun ByteArray?.whatIfNotNullOrEmpty(block: (ByteArray) -> Unit, onElse: () -> Unit): ByteArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}

/**
 * Same contract for CharArray: an empty char array counts as missing.
 */
public inline fun CharArray?.whatIfNotNullOrEmpty(block: (CharArray) -> Unit): CharArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

public inline fun CharArray?.whatIfNotNullOrEmpty(block: (CharArray) -> Unit, onElse: () -> Unit): CharArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}

/**
 * DoubleArray variant; a single element, even 0.0, is enough to run block.
 */
public inline fun DoubleArray?.whatIfNotNullOrEmpty(block: (DoubleArray) -> Unit): DoubleArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

public inline fun DoubleArray?.whatIfNotNullOrEmpty(block: (DoubleArray) -> Unit, onElse: () -> Unit): DoubleArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}

/**
 * FloatArray variant, with the same empty-means-skip rule.
 */
public inline fun FloatArray?.whatIfNotNullOrEmpty(block: (FloatArray) -> Unit): FloatArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

public inline fun FloatArray?.whatIfNotNullOrEmpty(block: (FloatArray) -> Unit, onElse: () -> Unit): FloatArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}

/**
 * IntArray variant; the check looks at length, not values, so an array of zeros still runs block.
 */
public inline fun IntArray?.whatIfNotNullOrEmpty(block: (IntArray) -> Unit): IntArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

public inline fun IntArray?.whatIfNotNullOrEmpty(block: (IntArray) -> Unit, onElse: () -> Unit): IntArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}

/**
 * LongArray variant of the same guard.
 */
public inline fun LongArray?.whatIfNotNullOrEmpty(block: (LongArray) -> Unit): LongArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

public inline fun LongArray?.whatIfNotNullOrEmpty(block: (LongArray) -> Unit, onElse: () -> Unit): LongArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}

/**
 * The out projection accepts arrays of any subtype of T. block receives them read-only as
 * Array<out T>.
 */
public inline fun <T> Array<out T>?.whatIfNotNullOrEmpty(block: (Array<out T>) -> Unit): Array<out T>? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

/**
 * Generic variant with a fallback: onElse runs when the array is null or has no elements.
 */
public inline fun <T> Array<out T>?.whatIfNotNullOrEmpty(block: (Array<out T>) -> Unit, onElse: () -> Unit): Array<out T>? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}

/**
 * ShortArray variant of the same guard.
 */
public inline fun ShortArray?.whatIfNotNullOrEmpty(block: (ShortArray) -> Unit): ShortArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

public inline fun ShortArray?.whatIfNotNullOrEmpty(block: (ShortArray) -> Unit, onElse: () -> Unit): ShortArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}

/**
 * BooleanArray variant; an array holding only false values still counts as non-empty.
 */
public inline fun BooleanArray?.whatIfNotNullOrEmpty(block: (BooleanArray) -> Unit): BooleanArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
    return this
}

/**
 * Last overload, with the same either-block-or-onElse rule as the others, returning the receiver.
 */
public inline fun BooleanArray?.whatIfNotNullOrEmpty(block: (BooleanArray) -> Unit, onElse: () -> Unit): BooleanArray? {
    if (this != null && this.isNotEmpty()) {
        block(this)
    } else {
        onElse()
    }
    return this
}
