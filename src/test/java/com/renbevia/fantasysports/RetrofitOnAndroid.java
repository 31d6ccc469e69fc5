package com.renbevia.fantasysports;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Part of the host: on a device Retrofit 2 finds Android and calls back on the main thread. It
 * tells Android from a plain JVM by java.vm.name, so that name reads "Dalvik" while Retrofit picks
 * its platform in Robolectric's sandbox; tests outside the sandbox keep the JVM's name.
 */
public class RetrofitOnAndroid implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
