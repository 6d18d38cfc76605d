/*
 * Builds LoginViewModel instances for Dagger from three providers: create stores them, get takes
 * one value from each and passes them to newInstance, which calls the constructor directly.
 */
package com.talvirio.inkco.feature.login;

import com.talvirio.inkco.data.auth.repository.AuthRepository;
import com.talvirio.inkco.data.user.repository.UserRepository;
import com.talvirio.inkco.feature.login.wechat.WeChatLoginManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<WeChatLoginManager> weChatLoginManagerProvider;

  // Private, so instances come only from create; the providers are kept as given, without checks.
  private LoginViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<WeChatLoginManager> weChatLoginManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.weChatLoginManagerProvider = weChatLoginManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call asks every provider once, in the order auth, user, WeChat login manager, and
    // returns a fresh LoginViewModel.
    return newInstance(authRepositoryProvider.get(), userRepositoryProvider.get(), weChatLoginManagerProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<WeChatLoginManager> weChatLoginManagerProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, userRepositoryProvider, weChatLoginManagerProvider);
  }

  // Static, so a view model can be built from existing dependencies without going through
  // providers.
  public static LoginViewModel newInstance(AuthRepository authRepository,
      UserRepository userRepository, WeChatLoginManager weChatLoginManager) {
    return new LoginViewModel(authRepository, userRepository, weChatLoginManager);
  }
}
