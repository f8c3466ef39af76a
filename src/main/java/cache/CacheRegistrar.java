/*
 * Builds a HeartbeatController from the dependency container, passing it the Android context, the
 * app instance's key, the set of registered HeartbeatInfo objects and a provider for
 * InfoPublisher.
 */
package cache;

import android.content.Context;

import components.DependencyContainer;
import components.InstanceFactory;

import core.AppInstance;

import platform.InfoPublisher;

import providers.DeferredValue;
import providers.ValueProvider;

public final class CacheRegistrar implements InstanceFactory, DeferredValue.Handler {
    @Override
    public final Object create(DependencyContainer container) {
        return new HeartbeatController(container.get(Context.class), container.get(AppInstance.class).getKey(), container.getSet(HeartbeatInfo.class), container.getProvider(InfoPublisher.class));
    }

    @Override
    public final void handle(ValueProvider provider) {
    }
}
