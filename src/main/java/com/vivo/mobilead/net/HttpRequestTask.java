/*
 * Runs one HTTP request described by an ApiRequest and returns the parsed response, with an
 * optional retry wrapper around it. execute checks the context and the cancel state, builds a
 * form-encoded query from the request parameters for type 2, opens a connection through
 * openConnection, sends the body, and hands a 200 response to the request's parseResponse and then
 * notifyListener. Every failure inside the transfer is logged and turned into a single AdException
 * after the streams are closed and the connection is dropped. requestWithRetry simply calls
 * execute up to a fixed number of times.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.util.ContextChecker;
import com.vivo.mobilead.util.Logger;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import shield.text.text.codec.codec.StringDecoder;
import shield.text.text.codec.codec.StringDecoder2;

public class HttpRequestTask extends BaseHttp {
    /**
     * Supplies the URL, type, parameters, charset name, cancel state and response parsing for each
     * execute call.
     */
    private ApiRequest request;

    public HttpRequestTask(ApiRequest apiRequest) {
        this.request = apiRequest;
    }

    /**
     * Returns the first successful execute result. An AdException is logged and followed by the
     * next attempt, so a count of 3 allows three tries. A count of zero or less never calls
     * execute and throws at once. Exceptions other than AdException are not caught here.
     */
    public Object requestWithRetry(int retryCount) throws AdException {
        for (int attempt = 0; attempt < retryCount; attempt++) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 142) + attempt);
            try {
                return execute();
            } catch (AdException e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 246));
            }
        }
        // Reached only after every attempt threw an AdException.
        throw new AdException(40216, StringDecoder2.decode(new byte[]{}, 187));
    }

    public Object execute() throws AdException {
        // A restricted context stops the request before any network work. A null context skips
        // this check.
        if (ContextManager.getInstance().getContext() != null && ContextChecker.isRestricted(ContextManager.getInstance().getContext())) {
            throw new AdException(40216, StringDecoder.decode(new byte[]{}, 0));
        }
        String url = this.request.getUrl();
        // A request that was canceled but has not finished is rejected before a connection is
        // opened.
        if (this.request.isCanceled() && !this.request.isFinished()) {
            throw new AdException(402127, StringDecoder2.decode(new byte[]{}, 162));
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 235) + url + StringDecoder2.decode(new byte[]{}, 170));
        int requestType = this.request.getType();
        HttpURLConnection connection = null;
        Uri.Builder builder = new Uri.Builder();
        // Only type 2 turns the parameter map into query pairs. A null map gives an empty query.
        // For other types the builder stays empty and encodedQuery is never used.
        if (requestType == 2) {
            Map<String, String> params = this.request.getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        String encodedQuery = builder.build().getEncodedQuery();
        Logger.debug(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 253) + url);
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        Object result = null;
        // set once the response has been parsed; cleanup for that case runs after the guarded block
        boolean received = false;
        try {
            try {
                connection = openConnection(url);
                // Both connect and read time out after 10 seconds, so a stalled server surfaces as
                // an IOException in the catches below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (requestType == 2) {
                    connection.setDoOutput(true);
                    // The body length must be fixed before getOutputStream. It is taken from the
                    // encoded query string, for example "a=1&b=2" gives 7 bytes.
                    connection.setFixedLengthStreamingMode(encodedQuery.getBytes().length);
                    connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 101));
                    outputStream = connection.getOutputStream();
                    bufferedOutputStream = new BufferedOutputStream(outputStream);
                    // The body bytes use the charset named by the request.
                    bufferedOutputStream.write(encodedQuery.getBytes(this.request.getName()));
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    // already closed, so the error paths below leave it alone
                    bufferedOutputStream = null;
                    // Closing the streams here lets the cleanup code below tell finished output
                    // from output left open by a failure.
                    outputStream.close();
                    outputStream = null;
                } else if (requestType == 1) {
                    // Type 1 only sets the method and sends no body. Other types keep the
                    // connection's default method.
                    connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 24));
                }
                // Reading the header fields completes the exchange and yields the headers that
                // travel with the body into HttpResponse.
                Map<String, String> headers = HttpUtil.flattenParams(connection.getHeaderFields());
                Logger.debug(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 222) + connection.getResponseCode());
                if (connection.getResponseCode() == 200) {
                    inputStream = connection.getInputStream();
                    try {
                        // A null result is still treated as received, so execute can return null
                        // without calling the listener.
                        result = this.request.parseResponse(new HttpResponse(inputStream, headers));
                        if (result != null) {
                            this.request.notifyListener(result);
                        }
                    } catch (AdException e) {
                        throw e;
                    }
                    // Set only after parsing has finished without throwing. The input stream is
                    // left open for the success cleanup after the guarded block.
                    received = true;
                } else {
                    // A non-200 status is logged and not treated as received.
                    Logger.debug(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 56) + false);
                }
            } catch (EOFException e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 245), e);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 230) + closeError);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 168) + closeError);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 2) + closeError);
                    }
                }
            } catch (IOException e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 152), e);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 164) + closeError);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 202) + closeError);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 26) + closeError);
                    }
                }
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 99), e);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 4) + closeError);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 43) + closeError);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 0) + closeError);
                    }
                }
            }
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception closeError) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 205) + closeError);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 94) + closeError);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 185) + closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
        // Success path: the response stream is closed and the connection released before the
        // parsed value is returned.
        if (received) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 151) + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            return result;
        }
        // Failure path for a non-200 status or a logged exception. It always ends in AdException
        // code 40216.
        if (connection != null) {
            connection.disconnect();
        }
        throw new AdException(40216, StringDecoder2.decode(new byte[]{}, 193));
    }

    /**
     * Opens the connection without connecting. HTTPS connections get their SSL socket factory from
     * HttpUtil before any use, and plain HTTP connections are returned as they are.
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            HttpUtil.applySslSocketFactory((HttpsURLConnection) httpURLConnection);
        }
        return httpURLConnection;
    }
}
