/*
 * An && node, which is both an operand itself and a group of operands.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

public interface AndAnyExpr extends Expression, Group {
}
