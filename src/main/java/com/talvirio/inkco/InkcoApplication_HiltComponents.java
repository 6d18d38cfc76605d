/*
 * Describes the application's dependency-injection graph for Dagger and Hilt: one root component,
 * SingletonC, and seven subcomponents nested under it. Each small builder module names one
 * subcomponent, which lets the component installing that module hand out the child's Builder.
 * Hilt's runtime managers fetch those builders through the entry-point interfaces each component
 * implements, so control flows root, activity-retained, activity, fragment, view-with-fragment,
 * with service, view-model and view branches off the side. Module lists fix which bindings each
 * scope sees, and the injector interfaces a component implements fix which Android classes it can
 * inject.
 */
package com.talvirio.inkco;

import com.quatelio.timepouch.wxapi.WXEntryActivity_GeneratedInjector;
import com.talvirio.inkco.core.network.di.NetworkModule;
import com.talvirio.inkco.data.album.di.AlbumDataModule;
import com.talvirio.inkco.data.auth.di.AuthDataModule;
import com.talvirio.inkco.data.auth.di.AuthTokenStoreModule;
import com.talvirio.inkco.data.datastore.AppDataStoreModule;
import com.talvirio.inkco.data.device.di.DeviceDataModule;
import com.talvirio.inkco.data.device.di.DeviceMqttModule;
import com.talvirio.inkco.data.device.di.DeviceStorageModule;
import com.talvirio.inkco.data.file.di.FileDataModule;
import com.talvirio.inkco.data.settings.di.AppSettingsStoreModule;
import com.talvirio.inkco.data.user.di.UserDataModule;
import com.talvirio.inkco.data.user.di.UserProfileStoreModule;
import com.talvirio.inkco.device.ble.di.BleModule;
import com.talvirio.inkco.device.provisioning.di.ProvisioningModule;
import com.talvirio.inkco.device.wifi.di.WifiScannerModule;
import com.talvirio.inkco.di.ImageProcessorModule;
import com.talvirio.inkco.feature.album.AlbumFragment_GeneratedInjector;
import com.talvirio.inkco.feature.album.AlbumSyncViewModel_HiltModules;
import com.talvirio.inkco.feature.album.AlbumViewModel_HiltModules;
import com.talvirio.inkco.feature.album.destination.AlbumDestinationFragment_GeneratedInjector;
import com.talvirio.inkco.feature.album.detail.AlbumDetailFragment_GeneratedInjector;
import com.talvirio.inkco.feature.album.detail.AlbumDetailViewModel_HiltModules;
import com.talvirio.inkco.feature.album.dialog.AlbumCreateDialog_GeneratedInjector;
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewFragment_GeneratedInjector;
import com.talvirio.inkco.feature.album.preview.AlbumPhotoPreviewViewModel_HiltModules;
import com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressFragment_GeneratedInjector;
import com.talvirio.inkco.feature.device.provisioning.DeviceProvisioningProgressViewModel_HiltModules;
import com.talvirio.inkco.feature.device.search.DeviceSearchFragment_GeneratedInjector;
import com.talvirio.inkco.feature.device.search.DeviceSearchViewModel_HiltModules;
import com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectFragment_GeneratedInjector;
import com.talvirio.inkco.feature.device.wifi.DeviceWifiSelectViewModel_HiltModules;
import com.talvirio.inkco.feature.device.wifi.password.DeviceWifiPasswordFragment_GeneratedInjector;
import com.talvirio.inkco.feature.device.wifi.password.DeviceWifiPasswordViewModel_HiltModules;
import com.talvirio.inkco.feature.home.HomeFragment_GeneratedInjector;
import com.talvirio.inkco.feature.home.HomeViewModel_HiltModules;
import com.talvirio.inkco.feature.login.LoginFragment_GeneratedInjector;
import com.talvirio.inkco.feature.login.LoginViewModel_HiltModules;
import com.talvirio.inkco.feature.login.dailog.PhoneLoginDialogFragment_GeneratedInjector;
import com.talvirio.inkco.feature.main.MainFragment_GeneratedInjector;
import com.talvirio.inkco.feature.main.MainViewModel_HiltModules;
import com.talvirio.inkco.feature.mine.MineFragment_GeneratedInjector;
import com.talvirio.inkco.feature.mine.MineViewModel_HiltModules;
import com.talvirio.inkco.feature.mine.about.AboutUsFragment_GeneratedInjector;
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountFragment_GeneratedInjector;
import com.talvirio.inkco.feature.mine.deletion.DeleteAccountViewModel_HiltModules;
import com.talvirio.inkco.feature.mine.dialog.DeviceRenameDialog_GeneratedInjector;
import com.talvirio.inkco.feature.mine.dialog.DeviceUnbindDialog_GeneratedInjector;
import com.talvirio.inkco.feature.mine.personal.PersonalInfoFragment_GeneratedInjector;
import com.talvirio.inkco.feature.mine.personal.PersonalInfoViewModel_HiltModules;
import com.talvirio.inkco.feature.photo.PhotoSelectFragment_GeneratedInjector;
import com.talvirio.inkco.feature.photo.PhotoSelectViewModel_HiltModules;
import com.talvirio.inkco.feature.photo.dialog.PhotoDeviceSelectDialog_GeneratedInjector;
import com.talvirio.inkco.feature.photo.dialog.PhotoSelectDialog_GeneratedInjector;
import com.talvirio.inkco.feature.photo.progress.PhotoSendProgressFragment_GeneratedInjector;
import com.talvirio.inkco.feature.photo.progress.PhotoSendProgressViewModel_HiltModules;
import com.talvirio.inkco.feature.photo.send.PhotoSendFragment_GeneratedInjector;
import com.talvirio.inkco.feature.photo.send.PhotoSendViewModel_HiltModules;
import com.talvirio.inkco.feature.startup.StartupFragment_GeneratedInjector;
import com.talvirio.inkco.feature.startup.StartupViewModel_HiltModules;
import com.talvirio.inkco.feature.startup.dialog.PrivacyAgreementDialog_GeneratedInjector;
import com.talvirio.inkco.feature.web.WebViewFragment_GeneratedInjector;
import com.talvirio.inkco.utils.DialogFactory_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Serves only as a namespace for the nested components and modules Dagger reads; the private
 * constructor keeps it from being instantiated.
 */
