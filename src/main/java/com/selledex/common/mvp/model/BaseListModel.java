package com.selledex.common.mvp.model;

import java.util.List;

/**
 * A page of a list that the server sends: its items and the total count of the list.
 */
public interface BaseListModel<T> {
    int getTotalCount();

    List<T> getListData();
}
