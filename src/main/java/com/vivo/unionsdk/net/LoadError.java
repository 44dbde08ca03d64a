/*
 * Carries the numeric failure code that DataLoadTask reports. Only code 0 gets a message; every
 * other code leaves the message null.
 */
package com.vivo.unionsdk.net;

import obfuscation.runtime.strings.codec.text.StringDecoder;

public class LoadError
{
  private int code = -1;
  private String message;
  private boolean pending = false;
  
  public LoadError(int code)
  {
    this.code = code;
    if (code == 0) {
      this.message = StringDecoder.decode(new byte[0], 12);
    }
  }
  
  public int getCode()
  {
    return this.code;
  }
  
  public String getMessage()
  {
    return this.message;
  }
}
