/*
 * Declares four @Singleton configuration bindings (bus, image, cache and other) that the
 * CoreModule factories call into. Each method builds a new object with its default constructor,
 * and only the ImageConfig is changed: it is switched on before it is returned.
 */
package com.calsalia.easydev.di.module;

import com.calsalia.easydev.bus.BusConfig;
import com.calsalia.easydev.cache.CacheConfig;
import com.calsalia.easydev.image.support.ImageConfig;
import com.calsalia.easydev.other.OtherConfig;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class CoreModule {

    @Provides
    @Singleton
    BusConfig provideBus() {
        return new BusConfig();
    }

    @Provides
    @Singleton
    ImageConfig provideImageSupport() {
        ImageConfig i = new ImageConfig();
        // Image support starts enabled; the other configs keep whatever defaults their
        // constructors give.
        i.setEnabled(true);
        return i;
    }

    @Provides
    @Singleton
    CacheConfig provideCache() {
        return new CacheConfig();
    }

    @Provides
    @Singleton
    OtherConfig provideOther() {
        return new OtherConfig();
    }
}
