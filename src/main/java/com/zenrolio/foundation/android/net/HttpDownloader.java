/*
 * Fetches the body of an HTTP URL as a UTF-8 string with a GET request. format calls
 * openConnection, which parses the URL, sets the method, an optional If-Modified-Since header and
 * the connect timeout, then wraps the response stream in ResponseStream so that closing it also
 * disconnects. A 304 reply to a conditional request yields null. Otherwise readStream drains the
 * whole stream, and format closes it in a finally block. Failures to parse, open or configure the
 * connection, or to obtain its stream, are rethrown as FoundationException with the URL in the
 * message.
 */
package com.zenrolio.foundation.android.net;

import com.zenrolio.foundation.support.Formatter;
import com.zenrolio.foundation.support.FoundationException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Scanner;

public class HttpDownloader implements Formatter {

    /**
     * Ties the connection's lifetime to its stream, so callers close one object and the connection
     * is released with it.
     */
    private class ResponseStream extends FilterInputStream {
        private final HttpURLConnection connection;

        public ResponseStream(HttpURLConnection connection, InputStream stream) {
            super(stream);
            this.connection = connection;
        }

        /**
         * An IOException from closing the underlying stream is printed rather than thrown, so
         * disconnect still runs afterwards.
         */
        @Override
        public void close() {
            try {
                super.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.connection.disconnect();
        }
    }

    private ResponseStream openConnection(String url, int timeout, long lastModified)
            throws FoundationException {
        URL imageUrl = toUrl(url);

        HttpURLConnection connection;

        try {
            connection = (HttpURLConnection) imageUrl.openConnection();
        } catch (IOException e) {
            throw new FoundationException("Error opening connection to '" + url + "'", e);
        }

        try {
            connection.setRequestMethod("GET");
            // Zero or a negative value means there is no cached copy: no conditional header is
            // sent and a 304 gets no special handling.
            if (lastModified > 0) {
                connection.setIfModifiedSince(lastModified);
            }
            // Asks the server not to keep the connection alive, which matches the disconnect done
            // on close.
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(timeout);
        } catch (ProtocolException e) {
            throw new FoundationException("Error configuring connection to '" + url + "'", e);
        }

        try {
            InputStream inputStream = connection.getInputStream();

            // A 304 means unchanged only for a conditional request. The connection is released
            // here because no ResponseStream will own it, and null tells format to skip reading.
            if (lastModified > 0 && connection.getResponseCode() == 304) {
                connection.disconnect();
                return null;
            }

            return new ResponseStream(connection, inputStream);
        } catch (IOException e) {
            throw new FoundationException("Failed to get output stream on connection to '" + url + "'", e);
        }
    }

    private URL toUrl(String url) throws FoundationException {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new FoundationException("Error downloading from URL '" + url + "'", e);
        }
    }

    /**
     * Downloads the given URL raw content as string.
     *
     * @param url           The URL to download from.
     * @param timeout       The connection timeout in milliseconds.
     * @param lastModified  The last time the URL was modified, or zero. Returns null
     *                      if the server reports that the URL was not modified since then.
     */
    @Override
    public String format(String url, int timeout, long lastModified) throws FoundationException {
        ResponseStream stream = openConnection(url, timeout, lastModified);
        // Null means the server reported no change since lastModified, and it is passed straight
        // to the caller.
        if (stream == null) {
            return null;
        }

        try {
            return readStream(stream, "UTF-8");
        } finally {
            // Closing also disconnects. Any failure there is only printed, so it cannot replace
            // the read result or an exception from readStream.
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static String readStream(InputStream stream, String encoding) {
        // The \A delimiter matches only at the start of input, so the single token is the whole
        // remaining stream. An empty stream has no token and yields "".
        Scanner s = new Scanner(stream, encoding).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
