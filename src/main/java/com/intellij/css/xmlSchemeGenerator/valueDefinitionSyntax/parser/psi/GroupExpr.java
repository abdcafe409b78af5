/*
 * Contract for a group node: an Expression exposing a declared non-null inner Expression.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import org.jetbrains.annotations.NotNull;

public interface GroupExpr extends Expression {

  @NotNull
  Expression getExpression();

}
