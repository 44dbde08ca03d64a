package ads.mediation.agent;

/** A network's native ad, as a plugin hands it out. */
public abstract class PopupBase {
}
