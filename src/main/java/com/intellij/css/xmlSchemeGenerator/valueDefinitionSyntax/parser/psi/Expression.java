/*
 * Common type of matching and combinator expression nodes.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

public interface Expression extends PsiElement {
}
