package ads.mediation.agent;

import ads.mediation.base.AdSource;

/** The network's start agent: active once the network's SDK has started. */
public abstract class PopupHandler extends BaseAgent {
    public boolean active;

    public interface Callback2 {
    }

    public abstract void dispatch(AdSource source, Callback2 callback);
}
