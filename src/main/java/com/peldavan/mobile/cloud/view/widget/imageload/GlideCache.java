/*
 * Glide module that sets global options: Glide prefers ARGB_8888 decoding, and its disk cache
 * lives in a GlideCache folder under external storage. Glide calls applyOptions while it builds
 * its singleton. It calls the factory's build later, when it first needs the disk cache, and the
 * folder is created only at that point.
 */
package com.peldavan.mobile.cloud.view.widget.imageload;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);//PREFER_ARGB_8888是24-bit color 24位有颜色
        String cachedir = Environment.getExternalStorageDirectory() + "/GlideCache";
        // Size limit, in bytes, handed to DiskLruCacheWrapper. Once the limit is reached, least
        // recently used entries are evicted.
        int maxsize = 100000000;
        builder.setDiskCache(new DiskLruCacheFactory(context, cachedir, maxsize));
    }


    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    public static class DiskLruCacheFactory implements DiskCache.Factory{
        String cachePath;
        int maxSize;
        private Context context;

        public DiskLruCacheFactory(Context context,String cachePath,int maxSize){
            this.cachePath=cachePath;
            this.maxSize = maxSize;
            this.context=context;
        }

        @Override
        public DiskCache build() {
            File cacheFile= new File(cachePath);//设置缓存的最终位置
            if(!cacheFile.exists())
                cacheFile.mkdirs();
            return DiskLruCacheWrapper.get(cacheFile,maxSize);
        }

    }
}
