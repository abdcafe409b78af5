/*
 * An inline type such as <length>, which exposes its name token.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface Inline extends PsiElement {

  @NotNull
  PsiElement getIdent();

}
