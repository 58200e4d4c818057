package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * Photo album of a service.
 */
public class AlbumBean {
    public List<AlbumItemBean> pic;
}
