/*
 * Wires WXEntryActivity into Hilt. The constructor registers a context listener that runs inject()
 * inside ComponentActivity's onCreate, so injected fields are set by the time super.onCreate
 * returns to the subclass. componentManager() builds the activity component lazily, and
 * generatedComponent() exposes it to the injector cast. Under a Hilt application, onCreate takes a
 * SavedStateHandleHolder from the manager and fills it with this activity's creation extras, and
 * onDestroy clears it.
 */
package com.quatelio.timepouch.wxapi;

import android.content.Context;
import android.os.Bundle;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import androidx.activity.ComponentActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of WXEntryActivity: builds its activity component, injects it once its context is available
 * and hands its by-viewModels() calls the Hilt ViewModel factory.
 */
public abstract class Hilt_WXEntryActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so the unlocked first null check in componentManager() sees a fully built manager
   * made on another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_WXEntryActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Runs before the subclass body after super.onCreate, which is why subclasses can use
        // injected fields there.
        inject();
      }
    });
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Non-Hilt applications skip this, so the holder stays null and onDestroy has nothing to
    // clear.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder is refilled with this activity's default ViewModel creation extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking: the manager is created at most once even when several threads call
      // this.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes a repeated context-available callback a no-op.
    if (!injected) {
      injected = true;
      ((WXEntryActivity_GeneratedInjector) this.generatedComponent()).injectWXEntryActivity(UnsafeCasts.<WXEntryActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt ViewModels come from the component and all others from
    // super's factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
