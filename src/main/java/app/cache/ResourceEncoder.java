package app.cache;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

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
