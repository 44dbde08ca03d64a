package app.launch.core.common.registry.provider;

import app.launch.core.common.registry.api.AdSlot;

/**
 * The launch service: a lifecycle service that tells a listener when the launch modules are loaded.
 */
public interface PathResolver extends LifecycleService {
    void attach(AdSlot adSlot);
}
