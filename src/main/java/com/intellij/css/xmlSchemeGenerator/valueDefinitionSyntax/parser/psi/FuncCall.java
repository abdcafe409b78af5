/*
 * A reference written <name()>, which exposes its name token.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface FuncCall extends PsiElement {

  @NotNull
  PsiElement getIdent();

}
