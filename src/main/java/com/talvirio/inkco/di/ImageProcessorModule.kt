package com.talvirio.inkco.di

import android.content.Context
import com.talvirio.inkco.image.processor.ImageProcessor
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class ImageProcessorModule {
    /**
     * Singleton scope gives one shared instance, built on the application context rather than an
     * Activity.
     */
    @Provides
    @Singleton
    fun provideImageProcessor(
        @ApplicationContext context: Context,
    ): ImageProcessor {
        return ImageProcessor(context)
    }
}
