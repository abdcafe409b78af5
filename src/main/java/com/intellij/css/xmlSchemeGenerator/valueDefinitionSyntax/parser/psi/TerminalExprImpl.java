/*
 * PSI wrapper for a TERMINAL_EXPR node; each of its six getters searches the direct children for
 * one kind, so a caller tells which kind of terminal it holds by which getter returns non-null.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TerminalExprImpl extends ExpressionImpl implements TerminalExpr {

  public TerminalExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull Visitor visitor) {
    visitor.visitTerminalExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of this grammar reach visitTerminalExpr; other PsiElementVisitors go to
    // ExpressionImpl's accept.
    if (visitor instanceof Visitor) {
      accept((Visitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public FuncCall getFuncCall() {
    // Each getter returns the first direct child of its type, or null; a FuncCall nested deeper
    // down is not found.
    return findChildByClass(FuncCall.class);
  }

  @Override
  @Nullable
  public Inline getInline() {
    return findChildByClass(Inline.class);
  }

  @Override
  @Nullable
  public Keyword getKeyword() {
    return findChildByClass(Keyword.class);
  }

  @Override
  @Nullable
  public PropertyReference getPropertyReference() {
    return findChildByClass(PropertyReference.class);
  }

  @Override
  @Nullable
  public TextValue getTextValue() {
    return findChildByClass(TextValue.class);
  }

  @Override
  @Nullable
  public Value getValue() {
    return findChildByClass(Value.class);
  }
}
