// Stand-in for CameraKit 0.13's listener interface (CameraKit is not served by any registry).
package com.wonderkiln.camerakit.events;

public interface CameraKitEventListener {
    void onEvent(CameraKitEvent event);

    void onError(CameraKitError error);

    void onImage(CameraKitImage image);

    void onVideo(CameraKitVideo video);
}
