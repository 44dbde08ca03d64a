package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.net.AdException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The ad SDK's answer parsers and ad model. Every JSON key of the model is hidden (""), so a made-up
 * ad carries its values under "": each part reads the same nested object.
 */
@RunWith(RobolectricTestRunner.class)
public class AdParserTest {

    @Before
    public void setContext() {
        ContextManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-key");
    }

    @Test
    public void anAdJsonParsesIntoAnAdModelWithItsParts() throws Exception {
        JSONObject part = new JSONObject().put("", 3);
        AdModel ad = new AdModel(new JSONObject().put("", part));

        assertEquals(3, ad.getAdInfo().getType());
        assertEquals(3, ad.getAppDetail().getPosition());
        assertEquals(3, ad.getConfig().getTimeoutMs());
        // no rule list in the config: its one default rule
        assertEquals(1, ad.getConfig().getRules().size());
        assertEquals(10, ad.getConfig().getRules().get(0).getPriority());
        assertNotNull(ad.getActionInfo());
        assertNotNull(ad.getVideoMaterial());
        // scalars of the ad itself are objects here: their defaults apply
        assertEquals(3, ad.getDisplayMode());
        assertEquals(1, ad.getLoadCount());
    }

    @Test
    public void answersThatAreNotOkFailWithTheirErrorCode() throws Exception {
        AdListParser parser = new AdListParser(2, 0);
        assertEquals(402123, codeOf(parser, null));
        // ok code but no ad list
        assertEquals(402121, codeOf(parser, new JSONObject().put("", 1)));
        // any other code is the server's, with its message
        try {
            parser.parse(new JSONObject().put("", 40001));
            fail();
        } catch (AdException e) {
            assertEquals(40001, e.getCode());
            assertEquals("40001", e.getMessage());
        }
        // a single-ad answer with the ok code and no ad gives no ad
        assertNull(new SingleAdParser().parse(new JSONObject().put("", 1)));
    }

    private static int codeOf(AbstractParser parser, JSONObject answer) throws Exception {
        try {
            parser.parse(answer);
        } catch (AdException e) {
            return e.getCode();
        }
        fail();
        return 0;
    }
}
