package app.xml.config.model;

import java.util.HashMap;

/**
 * Owns the variable names read from a config, by their type.
 */
public class VariableOwner {
    public final Variables application = new Variables();

    /** The variable names of each type. */
    public static class Variables {
        public final HashMap<String, String[]> names = new HashMap<>();

        public void store(String type, String[] variables) {
            names.put(type, variables.clone());
        }
    }
}
