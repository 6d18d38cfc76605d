/*
 * Wires the app's object graph for Dagger and Hilt: a builder creates one app-wide component,
 * which hands out child builders for retained-activity, activity, fragment, view, ViewModel and
 * service components. Each child holds references to its parents, so any binding resolved in a
 * child comes from the same app-wide providers. App-wide objects are built lazily by a
 * switch-based provider keyed by an integer id, and most are cached so each has one instance for
 * the component's life. ViewModels are built on demand through a class-keyed map of providers,
 * while activities and fragments receive app-wide singletons through member injection. Two
 * separate HTTP stacks exist: a plain one for the auth API and an authorized one for every other
 * remote API.
 */
package com.talvirio.inkco;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.quatelio.timepouch.wxapi.WXEntryActivity;
import com.quatelio.timepouch.wxapi.WXEntryActivity_MembersInjector;
import com.talvirio.inkco.core.datastore.user.UserProfileStore;
import com.talvirio.inkco.core.network.auth.AuthTokenRefresher;
import com.talvirio.inkco.core.network.di.NetworkModule_ProvideApiOkHttpClientFactory;
import com.talvirio.inkco.core.network.di.NetworkModule_ProvideApiRetrofitFactory;
import com.talvirio.inkco.core.network.di.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.talvirio.inkco.core.network.di.NetworkModule_ProvideJsonFactory;
import com.talvirio.inkco.core.network.di.NetworkModule_ProvideOkHttpClientFactory;
import com.talvirio.inkco.core.network.di.NetworkModule_ProvideRetrofitFactory;
import com.talvirio.inkco.core.network.interceptor.AuthorizationInterceptor;
import com.talvirio.inkco.core.network.interceptor.CommonHeaderInterceptor;
import com.talvirio.inkco.data.album.api.AlbumApi;
import com.talvirio.inkco.data.album.di.AlbumDataModule_Companion_ProvideAlbumApiFactory;
import com.talvirio.inkco.data.album.repository.AlbumRepositoryImpl;
import com.talvirio.inkco.data.auth.api.AuthApi;
import com.talvirio.inkco.data.auth.di.AuthDataModule_Companion_ProvideAuthApiFactory;
import com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore;
import com.talvirio.inkco.data.auth.repository.AuthRepository;
import com.talvirio.inkco.data.auth.repository.AuthRepositoryImpl;
import com.talvirio.inkco.data.datastore.AppDataStoreModule_ProvideAppDataStoreFactory;
import com.talvirio.inkco.data.datastore.PrivacyAgreementStore;
import com.talvirio.inkco.data.device.api.DeviceApi;
import com.talvirio.inkco.data.device.di.DeviceDataModule_Companion_ProvideDeviceApiFactory;
import com.talvirio.inkco.data.device.local.DataStoreDeviceStore;
import com.talvirio.inkco.data.device.local.WifiPasswordStore;
import com.talvirio.inkco.data.device.mqtt.DeviceMqttMonitorImpl;
import com.talvirio.inkco.data.device.repository.DeviceRepository;
import com.talvirio.inkco.data.device.repository.DeviceRepositoryImpl;
import com.talvirio.inkco.data.device.sync.DeviceSyncManager;
import com.talvirio.inkco.data.file.api.FileStorageApi;
import com.talvirio.inkco.data.file.di.FileDataModule;
import com.talvirio.inkco.data.file.di.FileDataModule_ProvideFileStorageApiFactory;
import com.talvirio.inkco.data.file.repository.FileStorageRepository;
import com.talvirio.inkco.data.settings.local.DataStoreAppSettingsStore;
import com.talvirio.inkco.data.user.api.UserApi;
import com.talvirio.inkco.data.user.di.UserDataModule_Companion_ProvideAuthApiFactory;
import com.talvirio.inkco.data.user.local.DataStoreUserProfileStore;
import com.talvirio.inkco.data.user.repository.UserRepository;
import com.talvirio.inkco.data.user.repository.UserRepositoryImpl;
import com.talvirio.inkco.device.ble.scanner.AndroidBleScanner;
import com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager;
import com.talvirio.inkco.device.provisioning.api.ProvisioningClient;
import com.talvirio.inkco.device.provisioning.espressif.EspBlufiProvisioningClient;
import com.talvirio.inkco.device.sync.DeviceForegroundSyncObserver;
import com.talvirio.inkco.device.wifi.scanner.AndroidWifiNetworkScanner;
import com.talvirio.inkco.di.ImageProcessorModule;
import com.talvirio.inkco.di.ImageProcessorModule_ProvideImageProcessorFactory;
import com.talvirio.inkco.feature.album.AlbumFragment;
import com.talvirio.inkco.feature.album.AlbumSyncViewModel;
import com.talvirio.inkco.feature.album.AlbumSyncViewModel_HiltModules;
import com.talvirio.inkco.feature.album.AlbumSyncViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.album.AlbumSyncViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.album.AlbumViewModel;
import com.talvirio.inkco.feature.album.AlbumViewModel_HiltModules;
import com.talvirio.inkco.feature.album.AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.album.AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.album.destination.AlbumDestinationFragment;
import com.talvirio.inkco.feature.album.detail.AlbumDetailFragment;
import com.talvirio.inkco.feature.album.detail.AlbumDetailViewModel;
import com.talvirio.inkco.feature.album.detail.AlbumDetailViewModel_HiltModules;
import com.talvirio.inkco.feature.album.detail.AlbumDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.album.detail.AlbumDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.album.dialog.AlbumCreateDialog;
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewFragment;
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewViewModel;
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewViewModel_HiltModules;
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressFragment;
import com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressViewModel;
import com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressViewModel_HiltModules;
import com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.device.search.DeviceSearchFragment;
import com.talvirio.inkco.feature.device.search.DeviceSearchViewModel;
import com.talvirio.inkco.feature.device.search.DeviceSearchViewModel_HiltModules;
import com.talvirio.inkco.feature.device.search.DeviceSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.device.search.DeviceSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectFragment;
import com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectViewModel;
import com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectViewModel_HiltModules;
import com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.device.wifi.password.DeviceWifiPasswordFragment;
import com.talvirio.inkco.feature.device.wifi.password.DeviceWifiPasswordViewModel;
import com.talvirio.inkco.feature.device.wifi.password.DeviceWifiPasswordViewModel_HiltModules;
import com.talvirio.inkco.feature.device.wifi.password.DeviceWifiPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.device.wifi.password.DeviceWifiPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.home.HomeFragment;
import com.talvirio.inkco.feature.home.HomeViewModel;
import com.talvirio.inkco.feature.home.HomeViewModel_HiltModules;
import com.talvirio.inkco.feature.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.login.LoginFragment;
import com.talvirio.inkco.feature.login.LoginViewModel;
import com.talvirio.inkco.feature.login.LoginViewModel_HiltModules;
import com.talvirio.inkco.feature.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.login.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.login.dailog.PhoneLoginDialogFragment;
import com.talvirio.inkco.feature.login.wechat.WeChatLoginManager;
import com.talvirio.inkco.feature.main.MainFragment;
import com.talvirio.inkco.feature.main.MainFragment_MembersInjector;
import com.talvirio.inkco.feature.main.MainViewModel;
import com.talvirio.inkco.feature.main.MainViewModel_HiltModules;
import com.talvirio.inkco.feature.main.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.main.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.mine.MineFragment;
import com.talvirio.inkco.feature.mine.MineViewModel;
import com.talvirio.inkco.feature.mine.MineViewModel_HiltModules;
import com.talvirio.inkco.feature.mine.MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.mine.MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.mine.about.AboutUsFragment;
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountFragment;
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel;
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel_HiltModules;
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.mine.dialog.DeviceRenameDialog;
import com.talvirio.inkco.feature.mine.dialog.DeviceUnbindDialog;
import com.talvirio.inkco.feature.mine.personal.PersonalInfoFragment;
import com.talvirio.inkco.feature.mine.personal.PersonalInfoViewModel;
import com.talvirio.inkco.feature.mine.personal.PersonalInfoViewModel_HiltModules;
import com.talvirio.inkco.feature.mine.personal.PersonalInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.mine.personal.PersonalInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.photo.PhotoSelectFragment;
import com.talvirio.inkco.feature.photo.PhotoSelectViewModel;
import com.talvirio.inkco.feature.photo.PhotoSelectViewModel_HiltModules;
import com.talvirio.inkco.feature.photo.PhotoSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.photo.PhotoSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.photo.dialog.PhotoDeviceSelectDialog;
import com.talvirio.inkco.feature.photo.dialog.PhotoSelectDialog;
import com.talvirio.inkco.feature.photo.progress.PhotoSendProgressFragment;
import com.talvirio.inkco.feature.photo.progress.PhotoSendProgressViewModel;
import com.talvirio.inkco.feature.photo.progress.PhotoSendProgressViewModel_HiltModules;
import com.talvirio.inkco.feature.photo.progress.PhotoSendProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.photo.progress.PhotoSendProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.photo.send.PhotoSendFragment;
import com.talvirio.inkco.feature.photo.send.PhotoSendViewModel;
import com.talvirio.inkco.feature.photo.send.PhotoSendViewModel_HiltModules;
import com.talvirio.inkco.feature.photo.send.PhotoSendViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.photo.send.PhotoSendViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.startup.StartupFragment;
import com.talvirio.inkco.feature.startup.StartupViewModel;
import com.talvirio.inkco.feature.startup.StartupViewModel_HiltModules;
import com.talvirio.inkco.feature.startup.StartupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.talvirio.inkco.feature.startup.StartupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.talvirio.inkco.feature.startup.dialog.PrivacyAgreementDialog;
import com.talvirio.inkco.feature.web.WebViewFragment;
import com.talvirio.inkco.image.file.ImageFileManager;
import com.talvirio.inkco.image.processor.ImageProcessor;
import com.talvirio.inkco.utils.DialogFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

