/*
 * Part of the stand-in for the phone (see StartApp): what a phone does for the app that
 * Robolectric leaves out.
 */
package host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import retrofit2.Retrofit;

public final class Phone {
    private Phone() {
    }

    /**
     * Robolectric runs the app on a desktop JVM, where Retrofit would deliver its callbacks on
     * OkHttp's threads; on a phone they come on the main thread. Retrofit picks its Android
     * platform when the VM names itself Dalvik, so it is told so while it looks, once, before the
     * app builds its first Retrofit.
     */
    public static void useMainThreadCallbacks() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Starts the content providers of the manifest, as a phone does when it starts the app. */
    public static void startProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }
}
