/*
 * Abstract native-ad agent whose five operations each take one request, besides BaseAgent's
 * clearTimeOut.
 */
package ads.mediation.agent;

import ads.mediation.base.AdRequest;

/** The network's native (message) agent. */
public abstract class PopupRegistry extends BaseAgent {
    public abstract void register(AdRequest request);

    public abstract void unregister(AdRequest request);

    public abstract void notifyShown(AdRequest request);

    public abstract void notifyHidden(AdRequest request);

    public abstract void refreshAll(AdRequest request);
}
