/*
 * Declares a public class with no fields or methods.
 */
package com.qualelia.retrofit;

public class NetWorkUtil {
}
