/*
 * Builds a ComponentRegistry by reading an XML stream with Android's pull parser and reacting only
 * to start-tag events. Each recognised element name either creates a component (activity, filtered
 * component, plain component or meta-data entry), opens an IntentFilter, adds to the current
 * filter, or records a disabled name or value. Two loop variables, curComponent and
 * curIntentFilter, carry context from one element to later ones, so the order of elements matters.
 * parse hands each enabled activity to applyTheme, which looks up its theme resource id.
 */
package com.vivo.unionsdk.check;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import app.strings.codec.runtime.decoder.StringDecoder;
import app.strings.codec.runtime.decoder.StringDecoder2;

public class ManifestParser {

    /**
     * Reads the component configuration XML into a registry. Returns null for a null stream;
     * on a parse error the entries read so far are returned. The stream is always closed.
     */
    public static ComponentRegistry parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        // The registry exists before the try block, so whatever was added before an exception is
        // still returned after the catch.
        ComponentRegistry registry = new ComponentRegistry();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, StringDecoder2.decode(new byte[]{}, 60));
            ComponentInfo curComponent = null;
            IntentFilter curIntentFilter = null;
            // Event type 1 is END_DOCUMENT and 2 is START_TAG. End tags and text are never
            // handled, so curComponent and curIntentFilter keep their values after an element
            // closes and apply to whatever element follows.
            for (int type = xmlPullParser.getEventType(); type != 1; type = xmlPullParser.next()) {
                // For non-tag events getName can be null; every comparison calls equals on the
                // decoded constant, so a null name matches no branch.
                String name = xmlPullParser.getName();
                switch (type) {
                    case 2:
                        // The branches are tested in order and only the first matching name is
                        // handled for each start tag.
                        if (StringDecoder.decode(new byte[]{}, 29).equals(name)) {
                            String activityName = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 46));
                            if (!TextUtils.isEmpty(activityName)) {
                                // substitute the package placeholder with the host package name
                                activityName = activityName.replace(StringDecoder.decode(new byte[]{}, 199), context.getPackageName());
                            }
                            // The component is built even when the name attribute is missing or
                            // empty, with the value left unchanged.
                            ActivityComponent activity = new ActivityComponent(activityName);
                            // The disabled branch runs only when parseBoolean returns false, with
                            // true passed as its second argument. Disabled activities get no theme
                            // lookup.
                            if (!AppUtils.parseBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 140)), true)) {
                                registry.addDisabledActivity(activity);
                            } else {
                                registry.addActivity(activity);
                                applyTheme(context, xmlPullParser, activity);
                            }
                            // Later filter elements attach to this component, because it is an
                            // ActivityComponent.
                            curComponent = activity;
                        } else if (StringDecoder2.decode(new byte[]{}, 63).equals(name)) {
                            // This component goes into the registry only when disabled. An enabled
                            // one is kept only as curComponent, so filters that follow attach to
                            // it but it is never registered.
                            ActivityComponent component = new ActivityComponent(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 78)));
                            if (!AppUtils.parseBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 170)), true)) {
                                registry.addDisabledFilterComponent(component);
                            }
                            curComponent = component;
                        } else if (StringDecoder2.decode(new byte[]{}, 152).equals(name)) {
                            ComponentInfo componentInfo = new ComponentInfo(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 155)));
                            if (!AppUtils.parseBoolean(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 228)), true)) {
                                registry.addDisabledComponent(componentInfo);
                            }
                            curComponent = componentInfo;
                        } else if (StringDecoder2.decode(new byte[]{}, 75).equals(name)) {
                            // A filter is stored only when the current component is an
                            // ActivityComponent. Otherwise it still collects actions, categories
                            // and data until the next filter element, but nothing keeps it.
                            curIntentFilter = new IntentFilter();
                            if (curComponent instanceof ActivityComponent) {
                                ((ActivityComponent) curComponent).addIntentFilter(curIntentFilter);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 20).equals(name)) {
                            // This and the next two branches need an earlier filter element to
                            // have set curIntentFilter. If none has, the null dereference throws,
                            // the catch logs it, and parsing stops with the partial registry.
                            curIntentFilter.addAction(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 115)));
                        } else if (StringDecoder.decode(new byte[]{}, 81).equals(name)) {
                            curIntentFilter.addCategory(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 192)));
                        } else if (StringDecoder2.decode(new byte[]{}, 231).equals(name)) {
                            String attributeValue = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 251));
                            if (!TextUtils.isEmpty(attributeValue)) {
                                // The scheme has the same package substitution as activity names,
                                // so a scheme value can follow the host app's package name.
                                curIntentFilter.addDataScheme(attributeValue.replace(StringDecoder.decode(new byte[]{}, 104), context.getPackageName()));
                            }
                            String attributeValue3 = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 48));
                            if (!TextUtils.isEmpty(attributeValue3)) {
                                // A null port leaves the authority matching any port.
                                curIntentFilter.addDataAuthority(attributeValue3, null);
                            }
                            String attributeValue4 = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 84));
                            if (!TextUtils.isEmpty(attributeValue4)) {
                                // Flag 0 is PatternMatcher.PATTERN_LITERAL, so the path must match
                                // exactly.
                                curIntentFilter.addDataPath(attributeValue4, 0);
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 43).equals(name)) {
                            ComponentInfo componentInfo = new ComponentInfo(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 255)));
                            registry.addComponent(componentInfo);
                            curComponent = componentInfo;
                        } else if (StringDecoder.decode(new byte[]{}, 206).equals(name)) {
                            String attributeValue = xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 214));
                            String attributeValue2 = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 29));
                            // When the name attribute equals one fixed constant, the value
                            // attribute is replaced by another fixed constant.
                            if (StringDecoder.decode(new byte[]{}, 50).equals(attributeValue)) {
                                attributeValue2 = StringDecoder.decode(new byte[]{}, 58);
                            }
                            MetaDataEntry metaDataEntry = new MetaDataEntry(attributeValue, attributeValue2);
                            // A meta-data entry becomes the current component, so a filter that
                            // follows attaches only if curComponent is an ActivityComponent.
                            curComponent = metaDataEntry;
                            registry.addMetaData(metaDataEntry);
                        } else if (StringDecoder2.decode(new byte[]{}, 29).equals(name)) {
                            if (!AppUtils.parseBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 240)), true)) {
                                registry.addDisabledName(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 99)));
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 99).equals(name)) {
                            if (!AppUtils.parseBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 122)), true)) {
                                registry.addDisabledValue(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 92)));
                            }
                        } else if (StringDecoder2.decode(new byte[]{}, 178).equals(name)
                                && !AppUtils.parseBoolean(xmlPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 254)), true)) {
                            registry.addDisabledEntry(xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 119)));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Every exception, including runtime ones, is caught here, so parse itself throws
            // nothing from parsing.
            Logger.error(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 53), e);
        } finally {
            // Closing happens in finally on both paths, and an IOException from close is dropped.
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return registry;
    }

    // Resolves the theme attribute's last path segment to a resource id; 0 when absent.
    private static void applyTheme(Context context, XmlPullParser xmlPullParser, ActivityComponent activityComponent) {
        String attributeValue = xmlPullParser.getAttributeValue(null, StringDecoder2.decode(new byte[]{}, 182));
        int i = 0;
        if (!TextUtils.isEmpty(attributeValue)) {
            // The name is whatever follows the last separator. If the separator is missing,
            // lastIndexOf gives -1 and the start index is 0, so the whole value is used. A value
            // ending in the separator gives an empty string, and the id stays 0.
            String substring = attributeValue.substring(attributeValue.lastIndexOf(StringDecoder2.decode(new byte[]{}, 84)) + 1, attributeValue.length());
            if (!TextUtils.isEmpty(substring)) {
                // getIdentifier returns 0 when no matching resource exists, so an unknown theme
                // also gives 0.
                i = context.getResources().getIdentifier(substring, StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 13));
            }
        }
        // setTheme is always called, even with 0, so an activity that has no theme attribute gets
        // 0.
        activityComponent.setTheme(i);
    }
}
