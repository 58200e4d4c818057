/*
 * Typed list view of AlbumSqlInfo items drawn with TuAlbumListCell cells. Each of the three
 * constructors passes straight to TuArrayListView, and both cell hooks are empty, so no per-cell
 * preparation or binding happens in this class.
 */
package org.lasque.tusdk.impl.components.album;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.core.utils.sqllite.AlbumSqlInfo;
import org.lasque.tusdk.core.view.listview.TuSdkIndexPath;
import org.lasque.tusdk.impl.view.widget.listview.TuArrayListView;

/**
 * 相册列表视图
 */
public class TuAblumListView extends TuArrayListView<AlbumSqlInfo, TuAlbumListCell> {
    public TuAblumListView(Context context) {
        super(context);
    }

    public TuAblumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TuAblumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindCell(TuAlbumListCell cell, TuSdkIndexPath indexPath) {
    }

    @Override
    protected void onPrepareCell(TuAlbumListCell cell, TuSdkIndexPath indexPath) {
    }
}
