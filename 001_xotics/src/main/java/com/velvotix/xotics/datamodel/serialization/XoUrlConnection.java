package com.velvotix.xotics.datamodel.serialization;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Streams XML-equivalent data into and from XO trees.
 */
public final class XoUrlConnection extends URLConnection {
    private static final byte FILE_MODE = 0;
    private static final byte STREAM_MODE = 1;

    /**
     * FILE_MODE is used only for file: targets; connect does nothing in STREAM_MODE.
     */
    private byte mode;
    private File file;
    private XoReader reader;
    private XoWriter writer;

    /**
     * Creates the connection.
     */
    protected XoUrlConnection(URL url, URL connectTo) {
        super(url);

        if (connectTo.getProtocol().equals("file")) {
            this.file = new File(connectTo.getPath());
            this.mode = XoUrlConnection.FILE_MODE;
        }
        else {
            this.mode = XoUrlConnection.STREAM_MODE;
        }

        this.writer = new XoWriter();
    }

    /**
     * Sets the listener to receive the {@linkplain XoListener#onObject
     * objects} read by this connection.
     *
     * @param listener The listener to set.
     */
    public void setListener(XoListener listener) {
        // Must be called before connect when doInput is set; until then the reader is null.
        this.reader = new XoReader(listener);
    }

    /**
     * Clears the writer and returns it. If <code>doOutput</code> is true,
     * objects can then be added to the writer.
     *
     * @return The clean {@linkplain XoWriter#addObject writer}.
     */
    public XoWriter resetWriter() {
        this.writer.reset();

        return this.writer;
    }

    /**
     * Sets <code>doOutput</code>. Enabling output disables input.
     */
    public void setDoOutput(boolean flag) throws IllegalStateException {
        // Input and output exclude each other, so connect takes exactly one branch. URLConnection
        // starts with doInput true, so connect reads unless output is enabled.
        if (flag) {
            this.doInput = false;
        }

        super.setDoOutput(flag);
    }

    /**
     * Sets <code>doInput</code>. Enabling input disables output.
     */
    public void setDoInput(boolean flag) throws IllegalStateException {
        if (flag) {
            this.doOutput = false;
        }

        super.setDoInput(flag);
    }

    /**
     * If <code>doInput</code> is true, reads objects from the file and passes
     * them to the listener. Else if <code>doOutput</code> is true, writes
     * the writer's objects to the file.
     *
     * @throws IOException If there is an error.
     */
    public void connect() throws IOException {
        if (this.mode == FILE_MODE) {
            // Input takes priority. Files are always gzip-compressed in both directions.
            if (this.doInput) {
                DataInputStream in = new DataInputStream(
                        new BufferedInputStream(
                            new GZIPInputStream(
                                new FileInputStream(this.file))));

                this.reader.read(in);
                in.close();
            }
            else if (this.doOutput) {
                GZIPOutputStream outzip = new GZIPOutputStream(
                        new FileOutputStream(this.file));
                DataOutputStream out = new DataOutputStream(
                        new BufferedOutputStream(outzip));
                this.writer.write(out);
                // Flush first so bytes held by BufferedOutputStream reach the gzip stream before
                // finish writes its trailer.
                out.flush();
                outzip.finish();
                out.close();
            }
        }
    }
}
