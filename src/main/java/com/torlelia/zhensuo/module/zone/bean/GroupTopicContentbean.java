/*
 * Groups three feed sections parsed from one response: a list of feature items, a clock section
 * and a topic section, each section with its own exposure string and a list of entries. Clock,
 * Topic and their nested Data entries all extend CardBean and answer the card calls the same way:
 * card type 0, a null unique id, and the exposure returned straight from the parsed field.
 */
package com.torlelia.zhensuo.module.zone.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;

import java.util.List;

public class GroupTopicContentbean {

    public List<FeaturesItemV7> features;
    public Clock clock;
    /**
     * Named topics but holds a single Topic section; the individual topics sit in its data list.
     */
    public Topic topics;

    public static class Clock  extends CardBean{
        /**
         * exposure : u9IcugOTT2-2wE04KYq4
         */

        public String exposure;
        public List<Data> data;
        /**
         * Each clock entry carries its own exposure apart from the section's, so both the section
         * and every entry can hand one to the card framework.
         */
        public static class Data  extends CardBean{
            /**
             * name : lu
             * exposure : u9IcugOTT2-2wE04KYq6
             */

            public String name;
            public String gm_url;
            public String exposure;

            @Override
            public int getCardType() {
                return 0;
            }

            @Override
            public String getExposure() {
                // Returns the raw field, so a missing exposure yields null here rather than the
                // empty string that the banner card substitutes.
                return exposure;
            }

            @Override
            public String getUniqueId() {
                return null;
            }
        }

        @Override
        public int getCardType() {
            return 0;
        }

        @Override
        public String getExposure() {
            return exposure;
        }

        @Override
        public String getUniqueId() {
            return null;
        }
    }

    public static class Topic extends CardBean{
        /**
         * exposure :
         */

        public String exposure;
        public List<Data> data;
        /**
         * Topic entries add id, rank and level on top of the name, link and exposure that clock
         * entries hold.
         */
        public static class Data  extends CardBean{
            /**
             * id : 1
             * name : 祛斑洗护
             * rank : 1
             * level : 0
             * exposure : u9IcugOTT2-2wE04KYq1
             */

            public int id;
            public String gm_url;
            public String name;
            public int rank;
            public int level;
            public String exposure;

            @Override
            public int getCardType() {
                return 0;
            }

            @Override
            public String getExposure() {
                return exposure;
            }

            @Override
            public String getUniqueId() {
                return null;
            }
        }

        @Override
        public int getCardType() {
            return 0;
        }

        @Override
        public String getExposure() {
            return exposure;
        }

        @Override
        public String getUniqueId() {
            return null;
        }
    }
}
