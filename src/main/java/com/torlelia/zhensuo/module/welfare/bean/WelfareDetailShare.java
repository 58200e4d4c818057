/*
 * Share and follow data for a service detail: whether the current user follows the expert, the
 * expert's and the service's names, and the expert id. share_data carries the ShareBean for
 * sharing, while the older separate share fields are deprecated.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.component.ui.bean.ShareBean;

public class WelfareDetailShare {

    /**
     * 该专家是否被当前用户关注过
     */
    public boolean is_favored;
    /**
     * 专家名字
     */
    public String doctor_name;
    /**
     * 专家所在医院
     */
    @Deprecated
    public String doctor_hospital;
    public String expert_id;
    /**
     * 服务名字
     */
    public String service_name;
    /**
     * 分享时候需要的服务简短描述
     */
    @Deprecated
    public String service_short_description;
    /**
     * 服务的封面图
     */
    @Deprecated
    public String share_image;
    /**
     * 分享的页面链接
     */
    @Deprecated
    public String share_url;

    public ShareBean share_data;
}
