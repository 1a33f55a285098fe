// Stand-in for CameraKit 0.13's image event (CameraKit is not served by any registry).
package com.wonderkiln.camerakit.events;

public class CameraKitImage extends CameraKitEvent {
}
