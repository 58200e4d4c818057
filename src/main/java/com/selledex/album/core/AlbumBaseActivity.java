package com.selledex.album.core;

import com.selledex.base.GMActivity;

/**
 * Base of the album module's screens (album, photo edit, crop): the app's page base, with its
 * page tracking and loading dialog.
 */
public abstract class AlbumBaseActivity extends GMActivity {
}
