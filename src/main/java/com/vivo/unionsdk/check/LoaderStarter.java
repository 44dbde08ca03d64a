/*
 * Runs the manifest self-check only when VivoUnionManager reports self-check mode as on. It logs
 * first, then starts a ManifestChecker with a single null argument.
 */
package com.vivo.unionsdk.check;

import android.content.Context;

import com.vivo.unionsdk.task.VivoUnionManager;
import com.vivo.unionsdk.utils.Logger;

import obfuscation.runtime.strings.codec.text.StringDecoder;
import obfuscation.runtime.strings.codec.text.StringDecoder2;

public class LoaderStarter
{
  public static void start(Context paramContext)
  {
    if (VivoUnionManager.getInstance().isSelfCheck())
    {
      Logger.info(StringDecoder2.decode(new byte[0], 120), StringDecoder.decode(new byte[0], 142));
      new ManifestChecker(paramContext).execute(new Void[] { null });
    }
  }
}
