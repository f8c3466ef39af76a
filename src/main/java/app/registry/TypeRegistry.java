/*
 * Maps a triple of classes to a Glide LoadPath, and register is the only writer. A null provider
 * is replaced by a shared placeholder path, so a registered key never maps to null and can be told
 * apart from an unregistered key, for which ArrayMap.get returns null.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;


public final class TypeRegistry
{
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> providers = new ArrayMap<>();
    public final AtomicReference<MultiClassKey>                        keyRef =
            new AtomicReference<>();

    // Stored in place of a null provider when registering a key.
    public static final LoadPath<?,?,?> EMPTY_FACTORY;

    static
    {
        // The placeholder uses Object for all three types, with one decode path that has no
        // decoders and a UnitTranscoder.
        List records = Collections.singletonList(
                new DecodePath<>(
                        Object.class,
                        Object.class,
                        Object.class,
                        Collections.emptyList(),
                        new UnitTranscoder(),
                        null
                )
        );
        EMPTY_FACTORY =
                new LoadPath<>(
                        Object.class,
                        Object.class,
                        Object.class,
                        records,
                        null
                );
    }

    public final void register(Class<?> type1, Class<?> type2, Class<?> type3,
            LoadPath<?,?,?> factory)
    {
        // ArrayMap is not thread-safe, so writes lock on the map itself.
        synchronized(providers)
        {
            providers.put(new MultiClassKey(type1, type2, type3),
                    factory == null ? EMPTY_FACTORY : factory);
        }
    }
}
