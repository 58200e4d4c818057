/*
 * Supplies the permission setting framework with a write-setting request bound to the given host.
 */
package unnamed;

import com.yanzhenjie.permission.setting.Setting;
import com.yanzhenjie.permission.setting.write.WriteRequest;

public class WriteSettingRequestFactory implements Setting.SettingRequestFactory {

    @Override
    public WriteRequest create(PermissionHost host) {
        return new WriteSettingRequest(host);
    }

}
