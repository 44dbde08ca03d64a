/*
 * Abstract banner agent; only load also takes show params, which name the Activity that shows the
 * ad.
 */
package ads.mediation.agent;

import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;

/** The network's banner agent. */
public abstract class PopupLoader extends BaseAgent {
    public abstract void preload(AdRequest request);

    public abstract void unload(AdRequest request);

    public abstract void load(AdRequest request, AdShowParams showParams);
}
