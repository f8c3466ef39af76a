package app.cache;

import app.resource.Resource;

/**
 * Transforms resources; also a {@link CacheKey}.
 *
 * @param <T> type of the resource which has to be transformed.
 */
public interface Transformation<T> extends CacheKey {
    /**
     * Transforms the given resource.
     *
     * @param glide - Glide object passed to the transformation
     * @param resource - The resource to transform
     * @param outWidth - Output width of the resource
     * @param outHeight - Output height of the resource
     *
     * @return The transformed resource.
     */
    Resource<T> transform(com.bumptech.glide.h_2 glide, Resource<T> resource, int outWidth, int outHeight);
}
