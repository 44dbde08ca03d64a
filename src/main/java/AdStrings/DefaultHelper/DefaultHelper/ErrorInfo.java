package AdStrings.DefaultHelper.DefaultHelper;

/** An error the plugin's error guard fails on. */
public class ErrorInfo extends Throwable {
    public ErrorInfo(String message) {
        super(message);
    }
}
