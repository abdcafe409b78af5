// Stand-in for the IDE platform's PSI visitor: the base visit does nothing.
package com.intellij.psi;

public class PsiElementVisitor {
  public void visitElement(PsiElement element) {
  }
}
