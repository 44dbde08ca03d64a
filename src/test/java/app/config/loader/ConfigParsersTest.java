package app.config.loader;

import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import app.ads.core.settings.provider.SettingsProvider;
import app.launch.module.LaunchServiceImpl;
import app.registry.AppConfig;
import app.xml.config.model.VariableOwner;
import app.xml.variables.VariableParser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The config readers: the XML map, the remote settings file, the variables and the registry fields. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParsersTest {

    @Test
    public void theRemoteSettingsFileIsReadThroughTheSettingsProvider() {
        SettingsProvider settings = SettingsProvider.instance();

        assertNotNull("the file is read", settings.resolver.settings);
        assertEquals("fallback", settings.read("missing", "fallback"));
        assertEquals("true", settings.read("missing", true));
    }

    @Test
    public void theXmlMapHoldsTheRootsChildrenWithTextAndRejectsBrokenXml() {
        XmlMapParser config = XmlMapParser.parse2("<config><host>h</host><port>80</port><empty/></config>");

        assertEquals("h", config.getValue("host", "d"));
        assertEquals("80", config.getValue("port", "d"));
        assertEquals("d", config.getValue("empty", "d"));
        assertNull(XmlMapParser.parse2("<config><host>"));
        assertNull(XmlMapParser.parse2(""));
    }

    @Test
    public void theVariablesUpToTheEndTagGoToTheOwnerByIndex() throws Exception {
        VariableOwner owner = new VariableOwner();
        boolean done = new VariableParser(owner).parseVariables(
                parserAt("<Variables type=\"size\"><Variable index=\"1\" name=\"w\"/><Variable index=\"0\" name=\"h\"/></Variables>"),
                "Variables");
        boolean unclosed = new VariableParser(owner).parseVariables(
                parserAt("<Other type=\"pos\"><Variable index=\"0\" name=\"x\"/></Other>"), "Variables");

        assertTrue(done);
        assertArrayEquals(new String[]{"h", "w", null, null}, owner.application.names.get("size"));
        assertFalse(unclosed);
        assertFalse(owner.application.names.containsKey("pos"));
    }

    @Test
    public void theRegistryFieldsTakeTheRegisteredServicesByType() {
        assertTrue(AppConfig.layoutMode instanceof LaunchServiceImpl);
        assertNull(AppConfig.logger);
    }

    private static XmlPullParser parserAt(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        return parser;
    }
}
