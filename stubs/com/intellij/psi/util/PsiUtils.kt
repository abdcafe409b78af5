// Stand-in for the IDE platform's PSI extension functions.
package com.intellij.psi.util

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

val PsiElement?.elementType: IElementType?
  get() = this?.node?.elementType

/**
 * True when an error element left by the parser lies in [range], offsets counted from this element's start.
 */
fun PsiElement.hasErrorElementInRange(range: TextRange): Boolean = hasErrorElementInRange(node, 0, range)

private fun hasErrorElementInRange(node: ASTNode, startOffset: Int, range: TextRange): Boolean {
  val endOffset = startOffset + node.text.length
  if (endOffset < range.startOffset || startOffset > range.endOffset) return false
  if (node.elementType == TokenType.ERROR_ELEMENT) return true
  var childOffset = startOffset
  for (child in node.getChildren(null)) {
    if (hasErrorElementInRange(child, childOffset, range)) return true
    childOffset += child.text.length
  }
  return false
}
