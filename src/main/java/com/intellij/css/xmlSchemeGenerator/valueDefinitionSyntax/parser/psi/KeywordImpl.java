/*
 * Element for keywords. getIdent returns the single name token, and a Visitor is routed to
 * visitKeyword.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi;

import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.CssValueDefinitionSyntaxTokenTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class KeywordImpl extends ASTWrapperPsiElement implements Keyword {

  public KeywordImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull Visitor visitor) {
    visitor.visitKeyword(this);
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
  public PsiElement getIdent() {
    // The parser wraps exactly one IDENT token in each KEYWORD node, so this child is always
    // found.
    return findNotNullChildByType(CssValueDefinitionSyntaxTokenTypes.IDENT);
  }
}
