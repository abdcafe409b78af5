/*
 * PSI wrapper for a QUANTIFIED_UNIT node that reads its operand and quantifiers straight from its
 * direct children.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuantifiedUnitImpl extends ASTWrapperPsiElement implements QuantifiedUnit {

  public QuantifiedUnitImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull Visitor visitor) {
    visitor.visitQuantifiedUnit(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof Visitor) {
      accept((Visitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public Expression getExpression() {
    return findNotNullChildByClass(Expression.class);
  }

  @Override
  @NotNull
  public List<Quantifier> getQuantifierList() {
    // Collects only direct Quantifier children, in source order, and returns an empty list rather
    // than null when there are none, so a unit with two quantifiers yields a two-element list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, Quantifier.class);
  }
}
