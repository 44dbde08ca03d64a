package ads.mediation.core.base;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;
import app.ads.banner.container.AdContainer;
import app.ads.splash.AdHost;

/**
 * The ad layer's store: the ads whose content is loaded (by request id), and the named containers
 * over the game's screen that ad views are put in.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private final SparseArray<AdRequest> ads = new SparseArray<>();
    private final Map<String, ViewGroup> containers = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    public Application getApplication() {
        return AdHost.obtain().getApplication();
    }

    public void put(AdRequest ad) {
        ads.put(ad.getId(), ad);
    }

    public AdRequest getAdById(int id) {
        return ads.get(id);
    }

    /** Forgets a loaded ad and destroys its content. */
    public void clear(int id) {
        AdRequest ad = ads.get(id);
        ads.remove(id);
        if (ad != null && ad.getContainer() != null) {
            ad.getContainer().destroy();
        }
    }

    /** The loaded content of the ad with the request's id, or null. */
    public AdContainer getAdHolder(AdRequest request) {
        AdRequest ad = ads.get(request.getId());
        return ad == null ? null : ad.getContainer();
    }

    public List<AdRequest> getAdsByPosition(String position) {
        List<AdRequest> found = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            if (position != null && position.equals(ads.valueAt(i).getAdPosition())) {
                found.add(ads.valueAt(i));
            }
        }
        return found;
    }

    /** The ad's values, of which the loaders read numbers. */
    public JSONObject getSlotConfig(int id) {
        AdRequest ad = ads.get(id);
        return ad == null ? new JSONObject() : new JSONObject(ad.getHeaders());
    }

    public AdShowParams toShowParams(AdRequest ad) {
        return new AdShowParams(AdHost.obtain().getActivity());
    }

    /** The container of that name over the game's current screen, or null if none was made there. */
    public ViewGroup findContainer(String key) {
        ViewGroup container = containers.get(key);
        return container != null && container.getContext() == AdHost.obtain().getActivity() ? container : null;
    }

    /** The container of that name over the game's current screen, made on first use. */
    public ViewGroup getContainer(String key) {
        ViewGroup container = findContainer(key);
        if (container == null) {
            Activity activity = AdHost.obtain().getActivity();
            container = new FrameLayout(activity);
            activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
            containers.put(key, container);
        }
        return container;
    }

    public void addToContainer(ViewGroup view, String key) {
        getContainer(key).addView(view);
    }
}
