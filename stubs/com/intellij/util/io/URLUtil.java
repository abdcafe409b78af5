// Stand-in for the IDE platform's URL helpers.
package com.intellij.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class URLUtil {
  private URLUtil() {
  }

  /** Opens any URL the JDK reads, file: URLs included. */
  public static InputStream openStream(URL url) throws IOException {
    return url.openStream();
  }
}
