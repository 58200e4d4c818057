/*
 * Holds one node of a specification choice tree; next holds child nodes of the same type, so the
 * choices can nest to any depth.
 */
package com.torlelia.zhensuo.module.welfare.bean.beautycard;

import com.torlelia.zhensuo.common.bean.IData;

import java.util.List;

/*
 * 规格选额bean
 * 可以是城市类型，也可以是服务的次数类型
 **/
public class SpecificationBean implements IData {

    public int level;
    public int sku_id;
    public String node_id;
    public String attr_name;
    public String attr_value;
    public List<SpecificationBean> next;
    public boolean is_selected;

}
