/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost, not served by a registry), the bridge
 * between native pages and Flutter pages: no Flutter engine runs in this host.
 */
package com.idlefish.flutterboost.containers;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A Flutter page's container: url and params come from the intent ("url", "params"). */
public class BoostFlutterActivity extends FragmentActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";

    public static class SerializableMap implements Serializable {
        private Map<String, Object> map;

        public Map<String, Object> getMap() {
            return map;
        }

        public void setMap(Map<String, Object> map) {
            this.map = map;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public String getContainerUrl() {
        return getIntent() == null ? "" : getIntent().getStringExtra(EXTRA_URL);
    }

    public Map<String, Object> getContainerUrlParams() {
        Object params = getIntent() == null ? null : getIntent().getSerializableExtra(EXTRA_PARAMS);
        return params instanceof SerializableMap ? ((SerializableMap) params).getMap() : new HashMap<String, Object>();
    }
}
