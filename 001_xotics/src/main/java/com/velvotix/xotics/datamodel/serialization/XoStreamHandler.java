/*
 * Maps each URL whose spec begins with file: or http: to the target URL embedded in that spec,
 * then opens an XoUrlConnection for it. Other specs are parsed by the default handler and lose any
 * stored target. parseURL must run on a URL before openConnection can find it, and entries are
 * keyed by URL identity rather than equality.
 */
package com.velvotix.xotics.datamodel.serialization;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Supports serialized streams. Supports only file: and http: schemes.
 */
public final class XoStreamHandler extends URLStreamHandler {
    private static final int DEFAULT_PORT = 2001;

    private final Map targets = Collections.synchronizedMap(new IdentityHashMap());

    /**
     * Creates the handler.
     */
    public XoStreamHandler() {
    }

    /**
     * {@inheritDoc}
     */
    protected void parseURL(URL u, String spec, int start, int limit) {
        if (spec.startsWith("file:", start) ||
                spec.startsWith("http:", start)) {
            URL target = null;

            try {
                target = new URL(spec.substring(start, limit));
            }
            catch (MalformedURLException e) {
                // Do nothing.
            }
            // Stored even when null after a malformed spec, so containsKey still reports the URL
            // as handled.
            this.targets.put(u, target);
        }
        else {
            // Dropping the entry keeps a URL that is reparsed with another scheme from opening an
            // old target.
            this.targets.remove(u);

            super.parseURL(u, spec, start, limit);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected int getDefaultPort() {
        return XoStreamHandler.DEFAULT_PORT;
    }

    /**
     * {@inheritDoc}
     */
    protected URLConnection openConnection(URL u) throws IOException {
        if (this.targets.containsKey(u)) {
            return new XoUrlConnection(u, (URL) this.targets.get(u));
        }

        // URLs that have no entry in the map get null instead of a connection.
        return null;
    }
}
