/*
 * Attaching follows a fixed order: the host's super call, then the wrapped component context, then
 * one injection reached via componentManager(), which builds its manager lazily. The context
 * wrapper, the manager and the injection flag are each set at most once per instance. Once
 * DeviceWifiPasswordFragment's call to super.onAttach returns, its injected fields are ready, and
 * the VB type passes unchanged to BaseFragment.
 */
package com.talvirio.inkco.feature.device.wifi.password;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import com.talvirio.inkco.core.base.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of DeviceWifiPasswordFragment: builds its fragment component, injects it on attach and hands its
 * by-viewModels() calls the Hilt ViewModel factory.
 */
public abstract class Hilt_DeviceWifiPasswordFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Volatile, so threads that read it without the lock in componentManager() see the manager fully
   * built.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_DeviceWifiPasswordFragment() {
    super();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Goes through super.getContext(), because the overridden getContext() calls this method and
      // would recurse forever.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // While detached, returns null without building a wrapper.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the base inflater on every call, so inflated views receive a context bound to this
    // fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // The null check repeated under the lock stops two threads that both saw null from each
      // creating a manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so the other onAttach overload (which can run in the same attach)
      // and later attaches skip it. A failed injection is not retried. The cast assumes this is a
      // DeviceWifiPasswordFragment.
      injected = true;
      ((DeviceWifiPasswordFragment_GeneratedInjector) this.generatedComponent()).injectDeviceWifiPasswordFragment(UnsafeCasts.<DeviceWifiPasswordFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // BaseFragment's factory is passed in as the fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
