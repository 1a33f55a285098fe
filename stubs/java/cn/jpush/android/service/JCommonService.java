// Stand-in for the JPush Android SDK's JCommonService (the SDK is not served by any registry).
// The real service keeps the push connection alive; this one is a plain service that binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
