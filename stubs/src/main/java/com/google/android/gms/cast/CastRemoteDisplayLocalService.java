// Stand-in for Google Cast's CastRemoteDisplayLocalService (play-services-cast): no Cast library is added;
// it has only the members the three com/google/android/gms/cast files in the app call, so they compile.
// Its helpers only log.
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class CastRemoteDisplayLocalService extends Service {

    private static final String TAG = "CastRemoteDisplayLocalService";

    /** Whether the service has been started. */
    boolean zzcd;

    public static class NotificationSettings {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static void access$3700(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    static void access$4000(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    static void access$4400(CastRemoteDisplayLocalService service, boolean enabled) {
        Log.d(TAG, "state: " + enabled);
    }

    static void access$4500(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        Log.d(TAG, "notification settings updated");
    }
}
