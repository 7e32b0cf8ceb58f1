/*
 * Part of the stand-in for the phone (see StartApp). Robolectric runs the app on a desktop JVM,
 * where Retrofit would deliver its callbacks on OkHttp's threads; on a phone they come on the
 * main thread. Retrofit picks its Android platform when the VM names itself Dalvik, so it is told
 * so while it looks, once, before the app builds its first Retrofit.
 */
package host;

import retrofit2.Retrofit;

public final class Phone {
    private Phone() {
    }

    public static void useMainThreadCallbacks() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
