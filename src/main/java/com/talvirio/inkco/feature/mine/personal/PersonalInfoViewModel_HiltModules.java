/*
 * Registers PersonalInfoViewModel in two maps keyed by its class. BindsModule contributes the
 * injected instance under the ViewModel type. KeyModule contributes a Boolean under the same key,
 * and that Boolean is always true.
 */
package com.talvirio.inkco.feature.mine.personal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PersonalInfoViewModel_HiltModules {
  private PersonalInfoViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PersonalInfoViewModel.class)
    public abstract ViewModel binds(PersonalInfoViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PersonalInfoViewModel.class)
    public static boolean provide() {
      // This is a constant with no inputs, so the entry is true wherever the module is installed.
      return true;
    }
  }
}
