/*
 * Gathers a list of FeaturesItemV8 items, the top contents, a topics block, a clock block and a
 * single-feed flag. Topics and Clock are non-static inner classes, so each instance is bound to an
 * enclosing GroupDetailPickBean. Both report card type 0 and a null unique id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;
import com.torlelia.zhensuo.module.zone.bean.GroupTopBean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicContentbean;

import java.util.List;

public class GroupDetailPickBean implements IData {
    public List<FeaturesItemV8> features;
    public List<GroupTopBean> top_contents;
    public Topics topics;
    public Clock clock;
    public boolean is_single_feed;

    public class Topics extends CardBean {
        @Override
        public String getUniqueId() {
            return null;
        }

        @Override
        public String getExposure() {
            return exposure;
        }

        public String exposure;
        public List<GroupTopicContentbean.Topic.Data> data;

        @Override
        public int getCardType() {
            return 0;
        }
    }


    public class Clock extends CardBean {

        public List<GroupTopicContentbean.Clock.Data> data;

        @Override
        public int getCardType() {
            return 0;
        }

        @Override
        public String getUniqueId() {
            return null;
        }

        @Override
        public String getExposure() {
            // Clock has no exposure field, so it always reports null, while Topics returns its own
            // field.
            return null;
        }
    }
}
