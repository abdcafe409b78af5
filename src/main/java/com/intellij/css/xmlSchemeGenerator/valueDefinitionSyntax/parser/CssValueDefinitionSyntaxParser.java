/*
 * Builds the tree for one value definition from the lexer's tokens by recursive descent. Each
 * method handles one construct and adds child nodes, in text order, to a composite node it
 * creates. All methods share one cursor: peeks look ahead without moving it, and only advance
 * moves it. Any mismatch throws SyntaxError, which parse catches, so callers always get a FILE
 * root back.
 */
package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

import static com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.CssValueDefinitionSyntaxTokenTypes.*;
import static com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.CssValueDefinitionSyntaxTypes.*;

/**
 * Recursive descent parser of the CSS value definition syntax. Combinators bind from loose to tight:
 * "|", "||", "&&", then juxtaposition. Whitespace tokens stay in the tree between the units.
 */
public final class CssValueDefinitionSyntaxParser {
  public static final IElementType FILE = new IElementType("FILE");

  /**
   * Indexed by parseExpression's level, in step with COMBINATOR_EXPRESSIONS. Level 0 is |, 1 is
   * ||, 2 is &&, and level 3 drops to juxtaposition.
   */
  private static final IElementType[] COMBINATORS = {BAR, DOUBLE_BAR, DOUBLE_AMP};
  private static final IElementType[] COMBINATOR_EXPRESSIONS = {OR_EXPR, OR_ANY_EXPR, AND_ANY_EXPR};
  /**
   * Tokens that may begin one more juxtaposed unit. A comma or slash counts as a unit, so a , b is
   * three units.
   */
  private static final Set<IElementType> UNIT_STARTS = Set.of(IDENT, INT, VALUE_WITH_UNIT, LT, QUOTE, LBRACKET, LPAREN, COMMA, SLASH);
  private static final Set<IElementType> QUANTIFIER_STARTS = Set.of(OPTIONAL, ASTERISK, PLUS, EXCL, HASH, LBRACE);

  private final List<ASTNode> myTokens;
  /**
   * Index of the next unconsumed token. Each parse call uses a fresh parser, so it starts at 0.
   */
  private int myPosition;

  private CssValueDefinitionSyntaxParser(List<ASTNode> tokens) {
    myTokens = tokens;
  }

  /**
   * Returns the FILE root. Text that does not parse gives a root whose only child is an error
   * element holding all of its tokens.
   */
  public static ASTNode parse(String text) {
    List<ASTNode> tokens = CssValueDefinitionSyntaxLexer.tokenize(text);
    ASTNode root = new ASTNode(FILE);
    try {
      new CssValueDefinitionSyntaxParser(tokens).parseFile(root);
      return root;
    }
    catch (SyntaxError e) {
      // The partial tree is dropped; addChild moves each token under the error element.
      ASTNode errorRoot = new ASTNode(FILE);
      ASTNode error = new ASTNode(TokenType.ERROR_ELEMENT);
      tokens.forEach(error::addChild);
      errorRoot.addChild(error);
      return errorRoot;
    }
  }

  /**
   * Whitespace around the whole expression goes to the root, and blank text yields a root with no
   * expression. Tokens left over fail, as in auto ], where the ] cannot continue anything.
   */
  private void parseFile(ASTNode root) {
    addWhiteSpace(root);
    if (myPosition < myTokens.size()) root.addChild(parseExpression(0));
    addWhiteSpace(root);
    if (myPosition < myTokens.size()) throw new SyntaxError();
  }

  /**
   * A combinator node appears only where its combinator occurs; otherwise the tighter level is
   * returned as it is.
   */
  private ASTNode parseExpression(int level) {
    if (level == COMBINATORS.length) return parseMatchingExpr();
    ASTNode first = parseExpression(level + 1);
    // Without this level's combinator the operand is returned bare, so a plain a gets no OR_EXPR.
    // For a | b || c, level 0 builds an OR_EXPR whose second operand is the OR_ANY_EXPR for b ||
    // c.
    if (typeAfterWhiteSpace() != COMBINATORS[level]) return first;
    ASTNode expression = composite(COMBINATOR_EXPRESSIONS[level]);
    expression.addChild(first);
    while (typeAfterWhiteSpace() == COMBINATORS[level]) {
      addWhiteSpace(expression);
      expression.addChild(advance());
      addWhiteSpace(expression);
      expression.addChild(parseExpression(level + 1));
    }
    return expression;
  }