// 文件用途：Dagger/Hilt 生成的依赖注入容器，维护各作用域组件的构建细节。
public final class DaggerInkcoApplication_HiltComponents_SingletonC {
  /**
   * Private so the component can only be obtained through builder(), which enforces the required
   * module before any provider exists.
   */
  private DaggerInkcoApplication_HiltComponents_SingletonC() {}

  /**
   * Returns a fresh Builder on each call; nothing is shared between builders, so two builds yield
   * two independent graphs with their own singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances before the app-wide component is made; only the application context
   * module must be supplied, the other two fall back to default instances in build().
   */
  public static final class Builder {
    /**
     * Required: build() fails if this is still null, because the context it provides feeds the
     * DataStore, scanners, provisioning client and other context-based bindings.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Optional; the instance kept here is passed to the FileStorageApi factory (case 21), so a
     * caller-supplied module changes how that API is made.
     */
    private FileDataModule fileDataModule;

    /**
     * Optional; the instance kept here is passed to the ImageProcessor factory (case 22).
     */
    private ImageProcessorModule imageProcessorModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from checkNotNull rather than at build
     * time; calling it twice keeps the last module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Same null rule as the context setter; if never called, build() substitutes a new
     * FileDataModule.
     */
    public Builder fileDataModule(FileDataModule fileDataModule) {
      this.fileDataModule = Preconditions.checkNotNull(fileDataModule);
      return this;
    }

    /**
     * Same null rule; if never called, build() substitutes a new ImageProcessorModule.
     */
    public Builder imageProcessorModule(ImageProcessorModule imageProcessorModule) {
      this.imageProcessorModule = Preconditions.checkNotNull(imageProcessorModule);
      return this;
    }

    /**
     * Checks the required module first, fills defaults for the optional ones, then creates the
     * component, so the constructor never sees a null module.
     */
    public InkcoApplication_HiltComponents.SingletonC build() {
      // Throws an IllegalStateException naming ApplicationContextModule if the setter was never
      // called; nothing else is built in that case.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Default filled only when absent, so a module given through the setter is never replaced.
      if (fileDataModule == null) {
        this.fileDataModule = new FileDataModule();
      }
      if (imageProcessorModule == null) {
        this.imageProcessorModule = new ImageProcessorModule();
      }
      // The returned component owns every app-wide provider; no object is created yet, since all
      // providers resolve lazily on first get().
      return new SingletonCImpl(applicationContextModule, fileDataModule, imageProcessorModule);
    }
  }

  /**
   * App-wide component: its provider fields are read by its own SwitchingProvider and by every
   * child component, which is how scoped objects end up shared across screens.
   */
  private static final class SingletonCImpl extends InkcoApplication_HiltComponents.SingletonC {
    /**
     * Kept so context-based cases can read the application context at resolution time instead of
     * at construction.
     */
    private final ApplicationContextModule applicationContextModule;

    private final ImageProcessorModule imageProcessorModule;

    private final FileDataModule fileDataModule;

    /**
     * Self reference handed to each SwitchingProvider so a case can reach sibling providers
     * through it, for example case 1 reading the two repository bindings.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Cached through DoubleCheck, so the same Json is shared by both Retrofit instances (cases 4
     * and 13) and by AuthTokenRefresher (case 15).
     */
    Provider<Json> provideJsonProvider;

    /**
     * One cached logging interceptor is added to both OkHttp clients (cases 6 and 14).
     */
    Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

    /**
     * Plain client without an authorization interceptor; in this component only the Retrofit of
     * case 4 uses it.
     */
    Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Retrofit over the plain client; only the AuthApi of case 3 is built from it.
     */
    Provider<Retrofit> provideRetrofitProvider;

