/*
 * One service an expert offers, with a sellable flag; the price is kept as a string.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.io.Serializable;

public class ExpertServicePrices implements Serializable {

    private static final long serialVersionUID = 445108354593805836L;

    public String service_id;

    public boolean is_vendible;

    public String service_name;

    public String service_price;
}
