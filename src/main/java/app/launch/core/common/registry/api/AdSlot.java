package app.launch.core.common.registry.api;

/**
 * Told once the launch modules are loaded.
 */
public interface AdSlot {
    void onReady();
}
