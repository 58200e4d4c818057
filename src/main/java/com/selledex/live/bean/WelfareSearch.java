package com.selledex.live.bean;

import java.util.List;

/**
 * A page of services (welfare) of a room or of a search, with the offset of the next page.
 */
public class WelfareSearch {
    public int offset;
    public List<WelfareSearchBean> services;
}