    Provider<AuthApi> provideAuthApiProvider;

    /**
     * One cached DataStore backs the auth-token, device, user-profile, app-settings and privacy
     * stores, so all of them read and write through the same instance.
     */
    Provider<DataStore<Preferences>> provideAppDataStoreProvider;

    Provider<DataStoreAuthTokenStore> dataStoreAuthTokenStoreProvider;

    Provider<DataStoreDeviceStore> dataStoreDeviceStoreProvider;

    /**
     * Unscoped provider for the concrete class; a get() on it alone would build a new instance
     * each time, so callers go through the cached binding below.
     */
    Provider<AuthRepositoryImpl> authRepositoryImplProvider;

    /**
     * Cached AuthRepository binding; every consumer of AuthRepository in this component reads this
     * field, so they all share one AuthRepositoryImpl.
     */
    Provider<AuthRepository> bindAuthRepositoryProvider;

    /**
     * Cached token refresher shared by the authorization interceptor and by MainFragment's
     * injection, so both see the same refresh state.
     */
    Provider<AuthTokenRefresher> authTokenRefresherProvider;

    /**
     * Authorized client that carries the AuthorizationInterceptor; distinct from the plain client
     * above and cached separately.
     */
    Provider<OkHttpClient> provideApiOkHttpClientProvider;

    /**
     * Retrofit over the authorized client; DeviceApi, AlbumApi, FileStorageApi and UserApi are all
     * built from it.
     */
    Provider<Retrofit> provideApiRetrofitProvider;

    Provider<DeviceApi> provideDeviceApiProvider;

    Provider<DeviceRepositoryImpl> deviceRepositoryImplProvider;

    /**
     * Cached DeviceRepository binding wrapped around the unscoped DeviceRepositoryImpl provider,
     * giving one shared repository for sync, MQTT monitoring and all ViewModels.
     */
    Provider<DeviceRepository> bindDeviceRepositoryProvider;

    Provider<DeviceSyncManager> deviceSyncManagerProvider;

    /**
     * Cached observer injected into the application; resolving it pulls DeviceSyncManager and,
     * through it, the repositories and network stack.
     */
    Provider<DeviceForegroundSyncObserver> deviceForegroundSyncObserverProvider;

    /**
     * Cached so the WeChat entry activity and LoginViewModel receive the same manager instance.
     */
    Provider<WeChatLoginManager> weChatLoginManagerProvider;

    Provider<DeviceMqttMonitorImpl> deviceMqttMonitorImplProvider;

    Provider<AlbumApi> provideAlbumApiProvider;

    Provider<AlbumRepositoryImpl> albumRepositoryImplProvider;

    Provider<FileStorageApi> provideFileStorageApiProvider;

    Provider<FileStorageRepository> fileStorageRepositoryProvider;

    Provider<ImageProcessor> provideImageProcessorProvider;

    Provider<UserApi> provideUserApiProvider;

    Provider<DataStoreUserProfileStore> dataStoreUserProfileStoreProvider;

    /**
     * Cached UserProfileStore binding; both UserRepositoryImpl and PersonalInfoViewModel resolve
     * the profile store through this field and share one instance.
     */
    Provider<UserProfileStore> bindUserProfileStoreProvider;

    Provider<UserRepositoryImpl> userRepositoryImplProvider;

    /**
     * Cached UserRepository binding over the unscoped UserRepositoryImpl provider.
     */
    Provider<UserRepository> bindUserRepositoryProvider;

    /**
     * Cached, so the set passed to DeviceProvisioningManager always holds this same client.
     */
    Provider<EspBlufiProvisioningClient> espBlufiProvisioningClientProvider;

    Provider<DeviceProvisioningManager> deviceProvisioningManagerProvider;

    Provider<WifiPasswordStore> wifiPasswordStoreProvider;

    Provider<AndroidBleScanner> androidBleScannerProvider;

    Provider<DataStoreAppSettingsStore> dataStoreAppSettingsStoreProvider;

    Provider<AndroidWifiNetworkScanner> androidWifiNetworkScannerProvider;

    Provider<ImageFileManager> imageFileManagerProvider;

    Provider<PrivacyAgreementStore> privacyAgreementStoreProvider;

