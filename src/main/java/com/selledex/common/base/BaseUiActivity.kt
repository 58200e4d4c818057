/*
 * Joins BaseActivity with AutoAdapt, adding no members of its own.
 */
package com.selledex.common.base

import me.jessyan.autosize.internal.AutoAdapt

abstract class BaseUiActivity : BaseActivity(), AutoAdapt{
}
