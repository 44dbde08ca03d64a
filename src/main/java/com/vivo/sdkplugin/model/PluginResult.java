/*
 * Holds the plugin data from a server answer as a ParsedData: three texts, an extra text and three
 * integers, filled in through setters by the parser that builds it. The class has setters only.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.net.ParsedData;

/** The plugin's data as the server answers it: three texts and three numbers, and an extra text. */
public class PluginResult extends ParsedData {
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String extraText;
    /**
     * The integer fields default to 0, so a value the answer lacked cannot be told apart from a
     * real 0; the texts stay null until set.
     */
    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setPrimaryValue(int primaryValue) {
        this.primaryValue = primaryValue;
    }

    public void setSecondaryValue(int secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public void setTertiaryValue(int tertiaryValue) {
        this.tertiaryValue = tertiaryValue;
    }
}
