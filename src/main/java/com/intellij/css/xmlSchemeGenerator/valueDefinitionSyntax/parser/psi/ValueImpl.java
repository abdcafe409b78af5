/*
 * Element for numbers. It offers one getter for plain integers and one for numbers with a unit,
 * and routes a Visitor to visitValue.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.CssValueDefinitionSyntaxTokenTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ValueImpl extends ASTWrapperPsiElement implements Value {

  public ValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull Visitor visitor) {
    visitor.visitValue(this);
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
  @Nullable
  public PsiElement getInt() {
    // Exactly one of the two getters returns non-null, because the parser makes VALUE nodes only
    // by wrapping a single INT or VALUE_WITH_UNIT token. So 10 fills getInt, and 50% fills
    // getValueWithUnit.
    return findChildByType(CssValueDefinitionSyntaxTokenTypes.INT);
  }

  @Override
  @Nullable
  public PsiElement getValueWithUnit() {
    return findChildByType(CssValueDefinitionSyntaxTokenTypes.VALUE_WITH_UNIT);
  }
}
