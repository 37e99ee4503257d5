/*
 * Static helpers that wrap Glide's request builder. Each one picks a placeholder and error
 * drawable, an optional fixed size, an optional transform, and a cache policy, then loads into the
 * given ImageView. DiskCacheStrategy.RESULT stores the final resized and transformed image, so a
 * repeat load of the same URL at the same size skips decoding. pause and resume act on the request
 * manager that Glide.with returns for the given context, or for MyApp.mContext when that context
 * is null.
 */
package com.peldavan.mobile.cloud.view.widget.imageload;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.image.GlideCircleTransform;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 用于加载网络图片
 *
 */

public class ImageLoadUtil {
    //整个程序默认
    public static int mDefaultResId = R.drawable.bg_default_gray;
    /**
     * These defaults are public, static and not final. Overloads that take no defaultResId read
     * them at call time, so reassigning them changes later loads.
     */
    public static int mDefaultResIdCircle = R.drawable.bg_default_circle;

    /**加载默认，普通图片*/
    public static void loadImage(Context context, String imageUrl, ImageView imageView){
        Glide.with(context).load(imageUrl).placeholder(mDefaultResId).error(mDefaultResId).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
    /**加载默认，普通图片，指定大小*/
    public static void loadImage(Context context, String imageUrl,int w,int h, ImageView imageView){
        // override fixes the decode size in pixels. RESULT caches the resized output, so the same
        // URL at a different w and h is a separate disk entry.
        Glide.with(context).load(imageUrl).placeholder(mDefaultResId).error(mDefaultResId).override(w,h).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
    /**加载指定默认图片，普通图片*/
    public static void loadImageDefault(Context context, String imageUrl,ImageView imageView,int defaultResId){
        // No diskCacheStrategy is set here, so Glide's default disk caching applies.
        Glide.with(context).load(imageUrl).placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    /**加载圆角圆圈*/
    public static void loadImageCircle(Context context, String imageUrl, ImageView imageView){
        loadImageCircle(context,imageUrl,imageView,mDefaultResIdCircle);
    }
    /**加载圆角圆圈*/
    public static void loadImageCircle(Context context, String imageUrl, int width, int height, ImageView imageView){
        loadImageCircle(context,imageUrl,width,height,imageView,mDefaultResIdCircle);
    }
    public static void loadImageCircle(Context context, String imageUrl, int width, int height, ImageView imageView, int defaultResId){
        // override runs before the circle transform, so the circle is cut from the bitmap already
        // resized to width by height.
        Glide.with(context).load(imageUrl).placeholder(defaultResId).error(defaultResId).override(width, height).bitmapTransform(new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
    public static void loadImageCircle(Context context, String imageUrl, ImageView imageView,int defaultResId){
        // With no override, Glide sizes the image from the ImageView's measured size before it
        // applies the circle transform.
        Glide.with(context).load(imageUrl).placeholder(defaultResId).error(defaultResId).bitmapTransform(new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.RESULT) .into(imageView);
    }
    /**加载圆角圆圈*/
    public static void loadImageCircle(Context context, String imageUrl, ImageView imageView, int borderWidth, int borderColor){
        loadImageCircle(context,imageUrl,imageView,mDefaultResIdCircle,borderWidth,borderColor);
    }
    public static void loadImageCircle(Context context, String imageUrl, ImageView imageView,int defaultResId, int borderWidth, int borderColor){
        // Only this overload maps 0 to the circle default. For example, (ctx, url, iv, 0, 2,
        // color) shows bg_default_circle, while the other overloads pass 0 through to Glide
        // unchanged.
        defaultResId=defaultResId==0?mDefaultResIdCircle:defaultResId;
        Glide.with(context).load(imageUrl).placeholder(defaultResId).error(defaultResId).bitmapTransform(new GlideCircleTransform(context,borderWidth,borderColor)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * 不使用内存和磁盘缓存加载
     * @param context
     * @param imageUrl
     * @param imageView
     * @param defaultResId
     */
    public static void loadImageCache(Context context, String imageUrl,ImageView imageView,int defaultResId){
        // Skipping the memory cache and using DiskCacheStrategy.NONE makes every call fetch from
        // the source again. This suits URLs whose content changes while the address stays the
        // same.
        Glide.with(context).load(imageUrl).placeholder(defaultResId).error(defaultResId).skipMemoryCache( true ).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }
    /**加载动图*/
    public static void loadImageCache(Context context, String imageUrl, ImageView imageView, boolean isLoop, int id){
        // asGif makes Glide decode the source as a GIF. This overload sets no placeholder, error
        // drawable or cache policy, and it does not read isLoop or id.
        Glide.with(context).load(imageUrl).asGif().into(imageView);
    }

    public static void pause(Context context){
        // pause and resume should get the same context, or both null, so they reach the same
        // request manager. If both the argument and MyApp.mContext are null, the call does
        // nothing.
        context=context==null?MyApp.mContext:context;
        if(context==null)
            return;
        // The isPaused check makes repeated pause calls no-ops.
        if(!Glide.with(context).isPaused())
            Glide.with(context).pauseRequests();
    }

    public static void resume(Context context){
        context=context==null?MyApp.mContext:context;
        if(context==null)
            return;
        // Resumes only a manager that is paused, so calling resume without an earlier pause
        // changes nothing.
        if(Glide.with(context).isPaused())
            Glide.with(context).resumeRequests();
    }

    public static void loadImageCircleLocal(Context context,String path,ImageView imageView){
        // A null or empty path loads nothing, clears the view's earlier image and sets the default
        // gray drawable as the background.
        if(!TextUtils.isEmpty(path))
        {
            String url="file://"+path;
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .into(imageView);
        }
        else {
            // Clearing first also cancels any pending load into this view, so a late result cannot
            // replace the default background.
            Glide.clear(imageView);
            imageView.setBackgroundResource(mDefaultResId);
        }
    }

    /**
     * RESULT caches the blurred output, so the blur is computed once per URL and size and not on
     * every display.
     */
    public static void loadImageBlur(Context context,String imageUrl,ImageView imageView){
        // BlurTransformation with radius 5; glide-transformations 1.0.6 takes Glide's bitmap pool
        // and blurs at full resolution without downscaling first.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(mDefaultResId)
                .error(mDefaultResId)
                .bitmapTransform(new BlurTransformation(context, Glide.get(context).getBitmapPool(), 5))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }
}
