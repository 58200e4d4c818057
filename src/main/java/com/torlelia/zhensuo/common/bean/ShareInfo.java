/*
 * Pairs share parameters with report, follow and delete flags, all of which start false.
 */
package com.torlelia.zhensuo.common.bean;

import cn.sharesdk.framework.Platform;

public class ShareInfo {
	
	public Platform.ShareParams params;
	//是否已经举报：
	public boolean hasReport=false;
	//是否已经关注
	public boolean isFollowed=false;
	public boolean hasFollow=false;
	//是否可删除
	public boolean hasDelete=false;	

}
