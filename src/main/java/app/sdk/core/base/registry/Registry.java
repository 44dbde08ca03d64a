package app.sdk.core.base.registry;

import app.sdk.core.base.registry.stats.Statistics;

/** The registered services of the SDK layer: the statistics service, when one is registered. */
public class Registry {
    public static Statistics statistics;
}
