/*
 * Checks three config readers on their own. The SettingsProvider singleton returns the given
 * default for a missing key and turns a boolean default into its string form. XmlMapParser.parse2
 * maps the root's child elements to their text. The AppConfig registry fields hold the services
 * registered for their types.
 */
package app.config.loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.ads.core.settings.provider.SettingsProvider;
import app.launch.module.LaunchServiceImpl;
import app.registry.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The config readers: the XML map, the remote settings file and the registry fields. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParsersTest {

    @Test
    public void theRemoteSettingsFileIsReadThroughTheSettingsProvider() {
        SettingsProvider settings = SettingsProvider.instance();

        // resolver.settings is non-null only once the settings file has been read.
        assertNotNull("the file is read", settings.resolver.settings);
        assertEquals("fallback", settings.read("missing", "fallback"));
        // A boolean default comes back as its string form, "true".
        assertEquals("true", settings.read("missing", true));
    }

    @Test
    public void theXmlMapHoldsTheRootsChildrenWithTextAndRejectsBrokenXml() {
        XmlMapParser config = XmlMapParser.parse2("<config><host>h</host><port>80</port><empty/></config>");

        assertEquals("h", config.getValue("host", "d"));
        assertEquals("80", config.getValue("port", "d"));
        // An element with no text yields the default, just as a missing key does. Unclosed or
        // empty input makes parse2 return null rather than throw.
        assertEquals("d", config.getValue("empty", "d"));
        assertNull(XmlMapParser.parse2("<config><host>"));
        assertNull(XmlMapParser.parse2(""));
    }

    @Test
    public void theRegistryFieldsTakeTheRegisteredServicesByType() {
        assertTrue(AppConfig.pathResolver instanceof LaunchServiceImpl);
        assertNull(AppConfig.logger);
    }
}
