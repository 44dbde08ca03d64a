/*
 * Sends GET requests through the NetworkClient singleton and returns nothing to the caller. The
 * shorter overloads fill in high priority, no headers and no callback, and all end in the
 * five-argument version. That version builds the request, copies the headers and submits it. When
 * no callback is given, a callback that only logs the status code or the exception message is used
 * instead.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.net.NetworkCallback;
import com.qq.e.comm.plugin.net.NetworkClient;
import com.qq.e.comm.plugin.net.Task;
import com.qq.e.comm.plugin.net.http.BasicRequest;
import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;

import java.util.Map;

import app.guard.strings.codec.core.StringDecoder;
import app.guard.strings.codec.core.StringDecoder2;

public class HttpHelper {

  /**
   * Defaults to high priority with no callback.
   */
  public static void request(String url) {
    request(url, true, (NetworkCallback) null);
  }

  public static void request(String url, NetworkCallback callback) {
    request(url, true, callback);
  }

  public static void request(String url, boolean isHighLevel) {
    request(url, isHighLevel, (NetworkCallback) null);
  }

  public static void request(String url, boolean isHighLevel, NetworkCallback callback) {
    request(url, isHighLevel, (Map<String, String>) null, callback);
  }

  public static void request(final String url, boolean isHighLevel, Map<String, String> headers,
                             NetworkCallback callback) {
    // A null or empty URL is only logged: no request is sent and the callback is never called.
    if (TextUtils.isEmpty(url)) {
      GDTLogger2.log(StringDecoder.decode(new byte[]{}, 7), new Object[0])
      ;
    } else {
      GDTLogger2.log(StringDecoder.decode(new byte[]{}, 125) + url,
          new Object[0]);
      Request request = new BasicRequest(url,
          Request.Method.GET, null);
      if (headers != null) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
          request.addHeader(entry.getKey(), entry.getValue());
        }
      }

      GDTLogger2.log(StringDecoder.decode(new byte[]{}, 143), GDTLogger2.describe(request));
      // isHighLevel selects the High or Low task priority.
      NetworkClient.getInstance().submit(request, isHighLevel ? Task.Priority.High : Task.Priority.Low,
          callback == null ? new NetworkCallback() {
            @Override
            public void onResponse(Request request, Response response) {
              GDTLogger2.log(StringDecoder.decode(new byte[]{}, 129) + url + StringDecoder.decode(new byte[]{}, 82) + response.getStatusCode(),
                  new Object[0]);
            }

            @Override
            public void onException(Exception e) {
              GDTLogger2.log(StringDecoder.decode(new byte[]{}, 242) + url + StringDecoder2.decode(new byte[]{}, 80) + e.getMessage());
            }
          }
              : callback);
    }
  }
}
