package cn.selretra.soundshift;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part of binding a service, which Robolectric leaves out (it hands a null binder):
 * builds the real service, calls its onBind with the binding intent and posts onServiceConnected
 * with that binder to the main looper, as Android does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowBindingContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
        final IBinder binder;
        try {
            Class<? extends Service> serviceClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            binder = Robolectric.buildService(serviceClass, intent).create().get().onBind(intent);
        } catch (ClassNotFoundException e) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(intent.getComponent(), binder));
        return true;
    }
}
