package app.cache;

import app.resource.Resource;

/**
 * An {@link Encoder} for resources that also reports its {@link EncodeStrategy}
 * for the given options.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    /**
     * Lets the encoder choose how a resource is stored, depending on the given options.
     */
    EncodeStrategy getEncodeStrategy(Options options);
}
