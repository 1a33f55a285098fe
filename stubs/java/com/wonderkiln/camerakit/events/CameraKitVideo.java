// Stand-in for CameraKit 0.13's video event (CameraKit is not served by any registry):
// carries the file a finished recording was written to.
package com.wonderkiln.camerakit.events;

import java.io.File;

public class CameraKitVideo extends CameraKitEvent {
    private final File videoFile;

    public CameraKitVideo(File videoFile) {
        this.videoFile = videoFile;
    }

    public File getVideoFile() {
        return videoFile;
    }
}