    /**
     * Stores the modules before calling the initializers; no object is created here because every
     * provider assigned is resolved only on its first get().
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        FileDataModule fileDataModuleParam, ImageProcessorModule imageProcessorModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.imageProcessorModule = imageProcessorModuleParam;
      this.fileDataModule = fileDataModuleParam;
      // Must run before initialize2 only in the sense that both must finish before any get(); the
      // bindings created in initialize2 do not read fields from initialize until resolution.
      initialize(applicationContextModuleParam, fileDataModuleParam, imageProcessorModuleParam);
      initialize2(applicationContextModuleParam, fileDataModuleParam, imageProcessorModuleParam);

    }

    /**
     * Assigns the first group of providers; because a SwitchingProvider reads sibling fields only
     * inside get(), assignment order need not follow dependency order, except where a wrapper
     * captures another provider object directly.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final FileDataModule fileDataModuleParam, final ImageProcessorModule imageProcessorModuleParam) {
      // Id 5; wrapping in DoubleCheck caches the first result and locks so concurrent first calls
      // still produce one instance.
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 5));
      this.provideHttpLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 7));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 6));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
      this.provideAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 3));
      this.provideAppDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 9));
      this.dataStoreAuthTokenStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreAuthTokenStore>(singletonCImpl, 8));
      this.dataStoreDeviceStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreDeviceStore>(singletonCImpl, 10));
      // Must be assigned before the next line, which captures this object; with the order swapped
      // the wrapper would receive null and construction would fail.
      this.authRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 2);
      // The raw cast lets the concrete-class provider stand for the AuthRepository type; caching
      // happens here, not in the inner provider.
      this.bindAuthRepositoryProvider = DoubleCheck.provider((Provider) authRepositoryImplProvider);
      this.authTokenRefresherProvider = DoubleCheck.provider(new SwitchingProvider<AuthTokenRefresher>(singletonCImpl, 15));
      // Id 14 builds the authorized client; its interceptor is created inside that case, so it is
      // made once along with the cached client.
      this.provideApiOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 14));
      this.provideApiRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 13));
      this.provideDeviceApiProvider = DoubleCheck.provider(new SwitchingProvider<DeviceApi>(singletonCImpl, 12));
      // Same pattern as the auth repository: the unscoped provider must exist before the cached
      // binding on the next line captures it.
      this.deviceRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 11);
      this.bindDeviceRepositoryProvider = DoubleCheck.provider((Provider) deviceRepositoryImplProvider);
      // Id 1 reads the two cached repository bindings at resolution time, so it shares them with
      // every other consumer.
      this.deviceSyncManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceSyncManager>(singletonCImpl, 1));
      this.deviceForegroundSyncObserverProvider = DoubleCheck.provider(new SwitchingProvider<DeviceForegroundSyncObserver>(singletonCImpl, 0));
      this.weChatLoginManagerProvider = DoubleCheck.provider(new SwitchingProvider<WeChatLoginManager>(singletonCImpl, 16));
      this.deviceMqttMonitorImplProvider = DoubleCheck.provider(new SwitchingProvider<DeviceMqttMonitorImpl>(singletonCImpl, 17));
      this.provideAlbumApiProvider = DoubleCheck.provider(new SwitchingProvider<AlbumApi>(singletonCImpl, 19));
      this.albumRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AlbumRepositoryImpl>(singletonCImpl, 18));
      this.provideFileStorageApiProvider = DoubleCheck.provider(new SwitchingProvider<FileStorageApi>(singletonCImpl, 21));
      this.fileStorageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FileStorageRepository>(singletonCImpl, 20));
      // Id 22 uses the stored imageProcessorModule, which is the builder-supplied or default
      // instance.
      this.provideImageProcessorProvider = DoubleCheck.provider(new SwitchingProvider<ImageProcessor>(singletonCImpl, 22));
    }

    /**
     * Assigns the rest of the app-wide providers; it runs after initialize, but since resolution
     * is deferred to get(), the split has no effect on which instances are shared.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam,
        final FileDataModule fileDataModuleParam, final ImageProcessorModule imageProcessorModuleParam) {
      this.provideUserApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 24));
      // Unscoped profile-store provider, captured by the cached binding on the next line, so it
      // must be assigned first.
      this.dataStoreUserProfileStoreProvider = new SwitchingProvider<>(singletonCImpl, 25);
      this.bindUserProfileStoreProvider = DoubleCheck.provider((Provider) dataStoreUserProfileStoreProvider);
      // Unscoped repository provider, captured by the cached binding on the next line; case 23
      // itself reads bindUserProfileStoreProvider only when resolved.
      this.userRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 23);
      this.bindUserRepositoryProvider = DoubleCheck.provider((Provider) userRepositoryImplProvider);
      this.espBlufiProvisioningClientProvider = DoubleCheck.provider(new SwitchingProvider<EspBlufiProvisioningClient>(singletonCImpl, 27));
      // Id 26 calls setOfProvisioningClient, which reads the ESP client provider; that field is
      // assigned on the line above, though any order would work since the read occurs at get().
      this.deviceProvisioningManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceProvisioningManager>(singletonCImpl, 26));
      this.wifiPasswordStoreProvider = DoubleCheck.provider(new SwitchingProvider<WifiPasswordStore>(singletonCImpl, 28));
      this.androidBleScannerProvider = DoubleCheck.provider(new SwitchingProvider<AndroidBleScanner>(singletonCImpl, 29));
      this.dataStoreAppSettingsStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreAppSettingsStore>(singletonCImpl, 30));
      this.androidWifiNetworkScannerProvider = DoubleCheck.provider(new SwitchingProvider<AndroidWifiNetworkScanner>(singletonCImpl, 31));
      this.imageFileManagerProvider = DoubleCheck.provider(new SwitchingProvider<ImageFileManager>(singletonCImpl, 32));
      // Last provider assigned; after this returns, every SwitchingProvider id from 0 to 33 is
      // reachable through some field.
      this.privacyAgreementStoreProvider = DoubleCheck.provider(new SwitchingProvider<PrivacyAgreementStore>(singletonCImpl, 33));
    }

    /**
     * Entry point used for the Application object; delegates to the helper that performs field
     * injection.
     */
    @Override
    public void injectInkcoApplication(InkcoApplication inkcoApplication) {
      // The first app injection triggers the largest resolution chain: observer, sync manager,
      // both repositories, the DataStore, and both HTTP stacks.
      injectInkcoApplication2(inkcoApplication);
    }

    /**
     * An empty set leaves the fragment context behavior at its default; no module in this
     * component contributes to the set.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Returns a new builder each call; each retained component built from it gets its own cached
     * ActivityRetainedLifecycle but shares this component's singletons.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * New builder per call; the service component built from it offers no bindings of its own.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Builds a new interceptor on each call; its only caller is case 14, which runs once under
     * DoubleCheck, so one interceptor exists per authorized client. It depends on the token store
     * and refresher, neither of which needs the authorized client.
     */
    AuthorizationInterceptor authorizationInterceptor() {
      return new AuthorizationInterceptor(dataStoreAuthTokenStoreProvider.get(), authTokenRefresherProvider.get());
    }

    /**
     * Sets the application's observer field through its members injector and returns the same
     * instance.
     */
    private InkcoApplication injectInkcoApplication2(InkcoApplication instance) {
      InkcoApplication_MembersInjector.injectDeviceForegroundSyncObserver(instance, deviceForegroundSyncObserverProvider.get());
      return instance;
    }

    /**
     * Wraps the one cached ESP BluFi client in an immutable single-element set, so
     * DeviceProvisioningManager always receives exactly one provisioning client here.
     */
    Set<ProvisioningClient> setOfProvisioningClient() {
      return Collections.<ProvisioningClient>singleton(espBlufiProvisioningClientProvider.get());
    }