public final class InkcoApplication_HiltComponents {
  private InkcoApplication_HiltComponents() {
  }

  /**
   * Root component: bindings from every module here, including the data, device, network and store
   * modules, are visible to all subcomponents below. Only ActivityRetainedCBuilderModule and
   * ServiceCBuilderModule are installed here, so ActivityRetainedC and ServiceC are its only
   * direct children. It carries both the jakarta and javax Singleton annotations, so bindings
   * scoped with either form can live here. It implements InkcoApplication_GeneratedInjector plus
   * the entry points through which the retained and service builders are fetched.
   */
  @Component(
      modules = {
          AlbumDataModule.class,
          AppDataStoreModule.class,
          AppSettingsStoreModule.class,
          ApplicationContextModule.class,
          AuthDataModule.class,
          AuthTokenStoreModule.class,
          BleModule.class,
          DeviceDataModule.class,
          DeviceMqttModule.class,
          DeviceStorageModule.class,
          FileDataModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ImageProcessorModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class,
          ProvisioningModule.class,
          UserDataModule.class,
          UserProfileStoreModule.class,
          WifiScannerModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements InkcoApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installed in ActivityRetainedC rather than the root, which makes ViewModelC a child of the
   * retained scope and lets view models use its bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * The Builder parameter already extends ViewModelComponentBuilder, so this Binds method is
     * only an alias: anything asking for the library builder type receives Dagger's builder for
     * ViewModelC. Dagger reads the signature and never calls it; the same holds for each Binds
     * method below.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in SingletonC; the root's ActivityRetainedComponentBuilderEntryPoint is how this
   * builder is reached at runtime.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so a service's component sits directly under the root beside the
   * activity branch and sees no activity, fragment or view bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityC, whose ViewComponentBuilderEntryPoint exposes this builder, so plain
   * views get components under an activity.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every ActivityC is built from a retained component and
   * inherits its bindings; the ActivityComponentBuilderEntryPoint there exposes this builder.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityC and exposed by its FragmentComponentBuilderEntryPoint, which places
   * fragment components under activity ones.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, making ViewWithFragmentC the deepest level of the tree.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Leaf of the fragment branch: it installs no modules and implements no injector, so it offers
   * only what FragmentC and the components above it bind.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending the library builder is what lets the Binds alias in ViewWithFragmentCBuilderModule
     * type-check; the same holds for each Builder below.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Implements one injector interface for each fragment or dialog that receives injected members,
   * plus DialogFactory_GeneratedInjector. A class whose injector is not listed here has no inject
   * method on any fragment component. Its single module adds the ViewWithFragmentC child, and
   * ViewWithFragmentComponentBuilderEntryPoint exposes that child's builder.
   * DefaultViewModelFactories.FragmentEntryPoint lets fragments obtain their default view-model
   * factory.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements AlbumFragment_GeneratedInjector,
      AlbumDestinationFragment_GeneratedInjector,
      AlbumDetailFragment_GeneratedInjector,
      AlbumCreateDialog_GeneratedInjector,
      AlbumPhotoPreviewFragment_GeneratedInjector,
      DeviceProvisioningProgressFragment_GeneratedInjector,
      DeviceSearchFragment_GeneratedInjector,
      DeviceWifiSelectFragment_GeneratedInjector,
      DeviceWifiPasswordFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      PhoneLoginDialogFragment_GeneratedInjector,
      MainFragment_GeneratedInjector,
      MineFragment_GeneratedInjector,
      AboutUsFragment_GeneratedInjector,
      DeleteAccountFragment_GeneratedInjector,
      DeviceRenameDialog_GeneratedInjector,
      DeviceUnbindDialog_GeneratedInjector,
      PersonalInfoFragment_GeneratedInjector,
      PhotoSelectFragment_GeneratedInjector,
      PhotoDeviceSelectDialog_GeneratedInjector,
      PhotoSelectDialog_GeneratedInjector,
      PhotoSendProgressFragment_GeneratedInjector,
      PhotoSendFragment_GeneratedInjector,
      StartupFragment_GeneratedInjector,
      PrivacyAgreementDialog_GeneratedInjector,
      WebViewFragment_GeneratedInjector,
      DialogFactory_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no modules or injectors; it adds no bindings of its own to what the
   * activity scope offers.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Injects WXEntryActivity, whose injector lives in another package, and MainActivity. Its
   * modules add Hilt's activity bindings and default view-model factories, plus the builder
   * modules for FragmentC and ViewC, whose builders the two builder entry points expose.
   * HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint reaches the ViewModelC builder,
   * which is installed one level up in ActivityRetainedC and so is visible here.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements WXEntryActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the KeyModule half of each view model's generated module, while ViewModelC holds the
   * BindsModule half. Both lists name the same eighteen view models, so adding one means editing
   * both. It also installs the retained-lifecycle and SavedStateHandle modules and the builder
   * modules for ActivityC and ViewModelC, making it the parent of both.
   */
  @Subcomponent(
      modules = {
          AlbumDetailViewModel_HiltModules.KeyModule.class,
          AlbumPhotoPreviewViewModel_HiltModules.KeyModule.class,
          AlbumSyncViewModel_HiltModules.KeyModule.class,
          AlbumViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          DeviceProvisioningProgressViewModel_HiltModules.KeyModule.class,
          DeviceSearchViewModel_HiltModules.KeyModule.class,
          DeviceWifiPasswordViewModel_HiltModules.KeyModule.class,
          DeviceWifiSelectViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MineViewModel_HiltModules.KeyModule.class,
          PersonalInfoViewModel_HiltModules.KeyModule.class,
          PhotoSelectViewModel_HiltModules.KeyModule.class,
          PhotoSendProgressViewModel_HiltModules.KeyModule.class,
          PhotoSendViewModel_HiltModules.KeyModule.class,
          StartupViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules or injectors, so services see only root bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule half of each view model's generated module together with Hilt's
   * view-model module. The builder comes from ActivityRetainedC, and once it has built this
   * component, HiltViewModelFactory.ViewModelFactoriesEntryPoint is how the factory reads the
   * view-model bindings out of it.
   */
  @Subcomponent(
      modules = {
          AlbumDetailViewModel_HiltModules.BindsModule.class,
          AlbumPhotoPreviewViewModel_HiltModules.BindsModule.class,
          AlbumSyncViewModel_HiltModules.BindsModule.class,
          AlbumViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          DeviceProvisioningProgressViewModel_HiltModules.BindsModule.class,
          DeviceSearchViewModel_HiltModules.BindsModule.class,
          DeviceWifiPasswordViewModel_HiltModules.BindsModule.class,
          DeviceWifiSelectViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MineViewModel_HiltModules.BindsModule.class,
          PersonalInfoViewModel_HiltModules.BindsModule.class,
          PhotoSelectViewModel_HiltModules.BindsModule.class,
          PhotoSendProgressViewModel_HiltModules.BindsModule.class,
          PhotoSendViewModel_HiltModules.BindsModule.class,
          StartupViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }
}
