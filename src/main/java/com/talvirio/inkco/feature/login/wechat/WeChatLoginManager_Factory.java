/*
 * Creates WeChatLoginManager instances for Dagger from a single Context provider; get fetches the
 * Context and passes it to newInstance, which calls the constructor.
 */
package com.talvirio.inkco.feature.login.wechat;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class WeChatLoginManager_Factory implements Factory<WeChatLoginManager> {
  private final Provider<Context> contextProvider;

  private WeChatLoginManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WeChatLoginManager get() {
    // A new manager is built on every call, each from whatever Context the provider returns at
    // that moment.
    return newInstance(contextProvider.get());
  }

  public static WeChatLoginManager_Factory create(Provider<Context> contextProvider) {
    return new WeChatLoginManager_Factory(contextProvider);
  }

  public static WeChatLoginManager newInstance(Context context) {
    return new WeChatLoginManager(context);
  }
}
