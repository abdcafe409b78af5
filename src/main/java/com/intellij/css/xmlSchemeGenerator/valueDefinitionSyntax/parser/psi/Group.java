package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An expression whose operands are joined by one combinator: |, || or &&.
 */
public interface Group extends PsiElement {

  @NotNull
  List<Expression> getExpressionList();

}
