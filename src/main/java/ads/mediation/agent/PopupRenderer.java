/*
 * Abstract rewarded-video agent: preload, paint and unpaint each take the request they act on.
 */
package ads.mediation.agent;

import ads.mediation.base.AdRequest;

/** The network's rewarded-video agent. */
public abstract class PopupRenderer extends BaseAgent {
    public abstract void preload(AdRequest request);

    public abstract void paint(AdRequest request);

    public abstract void unpaint(AdRequest request);
}
