/*
 * Serializable response wrapper that holds a list of Expert records under the key experts.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.io.Serializable;
import java.util.List;

public class ExpertResponseData implements Serializable {

    private static final long serialVersionUID = -8698294495916870009L;

    public List<Expert> experts;
}
