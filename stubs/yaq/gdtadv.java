// Stand-in for the second ad SDK plugin's code dispatcher (not served): the plugin hands it, by number, the
// bodies it keeps hidden (ClassChecker's checks, CryptoUtil's cipher). It runs none of them: nothing
// happens, and what they return is null or 0.
package yaq;

public class gdtadv {
    public static void getVresult(int id, int kind, Object... args) {
    }

    public static int getIresult(int id, int kind, Object... args) {
        return 0;
    }

    public static Object getobjresult(int id, int kind, Object... args) {
        return null;
    }
}
