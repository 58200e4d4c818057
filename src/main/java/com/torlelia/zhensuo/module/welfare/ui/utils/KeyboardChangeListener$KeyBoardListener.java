/*
 * Callback for keyboard changes: whether the keyboard is shown, and its height.
 */
package com.torlelia.zhensuo.module.welfare.ui.utils;

public interface KeyboardChangeListener$KeyBoardListener {
    void onKeyboardChange(boolean isShow, int keyboardHeight);
}
