/*
 * Gathers the spec's entries into nine lists, each keeping its add calls' order and duplicates.
 * Every add method appends to one list, and one getter returns that same live list, so later adds
 * and any caller's edits show through. The method names do not always tell which list is meant, so
 * go by the field each touches.
 */
package com.vivo.unionsdk.check;

import java.util.ArrayList;

/** The integration spec read from the asset: entries the app must declare and entries it must not. */
public class ComponentRegistry {
    private final ArrayList<ActivityComponent> requiredActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> disabledActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> disabledFilterActivities = new ArrayList<>();
    private final ArrayList<ComponentInfo> disabledServices = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredReceivers = new ArrayList<>();
    private final ArrayList<MetaDataEntry> metaData = new ArrayList<>();
    private final ArrayList<String> disabledStrings = new ArrayList<>();
    private final ArrayList<String> disabledLayouts = new ArrayList<>();
    private final ArrayList<String> disabledDrawables = new ArrayList<>();

    /**
     * Required activities go here and come back from getIntentFilterActivities, not getActivities.
     */
    public void addActivity(ActivityComponent activity) {
        requiredActivities.add(activity);
    }

    public void addDisabledActivity(ActivityComponent activity) {
        disabledActivities.add(activity);
    }

    /**
     * Goes into the list that getNoFilterActivities returns.
     */
    public void addDisabledFilterComponent(ActivityComponent activity) {
        disabledFilterActivities.add(activity);
    }

    /**
     * Only services go here; it fills the list that getServices returns.
     */
    public void addDisabledComponent(ComponentInfo service) {
        disabledServices.add(service);
    }

    /**
     * Fills the required receivers that getReceivers returns.
     */
    public void addComponent(ComponentInfo receiver) {
        requiredReceivers.add(receiver);
    }

    /**
     * Entries keep their required value; getMetaDataEntries returns them in add order.
     */
    public void addMetaData(MetaDataEntry entry) {
        metaData.add(entry);
    }

    /**
     * String resource names; getStringResources returns them.
     */
    public void addDisabledName(String name) {
        disabledStrings.add(name);
    }

    /**
     * Layout resource names; getLayoutResources returns them.
     */
    public void addDisabledValue(String name) {
        disabledLayouts.add(name);
    }

    /**
     * Drawable resource names; getDrawableResources returns them.
     */
    public void addDisabledEntry(String name) {
        disabledDrawables.add(name);
    }

    /** Activities the app must not declare. */
    public ArrayList<ActivityComponent> getActivities() {
        return disabledActivities;
    }

    /** Activities the app must declare, with their intent filters and theme. */
    public ArrayList<ActivityComponent> getIntentFilterActivities() {
        return requiredActivities;
    }

    public ArrayList<ActivityComponent> getNoFilterActivities() {
        return disabledFilterActivities;
    }

    public ArrayList<ComponentInfo> getServices() {
        return disabledServices;
    }

    public ArrayList<ComponentInfo> getReceivers() {
        return requiredReceivers;
    }

    public ArrayList<MetaDataEntry> getMetaDataEntries() {
        return metaData;
    }

    public ArrayList<String> getStringResources() {
        return disabledStrings;
    }

    public ArrayList<String> getLayoutResources() {
        return disabledLayouts;
    }

    public ArrayList<String> getDrawableResources() {
        return disabledDrawables;
    }
}
