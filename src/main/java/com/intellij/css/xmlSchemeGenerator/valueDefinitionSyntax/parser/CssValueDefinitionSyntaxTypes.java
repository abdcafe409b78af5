/*
 * Declares one element type per node kind of the CSS value definition syntax tree and turns an AST
 * node tagged with one of them into its PSI wrapper class. Factory.createElement reads the node's
 * element type, compares it by identity against these shared constants and wraps the node in the
 * matching Impl class, which then answers typed child queries and visitor dispatch. The constants
 * must stay the single instances used to tag nodes, since the lookup relies on reference equality.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser;

import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.AndAnyExprImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.FuncCallImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.FuncParamsImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.GroupExprImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.InlineImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.KeywordImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.MatchingExprImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.MatchingUnitImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.OrAnyExprImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.OrExprImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.PropertyReferenceImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.QuantifiedUnitImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.QuantifierImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.TerminalExprImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.TextValueImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.ValueImpl;
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.ValueRangeImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Interface fields are implicitly public static final, so each constant is created once when the
 * interface is initialized and every tagged node shares that instance.
 */
public interface CssValueDefinitionSyntaxTypes {

  /**
   * Each constant gets a distinct name string, but createElement compares types by reference,
   * never by this name.
   */
  IElementType AND_ANY_EXPR = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("AND_ANY_EXPR");
  /**
   * EXPRESSION has no branch in createElement, so a node tagged with it is not wrapped there and
   * reaches the AssertionError.
   */
  IElementType EXPRESSION = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("EXPRESSION");
  IElementType FUNC_CALL = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("FUNC_CALL");
  IElementType FUNC_PARAMS = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("FUNC_PARAMS");
  IElementType GROUP_EXPR = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("GROUP_EXPR");
  IElementType INLINE = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("INLINE");
  IElementType KEYWORD = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("KEYWORD");
  IElementType MATCHING_EXPR = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("MATCHING_EXPR");
  IElementType MATCHING_UNIT = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("MATCHING_UNIT");
  IElementType OR_ANY_EXPR = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("OR_ANY_EXPR");
  IElementType OR_EXPR = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("OR_EXPR");
  IElementType PROPERTY_REFERENCE = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("PROPERTY_REFERENCE");
  IElementType QUANTIFIED_UNIT = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("QUANTIFIED_UNIT");
  IElementType QUANTIFIER = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("QUANTIFIER");
  IElementType TERMINAL_EXPR = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("TERMINAL_EXPR");
  IElementType TEXT_VALUE = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("TEXT_VALUE");
  IElementType VALUE = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("VALUE");
  IElementType VALUE_RANGE = new CssValueDefinitionSyntaxTokenTypes.CssDefinitionTokenType("VALUE_RANGE");

  /**
   * Holds the single mapping from element type to PSI class; adding a constant above without a
   * branch here makes nodes of that type fail at creation.
   */
  class Factory {
    /**
     * Walks the if chain in declaration order until the node's type matches; for example, a node
     * whose getElementType() returns TERMINAL_EXPR fails the thirteen earlier checks and comes
     * back as a TerminalExprImpl wrapping that same node. The branches test distinct constants, so
     * their order changes only how many comparisons run, not the result.
     */
    public static PsiElement createElement(ASTNode node) {
      // Read once so every branch compares the same value; == is correct here only because each
      // type is a single shared instance.
      IElementType type = node.getElementType();
      if (type == AND_ANY_EXPR) {
        return new AndAnyExprImpl(node);
      }
      else if (type == FUNC_CALL) {
        return new FuncCallImpl(node);
      }
      else if (type == FUNC_PARAMS) {
        return new FuncParamsImpl(node);
      }
      else if (type == GROUP_EXPR) {
        return new GroupExprImpl(node);
      }
      else if (type == INLINE) {
        return new InlineImpl(node);
      }
      else if (type == KEYWORD) {
        return new KeywordImpl(node);
      }
      else if (type == MATCHING_EXPR) {
        return new MatchingExprImpl(node);
      }
      else if (type == MATCHING_UNIT) {
        return new MatchingUnitImpl(node);
      }
      else if (type == OR_ANY_EXPR) {
        return new OrAnyExprImpl(node);
      }
      else if (type == OR_EXPR) {
        return new OrExprImpl(node);
      }
      else if (type == PROPERTY_REFERENCE) {
        return new PropertyReferenceImpl(node);
      }
      else if (type == QUANTIFIED_UNIT) {
        return new QuantifiedUnitImpl(node);
      }
      else if (type == QUANTIFIER) {
        return new QuantifierImpl(node);
      }
      else if (type == TERMINAL_EXPR) {
        return new TerminalExprImpl(node);
      }
      else if (type == TEXT_VALUE) {
        return new TextValueImpl(node);
      }
      else if (type == VALUE) {
        return new ValueImpl(node);
      }
      else if (type == VALUE_RANGE) {
        return new ValueRangeImpl(node);
      }
      // Any type outside the seventeen branches ends here; AssertionError extends Error, so catch
      // (Exception) blocks above do not absorb it.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
