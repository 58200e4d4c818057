package com.selledex.live;

import com.selledex.base.GMActivity;

/**
 * Base of the live module's screens (streaming and players); its fragments read the page and
 * referrer tracking fields from it.
 */
public abstract class BaseActivity extends GMActivity {
}
