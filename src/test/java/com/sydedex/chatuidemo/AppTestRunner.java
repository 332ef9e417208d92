/*
 * Runs each test in a Robolectric sandbox whose class loader leaves org.apache.http to the class
 * path. After each test it waits for the app's leftover work before the sandbox is torn down.
 */
package com.sydedex.chatuidemo;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with org.apache.http taken from httpclient (the class path's), not from the few legacy
 * classes android-all holds, which lack what httpclient's https connections call. After each test it
 * lets the app's work still under way end (TestSupport.drain), so no reply reaches the next test.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's default configuration and adds only the package exclusion.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // TestSupport is loaded through the test's own sandbox class loader. That way drain
            // sees the static state the test used, not a separate copy held by the runner's
            // loader.
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(TestSupport.class.getName())
                    .getMethod("drain").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // This sits in finally so that Robolectric's own teardown runs even when drain fails.
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
