// Stand-in for an app-usage statistics SDK (com.q.Qt, com.sijla), which uploads to its maker's servers:
// nothing is uploaded, so the callback never runs.
package com.sijla.callback;

import org.json.JSONObject;

public interface QtCallBack {
    void uploadCallBack(JSONObject result);
}
