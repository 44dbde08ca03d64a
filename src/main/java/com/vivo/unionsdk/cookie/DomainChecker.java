/*
 * Decides whether a URL's host falls under a fixed pair of allowed domains; CookieHelper checks
 * this before it reads or writes cookies. isWhitelistedUrl rejects empty URLs and URLs lacking
 * either of two prefixes, then calls isHostInList and turns any exception from it into a logged
 * false. isHostInList escapes the characters listed in ESCAPE_MAP, parses the result as a URI, and
 * matches the host by suffix against each domain.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.shield.runtime.text.decoder.StringDecoder;
import app.shield.runtime.text.decoder.StringDecoder2;

public final class DomainChecker {
    /**
     * Filled once in the static block below and only read afterwards.
     */
    private static final HashMap<Character, String> ESCAPE_MAP = new HashMap();

    static {
        ESCAPE_MAP.put('|', StringDecoder.decode(new byte[]{}, 247));
        ESCAPE_MAP.put('>', StringDecoder.decode(new byte[]{}, 11));
        ESCAPE_MAP.put('<', StringDecoder.decode(new byte[]{}, 167));
        ESCAPE_MAP.put('%', StringDecoder.decode(new byte[]{}, 168));
        ESCAPE_MAP.put('{', StringDecoder.decode(new byte[]{}, 59));
        ESCAPE_MAP.put('}', StringDecoder.decode(new byte[]{}, 106));
        ESCAPE_MAP.put('^', StringDecoder.decode(new byte[]{}, 221));
        ESCAPE_MAP.put('`', StringDecoder.decode(new byte[]{}, 100));
        ESCAPE_MAP.put(' ', StringDecoder2.decode(new byte[]{}, 76));
        ESCAPE_MAP.put('"', StringDecoder.decode(new byte[]{}, 236));
    }

    // Replaces the characters listed in ESCAPE_MAP before the URL is parsed as a URI.
    private static String replaceSpecialChars(String url) {
        StringBuilder builder = new StringBuilder();

        // Goes character by character, so each listed character is replaced on its own and every
        // other character is kept in order.
        for(int i = 0; i < url.length(); ++i) {
            char current = url.charAt(i);
            if (ESCAPE_MAP.containsKey(current)) {
                builder.append((String)ESCAPE_MAP.get(current));
            } else {
                builder.append(current);
            }
        }

        return builder.toString();
    }

    public static boolean isWhitelistedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (!url.startsWith(StringDecoder.decode(new byte[]{}, 66)) && !url.startsWith(StringDecoder2.decode(new byte[]{}, 16))) {
            return false;
        } else {
            ArrayList domains = new ArrayList();
            domains.add(StringDecoder2.decode(new byte[]{}, 36));
            domains.add(StringDecoder2.decode(new byte[]{}, 219));

            try {
                // URI parsing errors and any other exception from the host check become false
                // rather than reaching the caller.
                return isHostInList(url, domains);
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 179), e);
                return false;
            }
        }
    }

    public static boolean isHostInList(String url, ArrayList<String> domains) throws URISyntaxException {
        // A further prefix test, so a URL that passed isWhitelistedUrl can still be rejected here.
        if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 61))) {
            return false;
        } else {
            url = replaceSpecialChars(url);
            // Throws URISyntaxException if the escaped string is still not a valid URI; callers
            // such as isWhitelistedUrl handle it.
            URI uri = new URI(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            } else {
                // The host is given a leading prefix, and each domain that lacks one gets a prefix
                // added, before the suffix comparison.
                String prefixedHost = StringDecoder.decode(new byte[]{}, 238) + host;
                Iterator iterator = domains.iterator();

                while(iterator.hasNext()) {
                    String domain = (String)iterator.next();
                    if (!domain.startsWith(StringDecoder.decode(new byte[]{}, 217))) {
                        domain = StringDecoder.decode(new byte[]{}, 42) + domain;
                    }

                    // A domain shorter than two characters never matches, even if the host ends
                    // with it.
                    if (prefixedHost.endsWith(domain) && domain.length() >= 2) {
                        return true;
                    }
                }

                // No domain in the list matched the host.
                return false;
            }
        }
    }
}
