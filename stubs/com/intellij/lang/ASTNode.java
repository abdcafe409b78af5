// Stand-in for the IDE platform's syntax tree node: a plain tree of tokens (leaves) and composites.
package com.intellij.lang;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class ASTNode {
  private final IElementType myType;
  private final String myLeafText;
  private final List<ASTNode> myChildren = new ArrayList<>();
  private ASTNode myParent;
  private PsiElement myPsi;

  /** A composite node; its text is that of its children. */
  public ASTNode(IElementType type) {
    this(type, null);
  }

  /** A leaf node holding one token's text. */
  public ASTNode(IElementType type, String leafText) {
    myType = type;
    myLeafText = leafText;
  }

  public void addChild(ASTNode child) {
    child.myParent = this;
    myChildren.add(child);
  }

  public IElementType getElementType() {
    return myType;
  }

  public String getText() {
    if (myLeafText != null) return myLeafText;
    StringBuilder text = new StringBuilder();
    for (ASTNode child : myChildren) {
      text.append(child.getText());
    }
    return text.toString();
  }

  public ASTNode getTreeParent() {
    return myParent;
  }

  /** The direct children whose type is in filter, or all of them when filter is null. */
  public ASTNode[] getChildren(TokenSet filter) {
    return myChildren.stream().filter(child -> filter == null || filter.contains(child.myType)).toArray(ASTNode[]::new);
  }

  /** The element set by the parser, or a plain wrapper for tokens and untyped nodes. */
  public PsiElement getPsi() {
    if (myPsi == null) myPsi = new ASTWrapperPsiElement(this);
    return myPsi;
  }

  public void setPsi(PsiElement psi) {
    myPsi = psi;
  }
}
