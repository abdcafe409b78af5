/*
 * Contract for an Expression paired with its quantifiers; the list is non-null but may be empty.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QuantifiedUnit extends PsiElement {

  @NotNull
  Expression getExpression();

  @NotNull
  List<Quantifier> getQuantifierList();

}
