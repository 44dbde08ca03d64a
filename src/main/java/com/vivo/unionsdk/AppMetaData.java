/*
 * Collects a package's declared entries into maps keyed by each entry's name, so a later entry
 * with the same name replaces the earlier one. Activities, receivers, services and other names
 * each get their own map, while meta-data is a single Bundle that each addMetaBundle call
 * replaces. The getters hand out the live maps themselves, not copies.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.check.ActivityComponent;
import com.vivo.unionsdk.check.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/** What the installed package declares: activities, receivers, services, other names, meta-data. */
public class AppMetaData {
    private final Map<String, ActivityComponent> activities = new HashMap<>();
    private final Map<String, ComponentInfo> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> names = new HashMap<>();
    private Bundle metaData;

    public void addActivity(ActivityComponent activity) {
        activities.put(activity.getName(), activity);
    }

    /** Receivers, which the package parser keeps as activities. */
    public void addSecondaryActivity(ActivityComponent receiver) {
        receivers.put(receiver.getName(), receiver);
    }

    public void addService(ComponentInfo service) {
        services.put(service.getName(), service);
    }

    public void addPackageName(ComponentInfo name) {
        names.put(name.getName(), name);
    }

    public void addMetaBundle(Bundle bundle) {
        metaData = bundle;
    }

    public Map<String, ActivityComponent> getActivityMap() {
        return activities;
    }

    /**
     * Returns the very same map as getActivityMap; no separate map of activities with intent
     * filters is kept.
     */
    public Map<String, ActivityComponent> getIntentActivityMap() {
        return activities;
    }

    public Map<String, ComponentInfo> getReceiverMap() {
        return receivers;
    }

    public Map<String, ComponentInfo> getServiceMap() {
        return services;
    }

    public Bundle getMetaDataBundle() {
        return metaData;
    }
}
