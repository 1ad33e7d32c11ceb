/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.cisco.retrofit;

public class NetWorkUtil {
}
