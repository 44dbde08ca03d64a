/*
 * Holds one activity entry collected by the package reader: its name (kept by the ComponentInfo
 * superclass), its theme resource id and its intent filters. toString puts the name and the filter
 * list between fixed decoded pieces of text.
 */
package com.vivo.unionsdk.check;

import android.content.IntentFilter;

import java.util.ArrayList;

import obfuscation.runtime.strings.codec.text.StringDecoder;

public class ActivityComponent
  extends ComponentInfo
{
  private ArrayList intentFilters = new ArrayList();
  private int theme;
  
  public ActivityComponent(String paramString)
  {
    super(paramString);
  }
  
  public void addIntentFilter(IntentFilter paramIntentFilter)
  {
    // Null filters are dropped, so the list only ever holds non-null entries.
    if (paramIntentFilter != null) {
      this.intentFilters.add(paramIntentFilter);
    }
  }
  
  public ArrayList getIntentFilters()
  {
    return this.intentFilters;
  }
  
  public int getTheme()
  {
    return this.theme;
  }
  
  public void setTheme(int paramInt)
  {
    this.theme = paramInt;
  }
  
  @Override
  public String toString()
  {
    return StringDecoder.decode(new byte[0], 187) + getName() + StringDecoder.decode(new byte[0], 90) + this.intentFilters + StringDecoder.decode(new byte[0], 220);
  }
}
