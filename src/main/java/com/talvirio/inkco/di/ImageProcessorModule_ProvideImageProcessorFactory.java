/*
 * Supplies an ImageProcessor by delegating to the provideImageProcessor method of a given
 * ImageProcessorModule instance, with the Context drawn from a provider each time get runs.
 */
package com.talvirio.inkco.di;

import android.content.Context;

import com.talvirio.inkco.image.processor.ImageProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ImageProcessorModule_ProvideImageProcessorFactory implements Factory<ImageProcessor> {
  private final ImageProcessorModule module;

  private final Provider<Context> contextProvider;

  private ImageProcessorModule_ProvideImageProcessorFactory(ImageProcessorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageProcessor get() {
    // The same module object passed to create serves every call.
    return provideImageProcessor(module, contextProvider.get());
  }

  public static ImageProcessorModule_ProvideImageProcessorFactory create(
      ImageProcessorModule module, Provider<Context> contextProvider) {
    return new ImageProcessorModule_ProvideImageProcessorFactory(module, contextProvider);
  }

  public static ImageProcessor provideImageProcessor(ImageProcessorModule instance,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null processor.
    return Preconditions.checkNotNullFromProvides(instance.provideImageProcessor(context));
  }
}
