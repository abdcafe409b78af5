/*
 * Contract for a matching unit, which may hold function parameters, a quantified unit, or neither,
 * each nullable.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface MatchingUnit extends PsiElement {

  @Nullable
  FuncParams getFuncParams();

  @Nullable
  QuantifiedUnit getQuantifiedUnit();

}