    /**
     * One class serves all app-wide bindings; the id chosen at construction selects which object
     * get() builds, and any caching comes from the DoubleCheck wrapper around it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      private final SingletonCImpl singletonCImpl;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case resolves its dependencies through the component's fields, so cached
        // dependencies are shared and unscoped ones are rebuilt per call.
        switch (id) {
          case 0: // com.talvirio.inkco.device.sync.DeviceForegroundSyncObserver 
          // Built once under DoubleCheck; its DeviceSyncManager is the same instance MainFragment
          // and several ViewModels receive.
          return (T) new DeviceForegroundSyncObserver(singletonCImpl.deviceSyncManagerProvider.get());

          case 1: // com.talvirio.inkco.data.device.sync.DeviceSyncManager 
          // Takes the cached AuthRepository and DeviceRepository bindings, never the unscoped
          // providers, so it works with the shared repositories.
          return (T) new DeviceSyncManager(singletonCImpl.bindAuthRepositoryProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get());

          case 2: // com.talvirio.inkco.data.auth.repository.AuthRepositoryImpl 
          // Reached only through the cached AuthRepository binding; combines the AuthApi on the
          // plain client with the token and device stores that share one DataStore.
          return (T) new AuthRepositoryImpl(singletonCImpl.provideAuthApiProvider.get(), singletonCImpl.dataStoreAuthTokenStoreProvider.get(), singletonCImpl.dataStoreDeviceStoreProvider.get());

          case 3: // com.talvirio.inkco.data.auth.api.AuthApi 
          // AuthApi is built from the plain Retrofit of case 4, so its calls do not pass through
          // the AuthorizationInterceptor.
          return (T) AuthDataModule_Companion_ProvideAuthApiFactory.provideAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 4: // retrofit2.Retrofit 
          // Plain Retrofit combines the shared Json with the plain OkHttp client of case 6.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideJsonProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 5: // kotlinx.serialization.json.Json 
          // No inputs; the single cached result is reused by both Retrofit instances and the token
          // refresher.
          return (T) NetworkModule_ProvideJsonFactory.provideJson();

          case 6: // okhttp3.OkHttpClient 
          // Gets a new CommonHeaderInterceptor plus the shared logging interceptor; the authorized
          // client in case 14 gets its own header interceptor object.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(new CommonHeaderInterceptor(), singletonCImpl.provideHttpLoggingInterceptorProvider.get());

          case 7: // okhttp3.logging.HttpLoggingInterceptor 
          // No inputs; cached and added to both clients, so both HTTP stacks log through one
          // interceptor object.
          return (T) NetworkModule_ProvideHttpLoggingInterceptorFactory.provideHttpLoggingInterceptor();

          case 8: // com.talvirio.inkco.data.auth.local.DataStoreAuthTokenStore 
          // Token store over the shared DataStore; it feeds AuthRepositoryImpl, the authorization
          // interceptor, the refresher, MainFragment and DeleteAccountViewModel.
          return (T) new DataStoreAuthTokenStore(singletonCImpl.provideAppDataStoreProvider.get());

          case 9: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          // Builds the single app DataStore from the application context held by the stored
          // module; every store case (8, 10, 25, 30, 33) reads it through the cached provider.
          return (T) AppDataStoreModule_ProvideAppDataStoreFactory.provideAppDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.talvirio.inkco.data.device.local.DataStoreDeviceStore 
          // Device store over the shared DataStore; both AuthRepositoryImpl and
          // DeviceRepositoryImpl receive this same cached instance.
          return (T) new DataStoreDeviceStore(singletonCImpl.provideAppDataStoreProvider.get());

          case 11: // com.talvirio.inkco.data.device.repository.DeviceRepositoryImpl 
          // Reached only through the cached DeviceRepository binding; combines the authorized
          // DeviceApi, the shared device store and the application context.
          return (T) new DeviceRepositoryImpl(singletonCImpl.provideDeviceApiProvider.get(), singletonCImpl.dataStoreDeviceStoreProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.talvirio.inkco.data.device.api.DeviceApi 
          // DeviceApi comes from the authorized Retrofit of case 13.
          return (T) DeviceDataModule_Companion_ProvideDeviceApiFactory.provideDeviceApi(singletonCImpl.provideApiRetrofitProvider.get());

          case 13: // retrofit2.Retrofit 
          // Authorized Retrofit: shared Json plus the authorized OkHttp client of case 14.
          return (T) NetworkModule_ProvideApiRetrofitFactory.provideApiRetrofit(singletonCImpl.provideJsonProvider.get(), singletonCImpl.provideApiOkHttpClientProvider.get());

          case 14: // okhttp3.OkHttpClient 
          // Resolution of a DeviceRepository traced through here: case 11 needs DeviceApi (12),
          // which needs this Retrofit's client; building it creates the interceptor from the token
          // store (8, over DataStore 9) and the refresher (15, over the same store and Json 5),
          // then adds the logging interceptor (7).
          return (T) NetworkModule_ProvideApiOkHttpClientFactory.provideApiOkHttpClient(new CommonHeaderInterceptor(), singletonCImpl.authorizationInterceptor(), singletonCImpl.provideHttpLoggingInterceptorProvider.get());

          case 15: // com.talvirio.inkco.core.network.auth.AuthTokenRefresher 
          // Takes the token store and Json but no HTTP client from this component, which keeps the
          // authorized client from depending on itself.
          return (T) new AuthTokenRefresher(singletonCImpl.dataStoreAuthTokenStoreProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 16: // com.talvirio.inkco.feature.login.wechat.WeChatLoginManager 
          // Built from the application context only; cached so one manager is shared by
          // WXEntryActivity and LoginViewModel.
          return (T) new WeChatLoginManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.talvirio.inkco.data.device.mqtt.DeviceMqttMonitorImpl 
          // Shares the cached auth and device repositories with DeviceSyncManager, so both observe
          // the same repository state.
          return (T) new DeviceMqttMonitorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindAuthRepositoryProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get());

          case 18: // com.talvirio.inkco.data.album.repository.AlbumRepositoryImpl 
          // Cached; AlbumDetail, Album, Home and PhotoSelect ViewModels all receive this one
          // repository.
          return (T) new AlbumRepositoryImpl(singletonCImpl.provideAlbumApiProvider.get());

          case 19: // com.talvirio.inkco.data.album.api.AlbumApi 
          // AlbumApi also runs on the authorized Retrofit.
          return (T) AlbumDataModule_Companion_ProvideAlbumApiFactory.provideAlbumApi(singletonCImpl.provideApiRetrofitProvider.get());

          case 20: // com.talvirio.inkco.data.file.repository.FileStorageRepository 
          // Cached repository over the file storage API; shared by four ViewModels.
          return (T) new FileStorageRepository(singletonCImpl.provideFileStorageApiProvider.get());

          case 21: // com.talvirio.inkco.data.file.api.FileStorageApi 
          // Passes the module instance stored at build time together with the authorized Retrofit.
          return (T) FileDataModule_ProvideFileStorageApiFactory.provideFileStorageApi(singletonCImpl.fileDataModule, singletonCImpl.provideApiRetrofitProvider.get());

          case 22: // com.talvirio.inkco.image.processor.ImageProcessor 
          // Passes the stored ImageProcessorModule and the application context; cached, so preview
          // and photo-select screens share one processor.
          return (T) ImageProcessorModule_ProvideImageProcessorFactory.provideImageProcessor(singletonCImpl.imageProcessorModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 23: // com.talvirio.inkco.data.user.repository.UserRepositoryImpl 
          // Reached only through the cached UserRepository binding; uses the cached profile-store
          // binding, not the unscoped provider of case 25.
          return (T) new UserRepositoryImpl(singletonCImpl.provideUserApiProvider.get(), singletonCImpl.bindUserProfileStoreProvider.get());

          case 24: // com.talvirio.inkco.data.user.api.UserApi 
          // Builds the UserApi from the authorized Retrofit.
          return (T) UserDataModule_Companion_ProvideAuthApiFactory.provideAuthApi(singletonCImpl.provideApiRetrofitProvider.get());

          case 25: // com.talvirio.inkco.data.user.local.DataStoreUserProfileStore 
          // Reached only through the cached UserProfileStore binding; another store over the
          // shared DataStore.
          return (T) new DataStoreUserProfileStore(singletonCImpl.provideAppDataStoreProvider.get());

          case 26: // com.talvirio.inkco.device.provisioning.api.DeviceProvisioningManager 
          // Receives the one-element set from setOfProvisioningClient; cached, so search, Wi-Fi
          // selection, password and progress ViewModels drive the same manager.
          return (T) new DeviceProvisioningManager(singletonCImpl.setOfProvisioningClient());

          case 27: // com.talvirio.inkco.device.provisioning.espressif.EspBlufiProvisioningClient 
          // Needs only the application context; cached so the provisioning set always contains
          // this instance.
          return (T) new EspBlufiProvisioningClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // com.talvirio.inkco.data.device.local.WifiPasswordStore 
          // Built from the application context, not from the shared DataStore; cached and shared
          // by the Wi-Fi password and provisioning-progress ViewModels.
          return (T) new WifiPasswordStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // com.talvirio.inkco.device.ble.scanner.AndroidBleScanner 
          return (T) new AndroidBleScanner(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 30: // com.talvirio.inkco.data.settings.local.DataStoreAppSettingsStore 
          // Settings store over the shared DataStore; read by search, home, mine and photo-select
          // ViewModels.
          return (T) new DataStoreAppSettingsStore(singletonCImpl.provideAppDataStoreProvider.get());

          case 31: // com.talvirio.inkco.device.wifi.scanner.AndroidWifiNetworkScanner 
          return (T) new AndroidWifiNetworkScanner(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.talvirio.inkco.image.file.ImageFileManager 
          return (T) new ImageFileManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.talvirio.inkco.data.datastore.PrivacyAgreementStore 
          // Privacy store over the shared DataStore; its only consumer here is StartupViewModel.
          return (T) new PrivacyAgreementStore(singletonCImpl.provideAppDataStoreProvider.get());

          // Reached only if an id outside 0 to 33 is used; the AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds the retained-activity component; it needs a SavedStateHandleHolder but the component
   * itself does not keep it.
   */
  private static final class ActivityRetainedCBuilder implements InkcoApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected here with a NullPointerException; build() separately checks the value was
      // set.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public InkcoApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // Each build yields a new retained component that shares this builder's app-wide component.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds an activity component tied to one retained component, so ViewModel builders created
   * from the activity share that retained parent.
   */
  private static final class ActivityCBuilder implements InkcoApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public InkcoApplication_HiltComponents.ActivityC build() {
      // The Activity is required by the builder check, though the activity component keeps only
      // its parents.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component tied to its activity component; the fragment is checked for
   * presence but not kept by the component.
   */
  private static final class FragmentCBuilder implements InkcoApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public InkcoApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The new fragment component shares the activity's ViewModel factory and the app-wide
      // singletons.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds a view component scoped under a fragment; it carries all three parents so view-level
   * bindings could reach any of them.
   */
  private static final class ViewWithFragmentCBuilder implements InkcoApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public InkcoApplication_HiltComponents.ViewWithFragmentC build() {
      // A missing view fails here with an IllegalStateException rather than later during
      // injection.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds a view component directly under an activity, without a fragment parent.
   */
  private static final class ViewCBuilder implements InkcoApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public InkcoApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds a ViewModel component; both the SavedStateHandle and the ViewModelLifecycle must be set
   * before build().
   */
  private static final class ViewModelCBuilder implements InkcoApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public InkcoApplication_HiltComponents.ViewModelC build() {
      // Both checks run before construction, so a builder missing either value never produces a
      // component.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service component from the app-wide component alone; the Service is required but not
   * kept.
   */
  private static final class ServiceCBuilder implements InkcoApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public InkcoApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds its parent chain only; the view passed in is not stored and no bindings are declared
   * here.
   */
  private static final class ViewWithFragmentCImpl extends InkcoApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Per-fragment component; it delegates ViewModel factory lookups to its activity and injects
   * members into MainFragment.
   */
  private static final class FragmentCImpl extends InkcoApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Uses the activity's factory, so a fragment and its activity resolve ViewModels from the same
     * key set and builder type.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component as parent so views inside the fragment get the full chain.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Empty body: this fragment receives no field injection from the component.
     */
    @Override
    public void injectAlbumFragment(AlbumFragment arg0) {
    }

