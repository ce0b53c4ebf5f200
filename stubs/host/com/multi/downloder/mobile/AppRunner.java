/*
 * Part of the host stand-in: Robolectric runs the app here. ObjectBox's native library loads in one
 * class loader only, so every sandbox shares the io.objectbox classes of the outer one. The Amazon
 * appstore SDK is built for Android without the stack map frames a JVM verifies: instrumenting it
 * has Robolectric write them. until() runs
 * the main looper while the app's background work (network, threads) goes on.
 */
package com.multi.downloder.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.function.BooleanSupplier;

public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("io.objectbox.")
                .addInstrumentedPackage("com.amazon.")
                .build();
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 s.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
