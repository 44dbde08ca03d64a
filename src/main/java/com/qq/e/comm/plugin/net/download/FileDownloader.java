/*
 * Downloads an address into a file in repeated attempts. download calls tryOnce until one succeeds
 * or the tries run out. Each attempt writes the body to a ".part" file beside the target and then
 * renames it. The code and message of the most recent failed attempt stay in the fields and are
 * not cleared by a later success.
 */
package com.qq.e.comm.plugin.net.download;

import com.qq.e.comm.plugin.net.RequestConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an address into a file, trying up to the given number of times. The file appears only when
 * the whole body has come (it is written beside it first).
 */
public class FileDownloader {
    private final String url;
    private final File file;
    private final int tries;
    private final RequestConfig config;
    private int errorCode;
    private String errorMessage;

    public FileDownloader(String url, File file, int tries, RequestConfig config) {
        this.url = url;
        this.file = file;
        this.tries = tries;
        this.config = config;
    }

    public boolean download() {
        // At least one attempt is always made: tries of 0 or below still gives one, and tries 3
        // gives up to three.
        for (int i = 0; i < Math.max(tries, 1); i++) {
            if (tryOnce()) {
                return true;
            }
        }
        return false;
    }

    private boolean tryOnce() {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setUseCaches(config.useCaches);
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            int status = connection.getResponseCode();
            // Any status but 200 fails this attempt and keeps that status as the code, for example
            // 404 with the message "HTTP 404".
            if (status != HttpURLConnection.HTTP_OK) {
                errorCode = status;
                errorMessage = "HTTP " + status;
                return false;
            }
            // Creating the parent folders first lets the ".part" file open in a directory that did
            // not exist yet.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                // The loop stops when read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The rename runs only after the try-with-resources has closed both streams, so the
            // target never holds a partial body. A failed rename is handled like any other I/O
            // failure.
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            return true;
        } catch (IOException e) {
            // Deleting the part file stops a failed attempt's half-written body from being left
            // behind; code -1 marks a failure that has no HTTP status.
            part.delete();
            errorCode = -1;
            errorMessage = e.toString();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
