package com.velvotix.xotics.datamodel.serialization;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Supports serialized streams. Supports only file: and http: schemes.
 */
public final class XoStreamHandler extends URLStreamHandler {
    private static final int DEFAULT_PORT = 2001;

    private static final byte MODE_REMOTE = 1;
    private static final byte MODE_OTHER = 0;

    private byte mode;
    private URL target;

    /**
     * Creates the handler.
     */
    public XoStreamHandler() {
        this.mode = MODE_OTHER;
        this.target = null;
    }

    /**
     * {@inheritDoc}
     */
    protected void parseURL(URL u, String spec, int start, int limit) {
        if (spec.startsWith("file:", start) ||
                spec.startsWith("http:", start)) {
            this.mode = MODE_REMOTE;

            try {
                this.target = new URL(spec.substring(start, limit));
            }
            catch (MalformedURLException e) {
                // Do nothing.
            }
        }
        else {
            this.mode = MODE_OTHER;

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
        if (this.mode == XoStreamHandler.MODE_REMOTE) {
            return new XoUrlConnection(u, this.target);
        }

        return null;
    }
}
