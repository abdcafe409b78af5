/*
 * PSI wrapper for a MATCHING_UNIT node; it has no Expression superclass and answers both child
 * queries by searching its direct children.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MatchingUnitImpl extends ASTWrapperPsiElement implements MatchingUnit {

  public MatchingUnitImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull Visitor visitor) {
    visitor.visitMatchingUnit(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A grammar Visitor is sent to visitMatchingUnit; other visitors get ASTWrapperPsiElement's
    // default handling.
    if (visitor instanceof Visitor) {
      accept((Visitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public FuncParams getFuncParams() {
    // Null when the unit has no FuncParams child, so callers must check before use.
    return findChildByClass(FuncParams.class);
  }

  @Override
  @Nullable
  public QuantifiedUnit getQuantifiedUnit() {
    return findChildByClass(QuantifiedUnit.class);
  }
}
