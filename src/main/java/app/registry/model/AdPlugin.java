package app.registry.model;

/** A service type that AppConfig looks up in the registries; no implementation is registered. */
public interface AdPlugin {
}
