/*
 * Hilt module that builds one ImageProcessor from the application context and shares that single
 * instance with every injection site in the singleton component.
 */
package com.talvirio.inkco.di

import android.content.Context
import com.talvirio.inkco.image.processor.ImageProcessor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ImageProcessorModule {
    @Provides
    @Singleton
    fun provideImageProcessor(
        @ApplicationContext context: Context,
    ): ImageProcessor {
        return ImageProcessor(context)
    }
}
