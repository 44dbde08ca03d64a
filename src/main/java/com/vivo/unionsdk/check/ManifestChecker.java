/*
 * Checks, in the background, that a component list parsed from an asset file agrees with the app's
 * installed package information, then reports the outcome on the main thread. runChecks opens the
 * asset, buffers it with readStream, hands the bytes to ManifestParser and loads AppMetaData
 * through PackageInfoReader. Only when both loads succeed do the per-area checks run, in a fixed
 * order, and each appends messages to the shared errors list. reportResults joins those messages
 * and logs them, and it throws IllegalArgumentException when the list is non-empty, so any
 * collected error surfaces on the thread that runs onPostExecute.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.AppMetaData;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.JsonUtils;
import com.vivo.unionsdk.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import protect.strings.codec.runtime.decode.StringDecoder2;
import protect.strings.codec.runtime.decode.StringDecoder;

/**
 * AsyncTask with no parameter, progress or result values; all output flows through the errors
 * field, which doInBackground fills and onPostExecute reads, relying on AsyncTask running those
 * two calls in that order.
 */
public class ManifestChecker extends AsyncTask<Void, Void, Void> {
    /**
     * Holds one message per failed check, in the order the checks run; nothing in this class
     * clears it, so a second call to runChecks on the same instance appends to the earlier
     * messages.
     */
    private ArrayList<String> errors = new ArrayList();
    private Context context;

    public ManifestChecker(Context context) {
        // Keeps the application context rather than the caller's, so the task holds no reference
        // to a short-lived component while it runs; a null context throws NullPointerException
        // here.
        this.context = context.getApplicationContext();
    }

