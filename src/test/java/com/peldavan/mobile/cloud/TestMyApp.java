/*
 * Sets up process-wide state before MyApp.onCreate runs: it fixes Retrofit's platform while the VM
 * reports itself as Dalvik, then clears EventBus's default instance. Both steps must come before
 * super.onCreate, so that everything the app sets up sees the device-style behavior.
 */
package com.peldavan.mobile.cloud;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * MyApp as Robolectric hosts it (robolectric.properties). Retrofit picks its platform once, from
 * java.vm.name: on a device ("Dalvik") it hands every callback to the main thread, on a plain JVM
 * it runs callbacks on OkHttp's threads, where the screens' view work fails. So Retrofit's
 * platform is chosen here as on a device before the app starts; the JVM's name is restored.
 * Robolectric starts the app anew for each test in one JVM, so the default EventBus is also
 * started anew, as a new process would have it, and no screen of an earlier test hears events.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName with initialize true runs retrofit2.Platform's static initializer
            // right now, while java.vm.name reads Dalvik.
            Class.forName("retrofit2.Platform", true, TestMyApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restoring the name in finally means the rest of the JVM sees its real name even when
            // loading the class fails.
            System.setProperty("java.vm.name", vm);
        }
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the static field set to null, the next EventBus.getDefault() builds a new bus
            // with no subscribers.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // super.onCreate runs last, so MyApp's own startup already gets the device-style Retrofit
        // and the fresh bus.
        super.onCreate();
    }
}
