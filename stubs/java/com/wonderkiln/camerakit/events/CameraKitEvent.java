// Stand-in for CameraKit 0.13's event type (CameraKit is not served by any registry).
package com.wonderkiln.camerakit.events;

public class CameraKitEvent {
}
