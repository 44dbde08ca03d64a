/*
 * Abstract splash agent of a network: subclasses link, render and release a request and take four
 * config strings.
 */
package ads.mediation.agent;

import ads.mediation.base.AdRequest;
import ads.mediation.base.AdShowParams;

/** The network's splash agent. */
public abstract class PopupController extends BaseAgent {
    /**
     * The network's start agent; no shown code assigns it.
     */
    public PopupHandler handler;

    public abstract void link(AdRequest request);

    public abstract void release();

    public abstract void render(AdRequest request, AdShowParams showParams);

    public abstract void configure(String splashAdp, String blueVal, String famousVal, String timeoutVal);
}
