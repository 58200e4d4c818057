/*
 * Runs a permission request through the permission library's bridge. start either reports success
 * right away or shows the rationale with this executor. execute then queues a bridge request, and
 * its callback checks the permission again.
 */
package unnamed;

import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.bridge.BridgeRequest;

public class PermissionRequestExecutor extends PermissionRequestBase implements RequestExecutor, BridgeRequest.Callback {

    public PermissionHost permissionHost;

    public PermissionRequestExecutor(PermissionHost permissionHost) {
        super(permissionHost);
        this.permissionHost = permissionHost;
    }

    @Override
    public void execute() {
        BridgeRequest mRequest = new BridgeRequest(permissionHost);
        mRequest.setType(1);
        mRequest.setCallback(this);
        PermissionManager2.getInstance().add(mRequest);
    }

    /**
     * Called when the bridge request returns.
     */
    @Override
    public void onCallback() {
        // The permission is checked again here because the user may have refused it in the request
        // that just returned.
        if (this.permissionHost.hasPermission()) {
            callbackSucceed();
        } else {
            callbackFailed();
        }
    }

    @Override
    public void start() {
        // An already granted permission skips the rationale and the bridge request entirely.
        if (this.permissionHost.hasPermission()) {
            callbackSucceed();
        } else {
            showRationale(this);
        }
    }

    /**
     * Cancel the request and report it as failed.
     */
    @Override
    public void cancel() {
        callbackFailed();
    }
}
