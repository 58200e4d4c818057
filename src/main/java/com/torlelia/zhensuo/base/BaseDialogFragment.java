/*
 * Empty subclass of the support DialogFragment; it adds no behavior.
 */
package com.torlelia.zhensuo.base;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

}
