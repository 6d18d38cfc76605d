/*
 * Builds CommonHeaderInterceptor instances, which need no dependencies.
 */
package com.talvirio.inkco.core.network.interceptor;

import dagger.internal.Factory;

public final class CommonHeaderInterceptor_Factory implements Factory<CommonHeaderInterceptor> {
  @Override
  public CommonHeaderInterceptor get() {
    return newInstance();
  }

  public static CommonHeaderInterceptor_Factory create() {
    // create always returns the single factory in InstanceHolder, which the JVM initializes on
    // first use. get still constructs a new interceptor on every call.
    return InstanceHolder.INSTANCE;
  }

  public static CommonHeaderInterceptor newInstance() {
    return new CommonHeaderInterceptor();
  }

  private static final class InstanceHolder {
    static final CommonHeaderInterceptor_Factory INSTANCE = new CommonHeaderInterceptor_Factory();
  }
}
