/*
 * A repetition mark after a unit, such as ?, + or #{1,4}.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;

public interface Quantifier extends PsiElement {
}