  private ASTNode parseMatchingExpr() {
    ASTNode expression = composite(MATCHING_EXPR);
    expression.addChild(parseMatchingUnit());
    // Peeks past at most one whitespace token and takes it only when a unit follows. Whitespace
    // before a combinator or a closing bracket is left for the caller to attach.
    while (isIn(UNIT_STARTS, typeAfterWhiteSpace())) {
      addWhiteSpace(expression);
      expression.addChild(parseMatchingUnit());
    }
    return expression;
  }

  private ASTNode parseMatchingUnit() {
    ASTNode unit = composite(MATCHING_UNIT);
    // A name is a function only when ( follows with no whitespace. rgb (a) parses as the keyword
    // rgb followed by the group (a).
    unit.addChild(at(IDENT) && typeAt(myPosition + 1) == LPAREN ? parseFuncParams() : parseQuantifiedUnit());
    return unit;
  }

  /**
   * name( expression ); an empty "name()" holds an empty matching expression.
   */
  private ASTNode parseFuncParams() {
    ASTNode funcParams = composite(FUNC_PARAMS);
    funcParams.addChild(advance());
    funcParams.addChild(advance());
    addWhiteSpace(funcParams);
    funcParams.addChild(at(RPAREN) ? composite(MATCHING_EXPR) : parseExpression(0));
    addWhiteSpace(funcParams);
    funcParams.addChild(expect(RPAREN));
    return funcParams;
  }

  private ASTNode parseQuantifiedUnit() {
    ASTNode unit = composite(QUANTIFIED_UNIT);
    unit.addChild(at(LBRACKET) || at(LPAREN) ? parseGroupExpr() : parseTerminalExpr());
    // Quantifiers must touch the unit, since typeAt skips no whitespace. In a ? the ? is left over
    // and fails, while a#? gives two QUANTIFIER nodes.
    while (isIn(QUANTIFIER_STARTS, typeAt(myPosition))) {
      unit.addChild(parseQuantifier());
    }
    return unit;
  }

  /**
   * [ expression ] or a literal ( expression ).
   */
  private ASTNode parseGroupExpr() {
    ASTNode group = composite(GROUP_EXPR);
    IElementType closing = at(LBRACKET) ? RBRACKET : RPAREN;
    group.addChild(advance());
    addWhiteSpace(group);
    // An empty group such as [] fails here, because the expression needs at least one terminal.
    group.addChild(parseExpression(0));
    addWhiteSpace(group);
    group.addChild(expect(closing));
    return group;
  }

  /**
   * ? * + ! # alone, or # and {m}, {m,} or {m,n}, all in one node.
   */
  private ASTNode parseQuantifier() {
    ASTNode quantifier = composite(QUANTIFIER);
    boolean hash = at(HASH);
    if (!at(LBRACE)) {
      quantifier.addChild(advance());
      // Only # combines with a brace range into one node. After ?, a brace starts a second
      // QUANTIFIER.
      if (!hash || !at(LBRACE)) return quantifier;
    }
    quantifier.addChild(advance());
    // Braces take no whitespace: {1,4}, {2,} and {2} parse, while { 2 } fails at expect(INT).
    quantifier.addChild(expect(INT));
    if (at(COMMA)) {
      quantifier.addChild(advance());
      if (at(INT)) quantifier.addChild(advance());
    }
    quantifier.addChild(expect(RBRACE));
    return quantifier;
  }

  private ASTNode parseTerminalExpr() {
    ASTNode terminal = composite(TERMINAL_EXPR);
    if (at(IDENT)) {
      terminal.addChild(wrap(KEYWORD, advance()));
    }
    else if (at(INT) || at(VALUE_WITH_UNIT)) {
      terminal.addChild(wrap(VALUE, advance()));
    }
    else if (at(COMMA) || at(SLASH)) {
      terminal.addChild(wrap(TEXT_VALUE, advance()));
    }
    else if (at(QUOTE)) {
      terminal.addChild(parseQuotedText());
    }
    else if (at(LT)) {
      terminal.addChild(typeAt(myPosition + 1) == QUOTE ? parsePropertyReference() : parseInlineOrFuncCall());
    }
    else {
      // Anything else, such as a SYMBOL, an INFINITY or a closing bracket, cannot begin a
      // terminal.
      throw new SyntaxError();
    }
    return terminal;
  }

