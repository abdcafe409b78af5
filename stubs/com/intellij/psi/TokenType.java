// Stand-in for the IDE platform's common token types.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface TokenType {
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE");
  /** Type of the node that holds text a parser could not parse. */
  IElementType ERROR_ELEMENT = new IElementType("ERROR_ELEMENT");
}
