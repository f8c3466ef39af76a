package app.registry;

import collection.CompactMap;

import heartbeat.HeartbeatInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import keys.TypeKey;

import locale.LocaleTagProvider;
import locale.LocaleTagRecord;

/**
 * Maps a triple of classes to a provider. register never stores null, so a hit in providers always
 * yields a provider.
 */
public final class TypeRegistry
{
    public final CompactMap<TypeKey, LocaleTagProvider<?, ?, ?>> providers = new CompactMap<>();
    public final AtomicReference<TypeKey>                        keyRef =
            new AtomicReference<>();

    // Stored in place of a null provider when registering a key.
    public static final LocaleTagProvider<?,?,?> EMPTY_FACTORY;

    static
    {
        List records = Collections.singletonList(
                new LocaleTagRecord<>(
                        Object.class,
                        Object.class,
                        Object.class,
                        Collections.emptyList(),
                        new HeartbeatInfo(),
                        null
                )
        );
        // Built once at class load, so every null registration shares this single instance.
        EMPTY_FACTORY =
                new LocaleTagProvider<>(
                        Object.class,
                        Object.class,
                        Object.class,
                        records,
                        null
                );
    }

    public final void register(Class<?> type1, Class<?> type2, Class<?> type3,
            LocaleTagProvider<?,?,?> factory)
    {
        // Writes lock on the map itself, so any other reader or writer of providers must hold the
        // same monitor.
        synchronized(providers)
        {
            providers.put(new TypeKey(type1, type2, type3),
                    factory == null ? EMPTY_FACTORY : factory);
        }
    }
}
