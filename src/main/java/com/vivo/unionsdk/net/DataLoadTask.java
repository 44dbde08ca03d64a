/*
 * Sends a parameter map to a URL on a background thread and reports the outcome to a listener.
 * doInBackground returns at once when ReportController is disabled. Otherwise it opens a
 * connection, may add one key/value pair from ActivityReporter to the map, and writes the map as
 * JSON or form-encoded text. On a 200 response with a parser present, it reads the body into a
 * JSONObject and passes the parsed result to onDataLoadSucceeded. Failures map to LoadError codes:
 * 2 for a bad status or missing parser, 1 for a parse failure, and 0 for connection or I/O errors.
 */
package com.vivo.unionsdk.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.unionsdk.task.ReportController;
import com.vivo.unionsdk.utils.ActivityReporter;
import com.vivo.unionsdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import obfuscation.runtime.strings.codec.text.StringDecoder;
import obfuscation.runtime.strings.codec.text.StringDecoder2;

public class DataLoadTask
  extends AsyncTask
{
  private boolean jsonBody = false;
  private DataLoadListener listener;
  /**
   * The caller's map is stored by reference, so the put at 406 changes the caller's own map.
   */
  private HashMap params;
  private DataParser parser;
  private String url;
  
  public DataLoadTask(HashMap paramHashMap, String paramString, DataLoadListener paramDataLoadListener, DataParser paramDataParser)
  {
    this.params = paramHashMap;
    this.url = paramString;
    this.listener = paramDataLoadListener;
    this.parser = paramDataParser;
  }
  
  /**
   * Every pair is followed by '&', so the result keeps a trailing '&', and null values become
   * empty. For example, a=1 and b=null gives "a=1&b=&", in HashMap iteration order. An unsupported
   * charset returns null.
   */
  private String encodeParams(Map paramMap, String paramString)
  {
    StringBuilder builder = new StringBuilder();
    try
    {
      for (Map.Entry entry : (Set<Map.Entry>) paramMap.entrySet())
      {
        builder.append(URLEncoder.encode((String) entry.getKey(), paramString));
        builder.append('=');
        String value = (String) entry.getValue();
        builder.append(value == null ? "" : URLEncoder.encode(value, paramString));
        builder.append('&');
      }
      return builder.toString();
    }
    catch (UnsupportedEncodingException e)
    {
      return null;
    }
  }
  
  @Override
  public Object doInBackground(Object[] paramVarArgs)
  {
    if (!ReportController.getInstance().isEnabled()) {
      return null;
    }
    InputStream stream = null;
    HttpURLConnection connection = null;
    // Set when the request failed, so cleanup logs the matching message
    boolean failed = false;
    try
    {
      try
      {
        connection = (HttpURLConnection) new URL(this.url).openConnection();
        connection.setRequestMethod(StringDecoder.decode(new byte[0], 69));
        // Only a connect timeout of 5000 ms is set; no read timeout is set here.
        connection.setConnectTimeout(5000);
        connection.setDoInput(true);
        if (this.jsonBody) {
          connection.setRequestProperty(StringDecoder.decode(new byte[0], 55), StringDecoder2.decode(new byte[0], 162));
        }
        HashMap map = this.params;
        if (map != null)
        {
          // The extra pair is used only when the array has at least two elements and both are
          // non-empty. For example, a one-element array leaves key and value null, and params go
          // out unchanged.
          String[] pair = ActivityReporter.toKeyValueArray(map);
          String key;
          String value;
          if (pair.length > 1)
          {
            key = pair[0];
            value = pair[1];
          }
          else
          {
            value = null;
            key = null;
          }
          if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
            this.params.put(key, value);
          }
          // Output is enabled and a body written only when params is non-null.
          connection.setDoOutput(true);
          PrintWriter writer = new PrintWriter(connection.getOutputStream());
          writer.write(this.jsonBody ? new JSONObject(this.params).toString()
              : encodeParams(this.params, StringDecoder2.decode(new byte[0], 101)));
          writer.flush();
          writer.close();
        }
        // A non-200 status or a missing parser reports code 2 without reading the body.
        if ((connection.getResponseCode() != 200) || (this.parser == null))
        {
          if (this.listener != null) {
            this.listener.onDataLoadFailed(new LoadError(2));
          }
        }
        else
        {
          stream = connection.getInputStream();
          BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StringDecoder2.decode(new byte[0], 136)));
          StringBuffer buffer = new StringBuffer();
          String line;
          while ((line = reader.readLine()) != null)
          {
            buffer.append(line);
            // A decoded separator is appended after every line, including the last.
            buffer.append(StringDecoder.decode(new byte[0], 20));
          }
          try
          {
            // A JSON syntax error or a parser exception reports code 1. An exception thrown by
            // onDataLoadSucceeded also lands in this catch.
            ParsedData result = this.parser.parseData(new JSONObject(buffer.toString()));
            if (this.listener != null) {
              this.listener.onDataLoadSucceeded(result);
            }
          }
          catch (Exception e)
          {
            if (this.listener != null) {
              this.listener.onDataLoadFailed(new LoadError(1));
            }
            Logger.error(StringDecoder2.decode(new byte[0], 255), StringDecoder.decode(new byte[0], 9), e);
          }
        }
      }
      catch (Exception e)
      {
        failed = true;
        if (this.listener != null) {
          // Exceptions from connecting, writing or reading report code 0. This includes an
          // exception thrown by the listener's code 2 callback, so a listener can then hear of a
          // failure twice.
          this.listener.onDataLoadFailed(new LoadError(0));
        }
        Logger.error(StringDecoder.decode(new byte[0], 107), StringDecoder2.decode(new byte[0], 25), e);
      }
    }
    catch (Throwable t)
    {
      if (stream != null) {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          Logger.error(StringDecoder.decode(new byte[0], 202), StringDecoder2.decode(new byte[0], 254), e);
          if (this.listener != null) {
            this.listener.onDataLoadFailed(null);
          }
        }
      }
      if (connection != null) {
        connection.disconnect();
      }
      throw t;
    }
    // A close failure after a success callback still calls onDataLoadFailed with null, so
    // listeners must accept a null error.
    if (stream != null) {
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
        if (failed) {
          Logger.error(StringDecoder2.decode(new byte[0], 2), StringDecoder2.decode(new byte[0], 23), e);
        } else {
          Logger.error(StringDecoder2.decode(new byte[0], 253), StringDecoder.decode(new byte[0], 138), e);
        }
        if (this.listener != null) {
          this.listener.onDataLoadFailed(null);
        }
      }
    }
    if (connection != null) {
      connection.disconnect();
    }
    // The result is always null. Outcomes arrive only through the listener, which is called on the
    // background thread.
    return null;
  }
}
