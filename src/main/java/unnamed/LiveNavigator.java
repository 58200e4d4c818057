package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selledex.live.streaming.UploadCoverActivity;

/**
 * Opens the broadcast set-up once camera and microphone may be used; otherwise asks for them, and
 * the next tap on Next goes on.
 */
public class LiveNavigator {

    private static final String[] STREAMING_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final int REQUEST_STREAMING_PERMISSIONS = 1004;

    public static void openStreamingPrepare(UploadCoverActivity activity) {
        for (String permission : STREAMING_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, STREAMING_PERMISSIONS, REQUEST_STREAMING_PERMISSIONS);
                return;
            }
        }
        activity.openStreamingPrepare();
    }
}
