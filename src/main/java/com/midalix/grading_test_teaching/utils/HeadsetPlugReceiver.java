package com.midalix.grading_test_teaching.utils;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports headsets coming and going: a wired plug (type 1) and a Bluetooth headset (type 0).
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static OnHeadsetPlugListener onHeadsetPlugListener;

    public static void setOnHeadsetPlugListener(OnHeadsetPlugListener listener) {
        onHeadsetPlugListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The headset-plug broadcast is sticky; its replay at registration is the state the screen
        // has already read at start, so only real changes are passed on.
        if (onHeadsetPlugListener == null || intent == null || isInitialStickyBroadcast()) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            if (intent.hasExtra("state")) {
                onHeadsetPlugListener.onNotifyHeadsetState(intent.getIntExtra("state", 0) == 1, 1);
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                onHeadsetPlugListener.onNotifyHeadsetState(true, 0);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                onHeadsetPlugListener.onNotifyHeadsetState(false, 0);
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            try {
                BluetoothClass bluetoothClass = device == null ? null : device.getBluetoothClass();
                if (bluetoothClass != null && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                    onHeadsetPlugListener.onNotifyHeadsetState(true, 0);
                }
            } catch (SecurityException e) {
                // No Bluetooth permission: the headset profile broadcast still reports it.
            }
        }
    }

    public interface OnHeadsetPlugListener {
        /**
         * @param type 0 Bluetooth, 1 wired
         */
        void onNotifyHeadsetState(boolean plugged, int type);
    }
}