    @Override
    public void injectAlbumDestinationFragment(AlbumDestinationFragment arg0) {
    }

    @Override
    public void injectAlbumDetailFragment(AlbumDetailFragment arg0) {
    }

    @Override
    public void injectAlbumCreateDialog(AlbumCreateDialog arg0) {
    }

    @Override
    public void injectAlbumPhotoPreviewFragment(AlbumPhotoPreviewFragment arg0) {
    }

    @Override
    public void injectDeviceProvisioningProgressFragment(
        DeviceProvisioningProgressFragment arg0) {
    }

    @Override
    public void injectDeviceSearchFragment(DeviceSearchFragment arg0) {
    }

    @Override
    public void injectDeviceWifiSelectFragment(DeviceWifiSelectFragment arg0) {
    }

    @Override
    public void injectDeviceWifiPasswordFragment(DeviceWifiPasswordFragment arg0) {
    }

    @Override
    public void injectHomeFragment(HomeFragment arg0) {
    }

    @Override
    public void injectLoginFragment(LoginFragment arg0) {
    }

    @Override
    public void injectPhoneLoginDialogFragment(PhoneLoginDialogFragment arg0) {
    }

    /**
     * MainFragment is the fragment in this component with field injection; the work is done in the
     * helper below.
     */
    @Override
    public void injectMainFragment(MainFragment arg0) {
      injectMainFragment2(arg0);
    }

    @Override
    public void injectMineFragment(MineFragment arg0) {
    }

    @Override
    public void injectAboutUsFragment(AboutUsFragment arg0) {
    }

    @Override
    public void injectDeleteAccountFragment(DeleteAccountFragment arg0) {
    }

    @Override
    public void injectDeviceRenameDialog(DeviceRenameDialog arg0) {
    }

    @Override
    public void injectDeviceUnbindDialog(DeviceUnbindDialog arg0) {
    }

    @Override
    public void injectPersonalInfoFragment(PersonalInfoFragment arg0) {
    }

    @Override
    public void injectPhotoSelectFragment(PhotoSelectFragment arg0) {
    }

    @Override
    public void injectPhotoDeviceSelectDialog(PhotoDeviceSelectDialog arg0) {
    }

    @Override
    public void injectPhotoSelectDialog(PhotoSelectDialog arg0) {
    }

    @Override
    public void injectPhotoSendProgressFragment(PhotoSendProgressFragment arg0) {
    }

    @Override
    public void injectPhotoSendFragment(PhotoSendFragment arg0) {
    }

