/*
 * Element for | expressions. It lists its operands and routes a Visitor to visitOrExpr, passing
 * any other visitor to the superclass.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OrExprImpl extends ExpressionImpl implements OrExpr {

  public OrExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull Visitor visitor) {
    visitor.visitOrExpr(this);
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
  public List<Expression> getExpressionList() {
    // Keeps only the Expression children, so the | tokens and whitespace are left out.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, Expression.class);
  }
}