  /**
   * 'text', such as '[' or '<'.
   */
  private ASTNode parseQuotedText() {
    ASTNode textValue = composite(TEXT_VALUE);
    textValue.addChild(advance());
    do {
      // The token after the opening quote is always taken as content, and the loop stops at the
      // next QUOTE. Whitespace fails, end of input fails in advance, and any other token, SYMBOL
      // included, may stand inside.
      if (at(TokenType.WHITE_SPACE)) throw new SyntaxError();
      textValue.addChild(advance());
    }
    while (!at(QUOTE));
    textValue.addChild(advance());
    return textValue;
  }

  /**
   * <'name'>
   */
  private ASTNode parsePropertyReference() {
    ASTNode reference = composite(PROPERTY_REFERENCE);
    reference.addChild(advance());
    reference.addChild(advance());
    reference.addChild(expect(IDENT));
    reference.addChild(expect(QUOTE));
    reference.addChild(expect(GT));
    return reference;
  }

  /**
   * <name()>, <name> or <name [min,max]>.
   */
  private ASTNode parseInlineOrFuncCall() {
    ASTNode lt = advance();
    ASTNode ident = expect(IDENT);
    ASTNode terminal = composite(at(LPAREN) ? FUNC_CALL : INLINE);
    terminal.addChild(lt);
    terminal.addChild(ident);
    if (terminal.getElementType() == FUNC_CALL) {
      // A function reference takes no arguments, so ) must follow ( at once.
      terminal.addChild(advance());
      terminal.addChild(expect(RPAREN));
    }
    else {
      // Whitespace may stand between the name and a range, as in <length [0,∞]>.
      addWhiteSpace(terminal);
      if (at(LBRACKET)) terminal.addChild(parseValueRange());
    }
    terminal.addChild(expect(GT));
    return terminal;
  }

  /**
   * [min,max], each bound a number or ±∞.
   */
  private ASTNode parseValueRange() {
    ASTNode range = composite(VALUE_RANGE);
    range.addChild(advance());
    // Bounds and comma take no whitespace, so [0, ∞] fails at the second expectBound.
    range.addChild(expectBound());
    range.addChild(expect(COMMA));
    range.addChild(expectBound());
    range.addChild(expect(RBRACKET));
    return range;
  }

  private ASTNode expectBound() {
    if (at(INT) || at(VALUE_WITH_UNIT) || at(INFINITY)) return advance();
    throw new SyntaxError();
  }

  private static ASTNode composite(IElementType type) {
    ASTNode node = new ASTNode(type);
    node.setPsi(Factory.createElement(node));
    return node;
  }

  private static ASTNode wrap(IElementType type, ASTNode token) {
    ASTNode node = composite(type);
    node.addChild(token);
    return node;
  }

  private void addWhiteSpace(ASTNode parent) {
    if (at(TokenType.WHITE_SPACE)) parent.addChild(advance());
  }

  private static boolean isIn(Set<IElementType> types, IElementType type) {
    // The null check covers the end of input, since Set.of sets throw NullPointerException on
    // contains(null).
    return type != null && types.contains(type);
  }

  private IElementType typeAfterWhiteSpace() {
    // One token of lookahead past whitespace is enough, because the lexer merges each whitespace
    // run into one token.
    return typeAt(at(TokenType.WHITE_SPACE) ? myPosition + 1 : myPosition);
  }

  private IElementType typeAt(int position) {
    return position < myTokens.size() ? myTokens.get(position).getElementType() : null;
  }

  private boolean at(IElementType type) {
    return typeAt(myPosition) == type;
  }

  private ASTNode advance() {
    // Running out of tokens inside a construct becomes a SyntaxError here, not an index error.
    if (myPosition >= myTokens.size()) throw new SyntaxError();
    return myTokens.get(myPosition++);
  }

  private ASTNode expect(IElementType type) {
    if (!at(type)) throw new SyntaxError();
    return advance();
  }

  private static final class SyntaxError extends RuntimeException {
    private SyntaxError() {
      // No suppression and no stack trace keep throwing cheap for an exception used only to unwind
      // back to parse.
      super(null, null, false, false);
    }
  }
}
