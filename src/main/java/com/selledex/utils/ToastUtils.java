package com.selledex.utils;

/**
 * ToastUtils2 under the name some web pages use.
 */
public class ToastUtils extends ToastUtils2 {
}
