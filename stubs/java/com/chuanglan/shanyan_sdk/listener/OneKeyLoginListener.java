// Stand-in for the ShanYan one-tap login SDK (com.chuanglan.shanyan_sdk): see OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
