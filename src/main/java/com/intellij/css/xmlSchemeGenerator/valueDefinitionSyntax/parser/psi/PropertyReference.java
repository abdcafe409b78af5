/*
 * A reference to another property, written <'name'>.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface PropertyReference extends PsiElement {

  @NotNull
  PsiElement getIdent();

}
