/*
 * Turns value definition text into a flat list of leaf nodes, one per token, which the parser then
 * arranges into a tree. At each offset the patterns are tried in a fixed order and the first match
 * wins. Anything unmatched becomes a one-character token, so no input is rejected here and the
 * token texts joined give the text back unchanged.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.CssValueDefinitionSyntaxTokenTypes.*;

/**
 * Splits a value definition into leaf nodes, one per token; every character lands in some token.
 */
public final class CssValueDefinitionSyntaxLexer {
  private static final Pattern WHITE_SPACE = Pattern.compile("\\s+");
  /**
   * An optional minus, digits, then letters or % as a unit. Group 1 holds the unit and picks the
   * type: 10 is INT, while 50% or 0deg is VALUE_WITH_UNIT.
   */
  private static final Pattern NUMBER = Pattern.compile("-?\\d+([a-zA-Z]+|%)?");
  private static final Pattern INFINITE = Pattern.compile("-?∞");
  /**
   * Hyphens may come before the first letter or underscore, so -moz-max-content is one name. A
   * lone - matches nothing and becomes a SYMBOL.
   */
  private static final Pattern NAME = Pattern.compile("-*[a-zA-Z_][a-zA-Z0-9_-]*");
  private static final Map<String, IElementType> OPERATORS = Map.of("||", DOUBLE_BAR, "&&", DOUBLE_AMP);
  private static final Map<Character, IElementType> SINGLE_CHARACTERS = Map.ofEntries(
    Map.entry('|', BAR), Map.entry('<', LT), Map.entry('>', GT), Map.entry('\'', QUOTE),
    Map.entry('[', LBRACKET), Map.entry(']', RBRACKET), Map.entry('(', LPAREN), Map.entry(')', RPAREN),
    Map.entry('{', LBRACE), Map.entry('}', RBRACE), Map.entry(',', COMMA), Map.entry('/', SLASH),
    Map.entry('?', OPTIONAL), Map.entry('*', ASTERISK), Map.entry('+', PLUS), Map.entry('!', EXCL), Map.entry('#', HASH));

  private CssValueDefinitionSyntaxLexer() {
  }

  public static List<ASTNode> tokenize(String text) {
    List<ASTNode> tokens = new ArrayList<>();
    int offset = 0;
    while (offset < text.length()) {
      ASTNode token = nextToken(text, offset);
      tokens.add(token);
      // Every token is at least one character long, so the offset always moves and the loop ends.
      // Empty text gives an empty list.
      offset += token.getText().length();
    }
    return tokens;
  }

  private static ASTNode nextToken(String text, int offset) {
    Matcher matcher;
    if ((matcher = match(WHITE_SPACE, text, offset)) != null) return new ASTNode(TokenType.WHITE_SPACE, matcher.group());
    if ((matcher = match(NUMBER, text, offset)) != null) return new ASTNode(matcher.group(1) == null ? INT : VALUE_WITH_UNIT, matcher.group());
    if ((matcher = match(INFINITE, text, offset)) != null) return new ASTNode(INFINITY, matcher.group());
    if ((matcher = match(NAME, text, offset)) != null) return new ASTNode(IDENT, matcher.group());
    // The two-character operators are checked before the single-character table, so || is one
    // DOUBLE_BAR and not two BAR tokens. Math.min keeps the slice inside the text at its last
    // character.
    String pair = text.substring(offset, Math.min(offset + 2, text.length()));
    if (OPERATORS.containsKey(pair)) return new ASTNode(OPERATORS.get(pair), pair);
    return new ASTNode(SINGLE_CHARACTERS.getOrDefault(text.charAt(offset), SYMBOL), text.substring(offset, offset + 1));
  }

  private static Matcher match(Pattern pattern, String text, int offset) {
    Matcher matcher = pattern.matcher(text).region(offset, text.length());
    return matcher.lookingAt() ? matcher : null;
  }
}
