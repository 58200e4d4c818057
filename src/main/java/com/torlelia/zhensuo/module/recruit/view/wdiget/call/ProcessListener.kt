/*
 * Callback that receives the remaining count on each countdown tick.
 */
package com.torlelia.zhensuo.module.recruit.view.wdiget.call

interface ProcessListener{
    fun process(pro:Int)
}
