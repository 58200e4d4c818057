/*
 * Holds a parsed list of album picture entries in its pic field.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class WelfareDetailAlbumBean {
    public List<WelfareDetailAlbumItemBean> pic;
}