    @Override
    public void injectStartupFragment(StartupFragment arg0) {
    }

    @Override
    public void injectPrivacyAgreementDialog(PrivacyAgreementDialog arg0) {
    }

    @Override
    public void injectWebViewFragment(WebViewFragment arg0) {
    }

    @Override
    public void injectDialogFactory(DialogFactory arg0) {
    }

    /**
     * Injects four app-wide singletons, so MainFragment shares the refresher, token store, MQTT
     * monitor and sync manager with every other consumer.
     */
    private MainFragment injectMainFragment2(MainFragment instance) {
      MainFragment_MembersInjector.injectAuthTokenRefresher(instance, singletonCImpl.authTokenRefresherProvider.get());
      MainFragment_MembersInjector.injectAuthTokenStore(instance, singletonCImpl.dataStoreAuthTokenStoreProvider.get());
      MainFragment_MembersInjector.injectDeviceMqttMonitor(instance, singletonCImpl.deviceMqttMonitorImplProvider.get());
      MainFragment_MembersInjector.injectDeviceSyncManager(instance, singletonCImpl.deviceSyncManagerProvider.get());
      return instance;
    }
  }

  /**
   * Per-view component under an activity; it keeps its parents and declares no bindings.
   */
  private static final class ViewCImpl extends InkcoApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Per-activity component; it builds the ViewModel factory from the key set and a ViewModel
   * component builder, and injects the WeChat entry activity.
   */
  private static final class ActivityCImpl extends InkcoApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * The WeChat entry activity gets the shared WeChatLoginManager through the helper below.
     */
    @Override
    public void injectWXEntryActivity(WXEntryActivity arg0) {
      injectWXEntryActivity2(arg0);
    }

    /**
     * Empty body: MainActivity receives no field injection here.
     */
    @Override
    public void injectMainActivity(MainActivity arg0) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new factory with a fresh ViewModelCBuilder tied to this activity's
      // retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Wraps the string-keyed map so lookups by Class match against the class names used as keys.
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // New builder per call; every build() produces a separate ViewModel component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Registers the 18 ViewModel classes that can be created through the factory; the map is sized
     * to 18 to match the number of put calls.
     */
    Map<String, Boolean> keySetMapOfClassOfAndBooleanBuilder() {
      return MapBuilder.<String, Boolean>newMapBuilder(18).put(AlbumDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AlbumDetailViewModel_HiltModules.KeyModule.provide()).put(AlbumPhotoPreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AlbumPhotoPreviewViewModel_HiltModules.KeyModule.provide()).put(AlbumSyncViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AlbumSyncViewModel_HiltModules.KeyModule.provide()).put(AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AlbumViewModel_HiltModules.KeyModule.provide()).put(DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeleteAccountViewModel_HiltModules.KeyModule.provide()).put(DeviceProvisioningProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceProvisioningProgressViewModel_HiltModules.KeyModule.provide()).put(DeviceSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceSearchViewModel_HiltModules.KeyModule.provide()).put(DeviceWifiPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceWifiPasswordViewModel_HiltModules.KeyModule.provide()).put(DeviceWifiSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceWifiSelectViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MineViewModel_HiltModules.KeyModule.provide()).put(PersonalInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PersonalInfoViewModel_HiltModules.KeyModule.provide()).put(PhotoSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PhotoSelectViewModel_HiltModules.KeyModule.provide()).put(PhotoSendProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PhotoSendProgressViewModel_HiltModules.KeyModule.provide()).put(PhotoSendViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PhotoSendViewModel_HiltModules.KeyModule.provide()).put(StartupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StartupViewModel_HiltModules.KeyModule.provide()).build();
    }

    /**
     * Resolves the cached WeChat manager, the same object LoginViewModel receives.
     */
    private WXEntryActivity injectWXEntryActivity2(WXEntryActivity instance) {
      WXEntryActivity_MembersInjector.injectWeChatLoginManager(instance, singletonCImpl.weChatLoginManagerProvider.get());
      return instance;
    }
  }

  /**
   * Per-ViewModel component; its providers are unscoped, so each get() constructs a new ViewModel
   * while its dependencies come from the app-wide cache.
   */
  private static final class ViewModelCImpl extends InkcoApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Plain SwitchingProvider without DoubleCheck, so a second get() would build a second
     * AlbumDetailViewModel.
     */
    Provider<AlbumDetailViewModel> albumDetailViewModelProvider;

    Provider<AlbumPhotoPreviewViewModel> albumPhotoPreviewViewModelProvider;

    Provider<AlbumSyncViewModel> albumSyncViewModelProvider;

    Provider<AlbumViewModel> albumViewModelProvider;

    Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    Provider<DeviceProvisioningProgressViewModel> deviceProvisioningProgressViewModelProvider;

    Provider<DeviceSearchViewModel> deviceSearchViewModelProvider;

    Provider<DeviceWifiPasswordViewModel> deviceWifiPasswordViewModelProvider;

    Provider<DeviceWifiSelectViewModel> deviceWifiSelectViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<LoginViewModel> loginViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<MineViewModel> mineViewModelProvider;

    Provider<PersonalInfoViewModel> personalInfoViewModelProvider;

    Provider<PhotoSelectViewModel> photoSelectViewModelProvider;

    Provider<PhotoSendProgressViewModel> photoSendProgressViewModelProvider;

    Provider<PhotoSendViewModel> photoSendViewModelProvider;

    Provider<StartupViewModel> startupViewModelProvider;

