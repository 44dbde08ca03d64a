/*
 * Abstract interstitial agent of a network: each of its six operations takes the request it acts
 * on.
 */
package ads.mediation.agent;

import ads.mediation.base.AdRequest;

/** The network's interstitial agent. */
public abstract class PopupDispatcher extends BaseAgent {
    public abstract void open(AdRequest request);

    public abstract void show(AdRequest request);

    public abstract void close(AdRequest request);

    public abstract void refresh(AdRequest request);

    public abstract void attach(AdRequest request);

    public abstract void detach(AdRequest request);
}
