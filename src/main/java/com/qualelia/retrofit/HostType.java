/*
 * Numbers three host types 1 to 3 and their count as static ints that are not final.
 */
package com.qualelia.retrofit;

public class HostType {

    public static int TYPE1 = 1;

    public static int TYPE2 = 2;

    public static int TYPE3 = 3;

    public static int TYPE_COUNT = 3;

}
