// Stand-in for the IDE's CSS descriptor loader: reads definitions XML files into one holder.
package com.intellij.psi.css.impl.util.scheme;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;

public class CssDescriptorsLoader {
  private final CssDescriptorsHolder myDescriptors = new CssDescriptorsHolder();

  /** Records the top-level property and function definitions of the file at url. */
  public void loadDescriptors(URL url) {
    try (InputStream stream = url.openStream()) {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
      for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof Element) myDescriptors.add((Element)child);
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot load CSS descriptors from " + url, e);
    }
  }

  public CssDescriptorsHolder getDescriptors() {
    return myDescriptors;
  }
}
