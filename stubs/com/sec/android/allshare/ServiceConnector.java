// Plain stand-in of the AllShare framework's ServiceConnector: there are no devices here; it only reports a provider.
package com.sec.android.allshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ServiceConnector {
    public interface IServiceConnectEventListener {
        void onCreated(ServiceProvider provider, ServiceConnector connector);

        void onDeleted(ServiceProvider provider);
    }

    /** onCreated is posted on the main looper, never called at once. */
    public static ServiceProvider createServiceProvider(Context context, IServiceConnectEventListener listener) {
        ServiceProvider provider = new ServiceProvider();
        ServiceConnector connector = new ServiceConnector();
        new Handler(Looper.getMainLooper()).post(() -> listener.onCreated(provider, connector));
        return provider;
    }
}
