/*
 * A run of units written side by side, as in a b c.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;


import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MatchingExpr extends Expression {

  @NotNull
  List<MatchingUnit> getMatchingUnitList();

}
