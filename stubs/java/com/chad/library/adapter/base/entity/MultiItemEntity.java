// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves (only 3.x/4.x,
// another API): the members the code calls, on androidx RecyclerView.
package com.chad.library.adapter.base.entity;

/** An item that tells its own view type. */
public interface MultiItemEntity {
    int getItemType();
}
