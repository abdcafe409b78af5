/*
 * Defines a visitor for the value definition syntax tree in which every node-specific visit method
 * falls back to a broader one, so a subclass overrides only the cases it needs. The six expression
 * kinds (and-any, group, matching, or-any, or, terminal) delegate to visitExpression, which, like
 * every other node visit here, delegates to visitPsiElement and then to the platform's
 * visitElement.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class Visitor extends PsiElementVisitor {
    public void visitAndAnyExpr(@NotNull AndAnyExpr o) {
        visitExpression(o);
    }

    /**
     * Shared fallback for the expression variants: an OrExpr reaches here through visitOrExpr
     * unless that method is overridden, so overriding this one handles every such expression at
     * once.
     */
    public void visitExpression(@NotNull Expression o) {
        visitPsiElement(o);
    }

    public void visitFuncCall(@NotNull FuncCall o) {
        visitPsiElement(o);
    }

    public void visitFuncParams(@NotNull FuncParams o) {
        visitPsiElement(o);
    }

    public void visitGroupExpr(@NotNull GroupExpr o) {
        visitExpression(o);
    }

    public void visitInline(@NotNull Inline o) {
        visitPsiElement(o);
    }

    public void visitKeyword(@NotNull Keyword o) {
        visitPsiElement(o);
    }

    public void visitMatchingExpr(@NotNull MatchingExpr o) {
        visitExpression(o);
    }

    public void visitMatchingUnit(@NotNull MatchingUnit o) {
        visitPsiElement(o);
    }

    public void visitOrAnyExpr(@NotNull OrAnyExpr o) {
        visitExpression(o);
    }

    public void visitOrExpr(@NotNull OrExpr o) {
        visitExpression(o);
    }

    public void visitPropertyReference(@NotNull PropertyReference o) {
        visitPsiElement(o);
    }

    public void visitQuantifiedUnit(@NotNull QuantifiedUnit o) {
        visitPsiElement(o);
    }

    public void visitQuantifier(@NotNull Quantifier o) {
        visitPsiElement(o);
    }

    public void visitTerminalExpr(@NotNull TerminalExpr o) {
        visitExpression(o);
    }

    public void visitTextValue(@NotNull TextValue o) {
        visitPsiElement(o);
    }

    public void visitValue(@NotNull Value o) {
        visitPsiElement(o);
    }

    public void visitValueRange(@NotNull ValueRange o) {
        visitPsiElement(o);
    }

    /**
     * Last step before PsiElementVisitor.visitElement; overriding it intercepts every node kind
     * that no more specific override has handled.
     */
    public void visitPsiElement(@NotNull PsiElement o) {
        visitElement(o);
    }
}
