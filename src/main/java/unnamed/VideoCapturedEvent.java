/*
 * Route request named CKVideoCapturedEvent that carries a video file and hands it back unchanged.
 */
package unnamed;

import java.io.File;

public class VideoCapturedEvent extends RouteRequest {
    public File file;

    public VideoCapturedEvent(File file) {
        super("CKVideoCapturedEvent");
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
