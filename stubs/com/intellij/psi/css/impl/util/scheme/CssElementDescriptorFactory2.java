// Stand-in for the IDE's CSS descriptor factory: a schema loaded by reload() and looked up by name.
package com.intellij.psi.css.impl.util.scheme;

import org.w3c.dom.Element;

import java.lang.ref.SoftReference;
import java.util.Collection;

public abstract class CssElementDescriptorFactory2 {
  private SoftReference<CssDescriptorsHolder> myHolderReference;

  /** Loads the schema and keeps it through setHolderReference. */
  public abstract CssDescriptorsHolder reload();

  protected void setHolderReference(SoftReference<CssDescriptorsHolder> holderReference) {
    myHolderReference = holderReference;
  }

  public Collection<Element> findProperty(String name) {
    return getHolder().getProperties(name);
  }

  public Collection<Element> findFunction(String name) {
    return getHolder().getFunctions(name);
  }

  private CssDescriptorsHolder getHolder() {
    CssDescriptorsHolder holder = myHolderReference == null ? null : myHolderReference.get();
    return holder != null ? holder : reload();
  }
}
