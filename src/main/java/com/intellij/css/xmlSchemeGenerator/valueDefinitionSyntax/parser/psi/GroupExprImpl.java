/*
 * PSI wrapper for a GROUP_EXPR node that finds its inner Expression among its direct children.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class GroupExprImpl extends ExpressionImpl implements GroupExpr {

  public GroupExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull Visitor visitor) {
    visitor.visitGroupExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Grammar visitors get visitGroupExpr; any other visitor falls back to the superclass.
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
    // Takes the first direct child that implements Expression.
    return findNotNullChildByClass(Expression.class);
  }
}