    /**
     * Compares the meta-data entries the registry requires with the app's meta-data Bundle. When
     * the registry lists none, nothing is checked; when the Bundle is null, every entry is
     * reported; otherwise an entry is reported when its key is missing or empty, or when it has a
     * non-empty expected value that differs from the Bundle's string.
     */
    private void checkMetaData(ComponentRegistry registry, AppMetaData metaData) {
        String metaDataName;
        ArrayList<MetaDataEntry> metaDataEntries = registry.getMetaDataEntries();
        Bundle metaBundle = metaData.getMetaDataBundle();
        if (!metaDataEntries.isEmpty()) {
            if (metaBundle == null) {
                for (MetaDataEntry entry : metaDataEntries) {
                    // Each entry is cast to ComponentInfo only to read its name, so this branch
                    // requires the registry's entries to be ComponentInfo at runtime or it throws
                    // ClassCastException.
                    ComponentInfo componentInfo = (ComponentInfo) entry;
                    this.errors.add(StringDecoder2.decode(new byte[0], 97) + componentInfo.getName());
                }
            } else {
                String value;
                for (MetaDataEntry entry2 : metaDataEntries) {
                    metaDataName = entry2.getName();
                    value = entry2.getValue();
                    // Bundle.getString returns null both for an absent key and for a key whose
                    // value is not a String, so a numeric meta-data value counts as missing here.
                    String pkgEntryValue = metaBundle.getString(metaDataName);
                    if (TextUtils.isEmpty(pkgEntryValue)) {
                        ArrayList arrayList = this.errors;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(StringDecoder.decode(new byte[0], 78));
                        stringBuilder.append(metaDataName);
                        arrayList.add(stringBuilder.toString());
                    } else if (!TextUtils.isEmpty(value)) {
                        if (!value.equals(pkgEntryValue)) {
                            ArrayList arrayList2 = this.errors;
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append(StringDecoder.decode(new byte[0], 250));
                            stringBuilder2.append(metaDataName);
                            arrayList2.add(stringBuilder2.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up each registry activity by name in the package's activity map and adds a message for
     * every name found there; names absent from the map add nothing.
     */
    private void checkActivities(ComponentRegistry registry, AppMetaData metaData) {
        Map<String, ActivityComponent> activityEntryMap = metaData.getActivityMap();
        for (ActivityComponent entry : registry.getActivities()) {
            String activityName = entry.getName();
            ActivityComponent entryFromPkg = (ActivityComponent) activityEntryMap.get(activityName);
            if (entryFromPkg != null) {
                ArrayList arrayList = this.errors;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[0], 70));
                stringBuilder.append(activityName);
                arrayList.add(stringBuilder.toString());
            }
        }
    }

    /**
     * Same lookup as checkActivities, over services: a message is added for each registry service
     * whose name is present in the package's service map.
     */
    private void checkServices(ComponentRegistry registry, AppMetaData metaData) {
        Map<String, ComponentInfo> serviceEntryMap = metaData.getServiceMap();
        for (ComponentInfo entry : registry.getServices()) {
            String serviceName = entry.getName();
            ComponentInfo entryFromPkg = (ComponentInfo) serviceEntryMap.get(serviceName);
            if (entryFromPkg != null) {
                ArrayList arrayList = this.errors;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[0], 210));
                stringBuilder.append(serviceName);
                arrayList.add(stringBuilder.toString());
            }
        }
    }

    /**
     * Here the message is added when the registry receiver's name has no entry in the package's
     * receiver map; a name that is found adds nothing.
     */
    private void checkReceivers(ComponentRegistry registry, AppMetaData metaData) {
        Map<String, ComponentInfo> entryMap = metaData.getReceiverMap();
        for (ComponentInfo entry : registry.getReceivers()) {
            String entryName = entry.getName();
            if (((ComponentInfo) entryMap.get(entryName)) == null) {
                ArrayList arrayList = this.errors;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[0], 4));
                stringBuilder.append(entryName);
                arrayList.add(stringBuilder.toString());
            }
        }
    }

    // Reads a JSON asset and checks a value nested three objects deep.
    private void checkAssetConfig() {
        // The whole check is skipped, and no message is added, unless MiitHelper.isOutward()
        // returns true.
        if (!MiitHelper.isOutward()) {
            return;
        }
        InputStream stream = null;
        try {
            // AssetManager.open throws IOException for a missing asset, so a missing file lands in
            // the IOException handler below with stream still null.
            stream = this.context.getAssets().open(StringDecoder2.decode(new byte[0], 26));
            if (stream == null) {
                this.errors.add(StringDecoder.decode(new byte[0], 62));
                return;
            }
            // readLine drops line terminators, so the lines are joined with no separator before
            // the text is parsed as one JSON object.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // Each level holds another JSON object encoded as a string and is parsed afresh with
            // new JSONObject; an empty result at any level falls through to the message below,
            // while text that is not valid JSON throws JSONException.
            String outer = JsonUtils.getString(new JSONObject(builder.toString()),
                    StringDecoder.decode(new byte[0], 139));
            if (!TextUtils.isEmpty(outer)) {
                String middle = JsonUtils.getString(new JSONObject(outer),
                        StringDecoder2.decode(new byte[0], 57));
                if (!TextUtils.isEmpty(middle)) {
                    String value = JsonUtils.getString(new JSONObject(middle),
                            StringDecoder.decode(new byte[0], 79));
                    // The method returns without adding anything only when the innermost value is
                    // non-empty and differs from the decoded comparison string; a value equal to
                    // that string goes on to the message.
                    if (!TextUtils.isEmpty(value)
                            && !value.equals(StringDecoder2.decode(new byte[0], 156))) {
                        return;
                    }
                }
            }
            // Reached on every failed path through the nesting: empty outer, empty middle, empty
            // value, or a value equal to the compared string.
            this.errors.add(StringDecoder2.decode(new byte[0], 82));
        } catch (IOException e) {
            // An IOException thrown while reading an opened stream is only logged; a message is
            // added only when open itself failed, which is what leaves stream null.
            Logger.logError(StringDecoder2.decode(new byte[0], 16), StringDecoder2.decode(new byte[0], 220), e);
            if (stream == null) {
                this.errors.add(StringDecoder2.decode(new byte[0], 7));
            }
        } catch (JSONException e) {
            // Malformed JSON at any level is logged, but no message is added to errors.
            Logger.logError(StringDecoder2.decode(new byte[0], 147), StringDecoder.decode(new byte[0], 246), e);
        } finally {
            // Runs on every exit, including the early returns; a failure while closing is ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Reports every listed resource name that resolves to an identifier in the app's package.
    private void checkResourceNames(ComponentRegistry registry) {
        ArrayList<String> stringResources = registry.getStringResources();
        ArrayList<String> layoutResources = registry.getLayoutResources();
        ArrayList<String> drawableResources = registry.getDrawableResources();
        for (String name : stringResources) {
            // Resources and package name are fetched again on each iteration, though they do not
            // change during the call.
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            // getIdentifier returns 0 when no resource of that name and type exists in the
            // package, so a result above 0 means the name resolved; each of the three loops passes
            // its own type string.
            if (resources.getIdentifier(name, StringDecoder.decode(new byte[0], 4), packageName) > 0) {
                this.errors.add(StringDecoder.decode(new byte[0], 93) + name);
            }
        }
        for (String name : layoutResources) {
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (resources.getIdentifier(name, StringDecoder2.decode(new byte[0], 58), packageName) > 0) {
                this.errors.add(StringDecoder.decode(new byte[0], 102) + name);
            }
        }
        for (String name : drawableResources) {
            Resources resources = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (resources.getIdentifier(name, StringDecoder2.decode(new byte[0], 225), packageName) > 0) {
                this.errors.add(StringDecoder.decode(new byte[0], 238) + name);
            }
        }
    }

    /**
     * Each activity the registry expects to carry intent filters must appear in the package's
     * intent-activity map, then have a theme value equal under !=, then have matching filter
     * lists. Each activity adds at most one message, from the first step that fails. Activities
     * the registry lists as having no filters are reported if that same map contains them.
     */
    private void checkIntentFilters(ComponentRegistry registry, AppMetaData metaData) {
        ArrayList<ActivityComponent> intentFilterActivities = registry.getIntentFilterActivities();
        ArrayList<ActivityComponent> noFilterActivities = registry.getNoFilterActivities();
        Map<String, ActivityComponent> activityMap = metaData.getIntentActivityMap();
        for (ActivityComponent activity : intentFilterActivities) {
            String activityName = activity.getName();
            ActivityComponent fromMetaData = (ActivityComponent) activityMap.get(activityName);
            if (fromMetaData == null) {
                ArrayList arrayList = this.errors;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder2.decode(new byte[0], 82));
                stringBuilder.append(activityName);
                arrayList.add(stringBuilder.toString());
            } else if (activity.getTheme() != fromMetaData.getTheme()) {
                ArrayList arrayList2 = this.errors;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(StringDecoder2.decode(new byte[0], 64));
                stringBuilder2.append(activityName);
                arrayList2.add(stringBuilder2.toString());
            } else {
                // Only reached when the activity is present and the themes agree;
                // compareFilterLists adds its own message on a mismatch.
                compareFilterLists(activity.getIntentFilters(), fromMetaData.getIntentFilters(), activityName);
            }
        }
        for (ActivityComponent activity2 : noFilterActivities) {
            String activityName2 = activity2.getName();
            if (((ActivityComponent) activityMap.get(activityName2)) != null) {
                ArrayList arrayList3 = this.errors;
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(StringDecoder.decode(new byte[0], 97));
                stringBuilder3.append(activityName2);
                arrayList3.add(stringBuilder3.toString());
            }
        }
    }

    /**
     * A required filter is satisfied if any available filter matches it under filtersOverlap, and
     * every available filter that matches is marked as used. One message is added for the activity
     * when any required filter stays unmatched or any available filter stays unused. Example:
     * required [A], available [A2, B], where only A2 matches A, leaves B unused, so a message is
     * added. An empty required list reports any available filter; both lists empty add nothing.
     */
    private void compareFilterLists(ArrayList<IntentFilter> requiredFilters, ArrayList<IntentFilter> availableFilters, String activityName) {
        ArrayList<IntentFilter> unmatchedAvailable = new ArrayList();
        ArrayList<IntentFilter> unmatchedRequired = new ArrayList();
        int requiredCount = requiredFilters.size();
        int availableCount = availableFilters.size();
        if (requiredCount == 0) {
            unmatchedAvailable.addAll(availableFilters);
        } else {
            unmatchedRequired.addAll(requiredFilters);
            if (availableCount != 0) {
                unmatchedAvailable.addAll(availableFilters);
                for (int i = 0; i < requiredCount; i++) {
                    IntentFilter requiredFilter = (IntentFilter) requiredFilters.get(i);
                    boolean foundCompleteMatch = false;
                    for (int j = 0; j < availableCount; j++) {
                        IntentFilter availableFilter = (IntentFilter) availableFilters.get(j);
                        if (filtersOverlap(requiredFilter, availableFilter)) {
                            foundCompleteMatch = true;
                            // remove drops one element equal to availableFilter, and it is a no-op
                            // if an earlier required filter already removed it, so one available
                            // filter may satisfy several required filters.
                            unmatchedAvailable.remove(availableFilter);
                        }
                    }
                    if (foundCompleteMatch) {
                        unmatchedRequired.remove(requiredFilter);
                    }
                }
            }
        }
        if (unmatchedAvailable.size() > 0 || unmatchedRequired.size() > 0) {
            ArrayList arrayList = this.errors;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder2.decode(new byte[0], 252));
            stringBuilder.append(activityName);
            arrayList.add(stringBuilder.toString());
        }
    }

    /**
     * Two filters match only when all five parts agree under filterPartMatches: actions (0),
     * categories (1), data schemes (2), authority hosts (3) and data paths (4), checked in that
     * order and stopping at the first mismatch.
     */
    private boolean filtersOverlap(IntentFilter requiredFilter, IntentFilter availableFilter) {
        if (!filterPartMatches(requiredFilter, availableFilter, 0)) {
            return false;
        }
        if (!filterPartMatches(requiredFilter, availableFilter, 1)) {
            return false;
        }
        if (!filterPartMatches(requiredFilter, availableFilter, 2)) {
            return false;
        }
        if (!filterPartMatches(requiredFilter, availableFilter, 3)) {
            return false;
        }
        if (filterPartMatches(requiredFilter, availableFilter, 4)) {
            return true;
        }
        return false;
    }

    /**
     * Compares one part of two filters, selected by type. The counts must be equal, and then each
     * required value must equal some available value under String.equals, so order is ignored.
     * E.g. required [x, y] against available [y, x] matches, while [x] against [x, y] fails on the
     * count.
     */
    private boolean filterPartMatches(IntentFilter requiredFilter, IntentFilter availableFilter, int type) {
        int count1;
        int count2;
        if (type == 0) {
            count1 = requiredFilter.countActions();
            count2 = availableFilter.countActions();
        } else if (type == 1) {
            count1 = requiredFilter.countCategories();
            count2 = availableFilter.countCategories();
        } else if (type == 2) {
            count1 = requiredFilter.countDataSchemes();
            count2 = availableFilter.countDataSchemes();
        } else if (type == 3) {
            count1 = requiredFilter.countDataAuthorities();
            count2 = availableFilter.countDataAuthorities();
        } else if (type != 4) {
            count1 = 0;
            count2 = 0;
        } else {
            count1 = requiredFilter.countDataPaths();
            count2 = availableFilter.countDataPaths();
        }
        if (count1 != count2) {
            return false;
        }
        for (int i = 0; i < count1; i++) {
            boolean foundMatch = false;
            for (int j = 0; j < count2; j++) {
                String requiredValue = null;
                String availableValue = null;
                if (type == 0) {
                    requiredValue = requiredFilter.getAction(i);
                    availableValue = availableFilter.getAction(j);
                } else if (type == 1) {
                    requiredValue = requiredFilter.getCategory(i);
                    availableValue = availableFilter.getCategory(j);
                } else if (type == 2) {
                    requiredValue = requiredFilter.getDataScheme(i);
                    availableValue = availableFilter.getDataScheme(j);
                } else if (type == 3) {
                    // Only the host of each authority is compared, so ports play no part in the
                    // match.
                    requiredValue = requiredFilter.getDataAuthority(i).getHost();
                    availableValue = availableFilter.getDataAuthority(j).getHost();
                } else if (type == 4) {
                    // Only the path string of each PatternMatcher is compared, not its pattern
                    // type.
                    requiredValue = requiredFilter.getDataPath(i).getPath();
                    availableValue = availableFilter.getDataPath(j).getPath();
                }
                // The loop body runs only when count1 is above 0, which needs type 0 to 4, so
                // requiredValue has been assigned before equals is called.
                if (requiredValue.equals(availableValue)) {
                    foundMatch = true;
                }
            }
            if (!foundMatch) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the stream to its end into a byte array, 4096 bytes at a time. It leaves closing to
     * the caller, and a read IOException propagates.
     */
    private static byte[] readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (true) {
            int i = stream.read(buf);
            int read = i;
            if (i == -1) {
                return byteArray.toByteArray();
            }
            byteArray.write(buf, 0, read);
        }
    }

    /**
     * Runs on AsyncTask's worker thread and delegates to runChecks, which returns null on every
     * path.
     */
    @Override
    public Void doInBackground(Void... voids) {
        return runChecks(voids);
    }

    /**
     * Runs on the main thread after doInBackground finishes, so errors is fully filled before
     * reportResults reads it.
     */
    @Override
    public void onPostExecute(Void result) {
        reportResults(result);
    }

    /**
     * Early failures cut the run short: a missing asset, unreadable bytes, a null parse result or
     * null package info each stop it before any per-area check. The asset is fully buffered first,
     * so the parser gets a ByteArrayInputStream of its own, and the asset stream is closed in the
     * finally block.
     */
    public Void runChecks(Void... voids) {
        InputStream is = null;
        try {
            try {
                is = this.context.getAssets().open(StringDecoder.decode(new byte[0], 239));
            } catch (IOException e) {
                Logger.logError(StringDecoder.decode(new byte[0], 14), StringDecoder2.decode(new byte[0], 25), e);
                is = null;
            }
            boolean manifestEntryExists = true;
            if (is == null) {
                // A failed open is logged and also recorded as a message; the flag then skips the
                // rest of the run.
                this.errors.add(StringDecoder2.decode(new byte[0], 101));
                manifestEntryExists = false;
            }
            if (manifestEntryExists) {
                byte[] manifestData = null;
                try {
                    manifestData = readStream(is);
                } catch (IOException e3) {
                    Logger.logError(StringDecoder.decode(new byte[0], 2), StringDecoder.decode(new byte[0], 181), e3);
                }
                // A read failure is only logged and adds no message, so reportResults finds errors
                // empty and does not throw.
                if (manifestData == null) {
                    Logger.logError(StringDecoder2.decode(new byte[0], 176), StringDecoder2.decode(new byte[0], 55));
                } else {
                    ComponentRegistry componentRegistry = ManifestParser.parse(this.context, new ByteArrayInputStream(manifestData));
                    if (componentRegistry == null) {
                        this.errors.add(StringDecoder2.decode(new byte[0], 214));
                    } else {
                        AppMetaData info = PackageInfoReader.loadPackageInfo(this.context);
                        if (info == null) {
                            this.errors.add(StringDecoder2.decode(new byte[0], 246));
                        } else {
                            // This order fixes the order of the messages; checkAssetConfig does
                            // not use the parsed registry but still runs only after both loads
                            // succeed.
                            checkIntentFilters(componentRegistry, info);
                            checkServices(componentRegistry, info);
                            checkActivities(componentRegistry, info);
                            checkReceivers(componentRegistry, info);
                            checkMetaData(componentRegistry, info);
                            checkAssetConfig();
                            checkResourceNames(componentRegistry);
                        }
                    }
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                }
            }
        }
        return null;
    }

    /**
     * Joins every message, each followed by the same decoded separator, wraps the result in a
     * decoded prefix and suffix, and logs it. When the joined text is empty, a decoded placeholder
     * is logged instead. Since this runs from onPostExecute, the exception below is raised on the
     * main thread.
     */
    public void reportResults(Void aVoid) {
        super.onPostExecute(aVoid);
        StringBuilder errorList = new StringBuilder();
        Iterator it = this.errors.iterator();
        while (it.hasNext()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append((String) it.next());
            stringBuilder.append(StringDecoder.decode(new byte[0], 201));
            errorList.append(stringBuilder.toString());
        }
        if (TextUtils.isEmpty(errorList.toString())) {
            errorList.append(StringDecoder.decode(new byte[0], 61));
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(StringDecoder2.decode(new byte[0], 223));
        stringBuilder2.append(errorList.toString());
        stringBuilder2.append(StringDecoder.decode(new byte[0], 20));
        Logger.logInfo(StringDecoder.decode(new byte[0], 146), stringBuilder2.toString());
        // Whether to throw is decided by the errors list itself, not by the joined text; the
        // exception message carries the same joined list.
        if (!this.errors.isEmpty()) {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(StringDecoder2.decode(new byte[0], 112));
            stringBuilder3.append(errorList.toString());
            stringBuilder3.append(StringDecoder2.decode(new byte[0], 210));
            throw new IllegalArgumentException(stringBuilder3.toString());
        }
    }
}
