/*
 * Configures Glide's caches when Glide reads this module: a disk cache in a folder under the app
 * cache directory, plus a memory cache and bitmap pool enlarged beyond the sizes Glide computes
 * for the device. No extra components are registered.
 */
package com.player.nanjing.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class CustomGlideModule implements GlideModule{

    /**
     * Disk cache limit in bytes: 50 * 1024 * 1024 = 52,428,800.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;//50MB

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        final File cacheDir = new File(context.getCacheDir(),"glide_discache");
        final MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        final int memoryCacheSize =  calculator.getMemoryCacheSize();
        final int bitmapPoolSize = calculator.getBitmapPoolSize();
        // The factory delays building the disk cache until Glide first asks for it, and reuses the
        // directory computed above.
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return DiskLruCacheWrapper.get(cacheDir, DISK_CACHE_SIZE);
            }
        });
        // Both sizes are multiplied by 1.2 and truncated to int; for example, a computed
        // 20,000,000 bytes becomes 24,000,000.
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * memoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * bitmapPoolSize)));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
