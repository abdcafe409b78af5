// Stand-in for the IDE platform's PSI element over a syntax tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class ASTWrapperPsiElement implements PsiElement {
  private final ASTNode myNode;

  public ASTWrapperPsiElement(ASTNode node) {
    myNode = node;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Override
  public String getText() {
    return myNode.getText();
  }

  @Override
  public PsiElement getParent() {
    ASTNode parent = myNode.getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  @Override
  public PsiElement getFirstChild() {
    ASTNode[] children = myNode.getChildren(null);
    return children.length == 0 ? null : children[0].getPsi();
  }

  @Override
  public PsiElement getLastChild() {
    ASTNode[] children = myNode.getChildren(null);
    return children.length == 0 ? null : children[children.length - 1].getPsi();
  }

  @Override
  public PsiElement getPrevSibling() {
    return getSibling(-1);
  }

  @Override
  public PsiElement getNextSibling() {
    return getSibling(1);
  }

  private PsiElement getSibling(int step) {
    ASTNode parent = myNode.getTreeParent();
    if (parent == null) return null;
    ASTNode[] siblings = parent.getChildren(null);
    for (int i = 0; i < siblings.length; i++) {
      if (siblings[i] == myNode) {
        int index = i + step;
        return index < 0 || index >= siblings.length ? null : siblings[index].getPsi();
      }
    }
    return null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public void acceptChildren(PsiElementVisitor visitor) {
    for (ASTNode child : myNode.getChildren(null)) {
      child.getPsi().accept(visitor);
    }
  }

  protected <T> T findChildByClass(Class<T> aClass) {
    for (ASTNode child : myNode.getChildren(null)) {
      if (aClass.isInstance(child.getPsi())) return aClass.cast(child.getPsi());
    }
    return null;
  }

  protected <T> T findNotNullChildByClass(Class<T> aClass) {
    T child = findChildByClass(aClass);
    if (child == null) throw new IllegalStateException("No " + aClass.getSimpleName() + " child in " + myNode.getElementType());
    return child;
  }

  protected PsiElement findChildByType(IElementType type) {
    for (ASTNode child : myNode.getChildren(null)) {
      if (child.getElementType() == type) return child.getPsi();
    }
    return null;
  }

  protected PsiElement findNotNullChildByType(IElementType type) {
    PsiElement child = findChildByType(type);
    if (child == null) throw new IllegalStateException("No " + type + " child in " + myNode.getElementType());
    return child;
  }
}
