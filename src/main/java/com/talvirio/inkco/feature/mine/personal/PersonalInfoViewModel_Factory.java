/*
 * Builds PersonalInfoViewModel objects from four providers: the user, auth and file-storage
 * repositories and the user profile store. create() keeps the providers in final fields. Each
 * get() pulls one value from every provider and forwards them in a fixed order to newInstance(),
 * which calls the constructor. newInstance() also works on its own when the dependencies are
 * already built.
 */
package com.talvirio.inkco.feature.mine.personal;

import com.talvirio.inkco.core.datastore.user.UserProfileStore;
import com.talvirio.inkco.data.auth.repository.AuthRepository;
import com.talvirio.inkco.data.file.repository.FileStorageRepository;
import com.talvirio.inkco.data.user.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PersonalInfoViewModel_Factory implements Factory<PersonalInfoViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FileStorageRepository> fileStorageRepositoryProvider;

  private final Provider<UserProfileStore> userProfileStoreProvider;

  private PersonalInfoViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FileStorageRepository> fileStorageRepositoryProvider,
      Provider<UserProfileStore> userProfileStoreProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.fileStorageRepositoryProvider = fileStorageRepositoryProvider;
    this.userProfileStoreProvider = userProfileStoreProvider;
  }

  @Override
  public PersonalInfoViewModel get() {
    // Every provider is read on each call, so each get() returns a new PersonalInfoViewModel.
    // Whether its four dependencies are shared between those view models depends on how their
    // providers are scoped.
    return newInstance(userRepositoryProvider.get(), authRepositoryProvider.get(), fileStorageRepositoryProvider.get(), userProfileStoreProvider.get());
  }

  public static PersonalInfoViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FileStorageRepository> fileStorageRepositoryProvider,
      Provider<UserProfileStore> userProfileStoreProvider) {
    return new PersonalInfoViewModel_Factory(userRepositoryProvider, authRepositoryProvider, fileStorageRepositoryProvider, userProfileStoreProvider);
  }

  /**
   * The values are passed to the constructor by position, so this order (user repository, auth
   * repository, file storage repository, profile store) must match the constructor.
   */
  public static PersonalInfoViewModel newInstance(UserRepository userRepository,
      AuthRepository authRepository, FileStorageRepository fileStorageRepository,
      UserProfileStore userProfileStore) {
    return new PersonalInfoViewModel(userRepository, authRepository, fileStorageRepository, userProfileStore);
  }
}
