// Stand-in for the IDE platform's PSI element: the members this project calls.
package com.intellij.psi;

import com.intellij.lang.ASTNode;

public interface PsiElement {
  String getText();

  ASTNode getNode();

  PsiElement getParent();

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getPrevSibling();

  PsiElement getNextSibling();

  void accept(PsiElementVisitor visitor);

  void acceptChildren(PsiElementVisitor visitor);
}
