/*
 * Holds three public static int codes, and TYPE_COUNT equals their number.
 */
package com.cisco.retrofit;

public class HostType {

    public static int TYPE1 = 1;
    public static int TYPE2 = 2;
    public static int TYPE3 = 3;

    public static int TYPE_COUNT = 3;

}
