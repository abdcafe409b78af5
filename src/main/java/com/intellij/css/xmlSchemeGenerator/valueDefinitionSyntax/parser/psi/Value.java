/*
 * A number, with or without a unit, which exposes whichever token it holds.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface Value extends PsiElement {

  @Nullable
  PsiElement getInt();

  @Nullable
  PsiElement getValueWithUnit();

}