    /**
     * Neither the SavedStateHandle nor the ViewModelLifecycle is kept; no ViewModel constructor in
     * this component takes them.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 17 match the cases of the nested SwitchingProvider one to one; changing an id
      // without its case would build the wrong ViewModel or hit the default error.
      this.albumDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.albumPhotoPreviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.albumSyncViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.albumViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.deviceProvisioningProgressViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.deviceSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.deviceWifiPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.deviceWifiSelectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.mineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.personalInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.photoSelectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.photoSendProgressViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.photoSendViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.startupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
    }

    /**
     * Answers Class lookups with the provider registered for that class name; a class not in the
     * map has no provider here.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty: no ViewModel here is created through an assisted factory.
      return Collections.<Class<?>, Object>emptyMap();
    }

    Map<String, javax.inject.Provider<ViewModel>> hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder(
        ) {
      // Each key name is paired with the provider of the same ViewModel; the raw cast lets each
      // typed provider stand for a provider of ViewModel.
      return MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(18).put(AlbumDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) albumDetailViewModelProvider)).put(AlbumPhotoPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) albumPhotoPreviewViewModelProvider)).put(AlbumSyncViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) albumSyncViewModelProvider)).put(AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) albumViewModelProvider)).put(DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deleteAccountViewModelProvider)).put(DeviceProvisioningProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deviceProvisioningProgressViewModelProvider)).put(DeviceSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deviceSearchViewModelProvider)).put(DeviceWifiPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deviceWifiPasswordViewModelProvider)).put(DeviceWifiSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deviceWifiSelectViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mineViewModelProvider)).put(PersonalInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) personalInfoViewModelProvider)).put(PhotoSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) photoSelectViewModelProvider)).put(PhotoSendProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) photoSendProgressViewModelProvider)).put(PhotoSendViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) photoSendViewModelProvider)).put(StartupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) startupViewModelProvider)).build();
    }

    /**
     * Per-ViewModel switch provider; it reaches the app-wide component to read cached repositories
     * and managers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case reads app-wide providers only, so ViewModels in different screens share the
        // same repositories, stores and managers.
        switch (id) {
          case 0: // com.talvirio.inkco.feature.album.detail.AlbumDetailViewModel 
          // Gets the shared album, device and file storage repositories.
          return (T) new AlbumDetailViewModel(singletonCImpl.albumRepositoryImplProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get(), singletonCImpl.fileStorageRepositoryProvider.get());

          case 1: // com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewViewModel 
          return (T) new AlbumPhotoPreviewViewModel(singletonCImpl.bindDeviceRepositoryProvider.get(), singletonCImpl.deviceSyncManagerProvider.get(), singletonCImpl.provideImageProcessorProvider.get());

          case 2: // com.talvirio.inkco.feature.album.AlbumSyncViewModel 
          // Built with no arguments; nothing from the graph is passed in.
          return (T) new AlbumSyncViewModel();

          case 3: // com.talvirio.inkco.feature.album.AlbumViewModel 
          return (T) new AlbumViewModel(singletonCImpl.albumRepositoryImplProvider.get(), singletonCImpl.bindUserRepositoryProvider.get());

          case 4: // com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel 
          return (T) new DeleteAccountViewModel(singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.dataStoreAuthTokenStoreProvider.get());

          case 5: // com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressViewModel 
          // The only ViewModel here that receives the application context directly, next to the
          // shared provisioning manager, device repository and password store.
          return (T) new DeviceProvisioningProgressViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.deviceProvisioningManagerProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get(), singletonCImpl.wifiPasswordStoreProvider.get());

          case 6: // com.talvirio.inkco.feature.device.search.DeviceSearchViewModel 
          return (T) new DeviceSearchViewModel(singletonCImpl.androidBleScannerProvider.get(), singletonCImpl.dataStoreAppSettingsStoreProvider.get(), singletonCImpl.deviceProvisioningManagerProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get());

          case 7: // com.talvirio.inkco.feature.device.wifi.password.DeviceWifiPasswordViewModel 
          return (T) new DeviceWifiPasswordViewModel(singletonCImpl.deviceProvisioningManagerProvider.get(), singletonCImpl.wifiPasswordStoreProvider.get());

          case 8: // com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectViewModel 
          return (T) new DeviceWifiSelectViewModel(singletonCImpl.androidWifiNetworkScannerProvider.get(), singletonCImpl.deviceProvisioningManagerProvider.get());

          case 9: // com.talvirio.inkco.feature.home.HomeViewModel 
          // Draws on five app-wide singletons, including the sync manager also used by the
          // application's foreground observer.
          return (T) new HomeViewModel(singletonCImpl.bindAuthRepositoryProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get(), singletonCImpl.deviceSyncManagerProvider.get(), singletonCImpl.albumRepositoryImplProvider.get(), singletonCImpl.dataStoreAppSettingsStoreProvider.get());

          case 10: // com.talvirio.inkco.feature.login.LoginViewModel 
          // The WeChat manager passed here is the instance WXEntryActivity receives, so login
          // state set through one is visible to the other.
          return (T) new LoginViewModel(singletonCImpl.bindAuthRepositoryProvider.get(), singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.weChatLoginManagerProvider.get());

          case 11: // com.talvirio.inkco.feature.main.MainViewModel 
          return (T) new MainViewModel();

          case 12: // com.talvirio.inkco.feature.mine.MineViewModel 
          return (T) new MineViewModel(singletonCImpl.bindAuthRepositoryProvider.get(), singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get(), singletonCImpl.dataStoreAppSettingsStoreProvider.get());

          case 13: // com.talvirio.inkco.feature.mine.personal.PersonalInfoViewModel 
          // Gets the cached UserProfileStore binding, the same store the shared UserRepositoryImpl
          // holds.
          return (T) new PersonalInfoViewModel(singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindAuthRepositoryProvider.get(), singletonCImpl.fileStorageRepositoryProvider.get(), singletonCImpl.bindUserProfileStoreProvider.get());

          case 14: // com.talvirio.inkco.feature.photo.PhotoSelectViewModel 
          // Takes seven app-wide singletons, the most of any ViewModel here, spanning album, user,
          // device, file, image processing, image files and settings.
          return (T) new PhotoSelectViewModel(singletonCImpl.albumRepositoryImplProvider.get(), singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get(), singletonCImpl.fileStorageRepositoryProvider.get(), singletonCImpl.provideImageProcessorProvider.get(), singletonCImpl.imageFileManagerProvider.get(), singletonCImpl.dataStoreAppSettingsStoreProvider.get());

          case 15: // com.talvirio.inkco.feature.photo.progress.PhotoSendProgressViewModel 
          return (T) new PhotoSendProgressViewModel(singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get(), singletonCImpl.deviceSyncManagerProvider.get());

          case 16: // com.talvirio.inkco.feature.photo.send.PhotoSendViewModel 
          return (T) new PhotoSendViewModel(singletonCImpl.fileStorageRepositoryProvider.get(), singletonCImpl.bindDeviceRepositoryProvider.get());

          case 17: // com.talvirio.inkco.feature.startup.StartupViewModel 
          return (T) new StartupViewModel(singletonCImpl.privacyAgreementStoreProvider.get());

          // Reached only for an id outside 0 to 17; the AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Survives configuration changes of its activity and owns one cached ActivityRetainedLifecycle;
   * activity and ViewModel builders are created from it.
   */
  private static final class ActivityRetainedCImpl extends InkcoApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The holder passed in is not stored; only the lifecycle provider is set up.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Cached, so repeated calls to getActivityRetainedLifecycle return one lifecycle object for
      // this retained component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity built from this returns a component whose ViewModel builders point back to
      // this retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // First call creates the lifecycle, later calls return the cached object.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Switch provider for retained-scope bindings; id 0 is the only valid id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from Hilt's own module factory and takes no inputs.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 fails with an AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component with no bindings of its own; it keeps the app-wide component and drops the
   * Service passed in.
   */
  private static final class ServiceCImpl extends InkcoApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }
}
