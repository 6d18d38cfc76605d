/*
 * Fills the WeChatLoginManager field of a WXEntryActivity from a Dagger provider. create wraps the
 * provider, and injectMembers pulls one instance per call and passes it to the static setter.
 */
package com.quatelio.timepouch.wxapi;

import com.talvirio.inkco.feature.login.wechat.WeChatLoginManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class WXEntryActivity_MembersInjector implements MembersInjector<WXEntryActivity> {
  private final Provider<WeChatLoginManager> weChatLoginManagerProvider;

  private WXEntryActivity_MembersInjector(Provider<WeChatLoginManager> weChatLoginManagerProvider) {
    this.weChatLoginManagerProvider = weChatLoginManagerProvider;
  }

  @Override
  public void injectMembers(WXEntryActivity instance) {
    // get runs on every injection, so whether activities share one manager depends on the
    // binding's scope, not on this class.
    injectWeChatLoginManager(instance, weChatLoginManagerProvider.get());
  }

  public static MembersInjector<WXEntryActivity> create(
      Provider<WeChatLoginManager> weChatLoginManagerProvider) {
    return new WXEntryActivity_MembersInjector(weChatLoginManagerProvider);
  }

  public static void injectWeChatLoginManager(WXEntryActivity instance,
      WeChatLoginManager weChatLoginManager) {
    instance.weChatLoginManager = weChatLoginManager;
  }
}
