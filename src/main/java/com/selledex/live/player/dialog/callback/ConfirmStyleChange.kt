/*
 * Callback interface with a single method that receives a Boolean leave flag.
 */
package com.selledex.live.player.dialog.callback

interface ConfirmStyleChange {
    fun onListenerDataChange(leave: Boolean)
}
