/*
 * Serializable expert category with a numeric id, a name, a rank value and a deletion flag.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;

public class ExpertCategory implements Serializable {

	private static final long serialVersionUID = 6126750140895742334L;
	public int id;
	public String name;
	public int rank;
	public boolean is_deleted;
	
	
}
