package com.selledex.base;

/**
 * PageFragment under the name the app's and the live module's fragments use: GMActivity treats
 * every visible fragment as a PageFragment.
 */
public abstract class GMFragment extends PageFragment {
}
