/*
 * Declares an empty class with no fields or methods.
 */
package com.briralin.carspiner.util;

public class HandleBitmap {
}
