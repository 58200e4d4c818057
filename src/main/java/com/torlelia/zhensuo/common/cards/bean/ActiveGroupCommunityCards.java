/*
 * Groups the content of a community feed page into pinned promotion cards, feature cards that each
 * wrap one post, a block of post data and a clock block. The nested card classes are inner, not
 * static, so each instance belongs to an enclosing ActiveGroupCommunityCards object. Topics and
 * Clock always report card type 0 and null ids.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;
import com.torlelia.zhensuo.module.zone.bean.GroupTopBean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicContentbean;

import java.util.List;

public class ActiveGroupCommunityCards implements IData {
    public List<GroupTopBean> top_contents; //置顶推广卡片
    public List<ActiveGroupCommunityTopicCard> features; //非置顶图文、视频、案例卡片、问答卡片
    public Topics topics;//非置顶帖子卡片
    public Clock clock;

    public class Topics extends CardBean {
        public String exposure;
        public List<GroupTopicContentbean.Topic.Data> data;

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
            return exposure;
        }
    }


    public class ActiveGroupCommunityTopicCard extends CardBean {
        public int id; //帖子id
        public int card_type;
        public String card_name;
        public ActiveGroupCommunityCardBean topic;

        /**
         * Unlike Topics and Clock, which return 0, a feature card reports the type read into its
         * own card_type field, so one features list can hold cards of different types.
         */
        @Override
        public int getCardType() {
            return card_type;
        }

        @Override
        public String getUniqueId() {
            return null;
        }

        /**
         * Exposure is taken from the wrapped post, so topic must be set before this is called;
         * with a null topic this throws NullPointerException.
         */
        @Override
        public String getExposure() {
            return topic.getExposure();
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

        /**
         * Clock cards carry no exposure string.
         */
        @Override
        public String getExposure() {
            return null;
        }
    }
}
