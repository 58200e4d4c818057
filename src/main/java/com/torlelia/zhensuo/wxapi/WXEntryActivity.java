/*
 * Inherits all behaviour from LoginWXActivity unchanged, under this package path.
 */
package com.torlelia.zhensuo.wxapi;

import com.selledex.share.platform.login.LoginWXActivity;

public class WXEntryActivity extends LoginWXActivity {
}
