// Stand-in for CameraKit 0.13's error event (CameraKit is not served by any registry).
package com.wonderkiln.camerakit.events;

public class CameraKitError extends CameraKitEvent {
}
