/*
 * A named group of cities, such as a tier, with an id, a numeric type and a list of City entries,
 * each holding an id, name and tag id.
 */
package com.torlelia.zhensuo.common.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Groups {

    /**
     * cities : [{"id":"1","name":"北京","tag_id":"1"}]
     * id : 1
     * name : 一线
     * type : 0
     */

    public List<City> cities;
    public String id;
    public String name;
    public int type;

    public Groups() {
    }

    public Groups(List<City> cities, String id, String name, int type) {
        this.cities = cities;
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public static class City {
        /**
         * id : 1
         * name : 北京
         * tag_id : 1
         */

        public String id;
        public String name;
        public String tag_id;

        public City() {
        }

        public City(String id, String name, String tag_id) {
            this.id = id;
            this.name = name;
            this.tag_id = tag_id;
        }
    }
}
