package app.cache;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Transforms resources; also a {@link Key}.
 *
 * @param <T> type of the resource which has to be transformed.
 */
public interface Transformation<T> extends Key {
    /**
     * Transforms the given resource.
     *
     * @param context - Context passed to the transformation
     * @param resource - The resource to transform
     * @param outWidth - Output width of the resource
     * @param outHeight - Output height of the resource
     *
     * @return The transformed resource.
     */
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
