package ads.mediation.agent;

/** An ad network's agent for one ad format, which the network's plugin (an AdPlugin) sets. */
public abstract class BaseAgent {
    /** Drops what was loaded for the request of that spec and is no longer wanted. */
    public abstract void clearTimeOut(String spec);
}
