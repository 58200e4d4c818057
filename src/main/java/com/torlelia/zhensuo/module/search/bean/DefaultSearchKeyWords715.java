/*
 * Holds the default search placeholder response as a list of entries. Each entry carries a keyword
 * with optional text on its left and right, an aggregate id, a link and a list of exposure
 * strings. Only setLeft_keyword, setRight_keyword and setExposure return the entry itself. So only
 * those calls can be chained, as in new
 * SearchPlaceholderBean().setLeft_keyword(a).setRight_keyword(b).
 */
package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

public class DefaultSearchKeyWords715 {
    /**
     * May be null. SearchKeyWordsFetchUtils passes it to its listener without checking.
     */
    private List<SearchPlaceholderBean> search_placeholder;

    public List<SearchPlaceholderBean> getSearch_placeholder() {
        return search_placeholder;
    }

    public void setSearch_placeholder(List<SearchPlaceholderBean> search_placeholder) {
        this.search_placeholder = search_placeholder;
    }

    /**
     * Declared static, so it can be created without an outer DefaultSearchKeyWords715 instance.
     */
    public static class SearchPlaceholderBean {
        private String aggregate_id;
        private String left_keyword;
        private String keyword;
        private String right_keyword;
        private String gm_url;
        /**
         * A list of strings rather than the single exposure string the card beans use. No
         * getExposure applies here, since this class is not a CardBean.
         */
        private List<String> exposure;

        public String getAggregate_id() {
            return aggregate_id;
        }

        public void setAggregate_id(String aggregate_id) {
            this.aggregate_id = aggregate_id;
        }

        public String getLeft_keyword() {
            return left_keyword;
        }

        public SearchPlaceholderBean setLeft_keyword(String left_keyword) {
            this.left_keyword = left_keyword;
            return this;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getRight_keyword() {
            return right_keyword;
        }

        public SearchPlaceholderBean setRight_keyword(String right_keyword) {
            this.right_keyword = right_keyword;
            return this;
        }

        public String getGm_url() {
            return gm_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public List<String> getExposure() {
            return exposure;
        }

        public SearchPlaceholderBean setExposure(List<String> exposure) {
            this.exposure = exposure;
            return this;
        }
    }
}
