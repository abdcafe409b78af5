/*
 * Declares the token types that the lexer assigns and the parser compares by identity. Each is its
 * own CssDefinitionTokenType instance, named only for debugging.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Token types of the value definition syntax. Whitespace is TokenType.WHITE_SPACE.
 */
public interface CssValueDefinitionSyntaxTokenTypes {

  /**
   * A name, which may begin with hyphens as in -moz-max-content. It is wrapped as a keyword or
   * used as the name in functions, references and inline types.
   */
  IElementType IDENT = new CssDefinitionTokenType("IDENT");
  /**
   * Digits with an optional minus and no unit. INT also gives the counts inside {m,n}.
   */
  IElementType INT = new CssDefinitionTokenType("INT");
  /** A number with a unit or %, such as 0deg or 50%. */
  IElementType VALUE_WITH_UNIT = new CssDefinitionTokenType("VALUE_WITH_UNIT");
  /** ∞ or -∞, a bound of a value range. */
  IElementType INFINITY = new CssDefinitionTokenType("INFINITY");
  IElementType LT = new CssDefinitionTokenType("LT");
  IElementType GT = new CssDefinitionTokenType("GT");
  IElementType QUOTE = new CssDefinitionTokenType("QUOTE");
  IElementType LBRACKET = new CssDefinitionTokenType("LBRACKET");
  IElementType RBRACKET = new CssDefinitionTokenType("RBRACKET");
  IElementType LPAREN = new CssDefinitionTokenType("LPAREN");
  IElementType RPAREN = new CssDefinitionTokenType("RPAREN");
  IElementType LBRACE = new CssDefinitionTokenType("LBRACE");
  IElementType RBRACE = new CssDefinitionTokenType("RBRACE");
  /**
   * Also separates the bounds of a range and of a brace quantifier. Standing alone, it is a
   * TEXT_VALUE unit.
   */
  IElementType COMMA = new CssDefinitionTokenType("COMMA");
  IElementType SLASH = new CssDefinitionTokenType("SLASH");
  IElementType BAR = new CssDefinitionTokenType("BAR");
  /**
   * || and && are matched before |, so they never split into single-character tokens.
   */
  IElementType DOUBLE_BAR = new CssDefinitionTokenType("DOUBLE_BAR");
  IElementType DOUBLE_AMP = new CssDefinitionTokenType("DOUBLE_AMP");
  IElementType OPTIONAL = new CssDefinitionTokenType("OPTIONAL");
  IElementType ASTERISK = new CssDefinitionTokenType("ASTERISK");
  IElementType PLUS = new CssDefinitionTokenType("PLUS");
  IElementType EXCL = new CssDefinitionTokenType("EXCL");
  IElementType HASH = new CssDefinitionTokenType("HASH");
  /** Any other single character; it may stand only inside quotes. */
  IElementType SYMBOL = new CssDefinitionTokenType("SYMBOL");

  class CssDefinitionTokenType extends IElementType {
    public CssDefinitionTokenType(@NotNull String debugName) {
      super(debugName);
    }
  }
}
