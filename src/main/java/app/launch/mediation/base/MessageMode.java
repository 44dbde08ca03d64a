package app.launch.mediation.base;

/**
 * The kinds of message a MessageRecord composes.
 */
public class MessageMode {
    public static final int TYPE_DEFAULT = 0;
}
