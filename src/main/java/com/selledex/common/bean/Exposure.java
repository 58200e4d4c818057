/*
 * Holds the fields of one exposure record as a mutable bean, with each private field exposed
 * through a plain getter and setter that do no checks or conversion. The sample block lists one
 * value per field, and its keys match the field and accessor names letter for letter, snake_case
 * included. Renaming a field or an accessor breaks that one-to-one match.
 */
package com.selledex.common.bean;

public class Exposure {
    /**
     * absolute_position : 23423
     * card_content_type : 1
     * card_id : 1111
     * card_name : abc
     * card_type : common
     * cpc_referrer : good
     * filter :
     * in_page_pos : 1
     * is_card : 0
     * is_cpc : 0
     * module_id : 1
     * module_type : common_module
     * referrer_link : ["/home_page"]
     * transaction_type : 1_详情曝光
     */

    private String absolute_position;
    /**
     * Like absolute_position, this field and every String field below hold text even where the
     * sample shows a number, such as card_id 1111 or in_page_pos 1. Any of them that is never set
     * stays null.
     */
    private String card_id;
    private String card_name;
    private String filter;
    private String in_page_pos;
    private String module_type;
    private String cpc_referrer;
    private String transaction_type;
    private String card_content_type;
    private String module_id;
    private String card_type;
    /**
     * Both flags are ints, 0 in the sample and 0 by default, so a flag that was never set cannot
     * be told apart from an explicit 0.
     */
    private int is_card;
    private int is_cpc;
    /**
     * The elements are typed Object, so a path string as in the sample, or any other value, fits
     * here; the field is null until set.
     */
    private Object[] referrer_link;

    public String getAbsolute_position() {
        return absolute_position;
    }

    public void setAbsolute_position(String absolute_position) {
        this.absolute_position = absolute_position;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getIn_page_pos() {
        return in_page_pos;
    }

    public void setIn_page_pos(String in_page_pos) {
        this.in_page_pos = in_page_pos;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }


    public String getCpc_referrer() {
        return cpc_referrer;
    }

    public void setCpc_referrer(String cpc_referrer) {
        this.cpc_referrer = cpc_referrer;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public String getCard_content_type() {
        return card_content_type;
    }

    public void setCard_content_type(String card_content_type) {
        this.card_content_type = card_content_type;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public int getIs_card() {
        return is_card;
    }

    public void setIs_card(int is_card) {
        this.is_card = is_card;
    }

    public int getIs_cpc() {
        return is_cpc;
    }

    public void setIs_cpc(int is_cpc) {
        this.is_cpc = is_cpc;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes to its elements change this
     * bean.
     */
    public Object[] getReferrer_link() {
        return referrer_link;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through the getter.
     */
    public void setReferrer_link(Object[] referrer_link) {
        this.referrer_link = referrer_link;
    }
}
