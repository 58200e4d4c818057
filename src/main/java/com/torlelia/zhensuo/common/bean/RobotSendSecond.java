/*
 * Holds a send countdown and maps page names to type codes.
 */
package com.torlelia.zhensuo.common.bean;

public class RobotSendSecond {

    public int second; //发送倒计时

    public static String getPageType(String pageName){
        if("search_result_more".equals(pageName)){
            return "4";//寻找更多
        }else if("category".equals(pageName)){
            return "5";//分类
        }
        // Other names, null included, give 1.
        return "1";
    }
}
