/*
 * Contract for a leaf expression whose content is one of six child kinds, each getter returning
 * null when that kind is absent.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import org.jetbrains.annotations.Nullable;

public interface TerminalExpr extends Expression {

  @Nullable
  FuncCall getFuncCall();

  @Nullable
  Inline getInline();

  @Nullable
  Keyword getKeyword();

  @Nullable
  PropertyReference getPropertyReference();

  @Nullable
  TextValue getTextValue();

  @Nullable
  Value getValue();

}
