/*
 * A single static flag shared by the whole process, false until something assigns it.
 */
package com.zalvinor.utils;

public class Constant {
    public static boolean _hasLoadedOnce = false;
}
