package com.torlelia.zhensuo.module.topic.contract;

import com.torlelia.zhensuo.module.topic.bean.TopicServiceBean;
import com.torlelia.zhensuo.module.topic.bean.WelfareSelectHospitalBean;

import java.util.List;

/**
 * The page that picks the services (and their hospitals) linked to a post.
 */
public interface WelfareSelectActivityContract {

    interface View {
        /** Whether the user has orders to bind, which shows the "bind order" bar. */
        void updateOrderStatus(boolean showOrderBar);

        /** The picked services; null when the request failed. */
        void updateWelfareInfo(List<TopicServiceBean> services);

        /** The hospitals of the picked services; null when the request failed. */
        void updateHospitalInfo(List<WelfareSelectHospitalBean> hospitalBeans);
    }
}
