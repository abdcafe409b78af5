/*
 * Walks a parsed CSS value definition syntax tree and writes a matching XML scheme through
 * XmlBuilder, roughly one tag per grammar node. Combinators become group tags, and keywords,
 * inline types, property references, functions and literals become name, inline, property, invoke
 * and text tags. Quantifiers never get their own tag: once a unit is written, addQuantifier puts
 * min, max and flag attributes on whatever tag the builder added last, so the order of output
 * matters. Comma handling reads and removes the builder's last child, folding an optional
 * neighbour and its comma into one min=0 group.
 */
package com.intellij.css.xmlSchemeGenerator.webrefGenerator

import com.intellij.css.xmlSchemeGenerator.compatDataGenerator.ValuesBrowserSpecificEquivalents
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.CssValueDefinitionSyntaxTokenTypes
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.AndAnyExpr
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.FuncCall
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.FuncParams
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.Group
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.GroupExpr
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.Inline
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.Keyword
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.MatchingExpr
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.MatchingUnit
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.OrAnyExpr
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.OrExpr
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.PropertyReference
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.QuantifiedUnit
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.Quantifier
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.TerminalExpr
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.TextValue
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.Value
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.Visitor
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.elementType

/**
 * The visitor holds no state of its own beyond the builder's output and compatEquivalents, whose
 * entries are removed as keywords use them, so the map shrinks during a walk.
 */
internal class CssValueSchemeGeneratorVisitor(private val xmlBuilder: XmlBuilder, val compatEquivalents: ValuesBrowserSpecificEquivalents?) : Visitor() {

  override fun visitOrExpr(o: OrExpr) {
    visitGroup(o, "or")
  }

  override fun visitOrAnyExpr(o: OrAnyExpr) {
    visitGroup(o, "any");
  }

  override fun visitAndAnyExpr(o: AndAnyExpr) {
    visitGroup(o, "and");
  }

  /**
   * Wraps every sub-expression of a combinator in a single group whose type attribute names the
   * combinator, visiting them in source order.
   */
  private fun <T : Group> visitGroup(o: T, type: String) {
    xmlBuilder.addTag("group") {
      setAttribute("type", type)
      for (expression in o.expressionList) {
        expression.accept(this@CssValueSchemeGeneratorVisitor)
      }
    }
  }

  /**
   * Several juxtaposed units get an untyped group so they stay one unit for any quantifier applied
   * afterwards.
   */
  override fun visitMatchingExpr(o: MatchingExpr) {
    if (o.matchingUnitList.size > 1) {
      xmlBuilder.addTag("group") {
        acceptMatchingUnits(o.matchingUnitList)
      }
    }
    else {
      // For a single unit, a wrapper is added only when a quantified bracket group directly holds
      // another quantified bracket group, as in [ [a]+ ]?; otherwise the outer quantifiers would
      // be set on the same last-added tag as the inner ones and overwrite them.
      val isInsideOfQuantifiedGroup = o.parent is GroupExpr && ((o.parent.parent as QuantifiedUnit).quantifierList).isNotEmpty()
      val unit = o.matchingUnitList.first()
      val firstChild = unit.firstChild
      val isSingleQuantifiedUnitInside = firstChild is QuantifiedUnit && firstChild.firstChild is GroupExpr && firstChild.quantifierList.isNotEmpty()
      if (isInsideOfQuantifiedGroup && isSingleQuantifiedUnitInside) {
        xmlBuilder.addTag("group") {
          acceptMatchingUnits(o.matchingUnitList)
        }
      }
      else {
        acceptMatchingUnits(o.matchingUnitList)
      }
    }
  }

  override fun visitMatchingUnit(o: MatchingUnit) {
    o.acceptChildren(this)
  }

  /**
   * Besides plain quantified units, two comma rewrites are handled here, and both return early
   * because the quantifiers are already folded into the rebuilt group.
   */
  override fun visitQuantifiedUnit(o: QuantifiedUnit) {
    val quantifierList = o.quantifierList

    // Example: for a , b? the comma tag was already written, so it is removed and replaced by
    // group(min=0){",", b}, making the comma optional together with b; the "?" is dropped since
    // min=0 already expresses it.
    if (isOptionalAfterComma(quantifierList)) {
      wrapWithOptionalGroup({ o.acceptChildren(this) }, o.quantifierList)
      return
    }

    val text = o.text

    // The mirror case, a? , b: the builder's last tag carries min=0, so it is removed and the
    // preceding optional sibling is emitted again inside a new min=0 group, followed by the comma.
    if (isCommaAfterOptional(text)) {
      xmlBuilder.removeLastChild()
      xmlBuilder.addTag("group") {
        setAttribute("min", "0")
        // Whitespace siblings are skipped to reach the previous unit in the tree.
        var prevTag: PsiElement? = o.getParent().getPrevSibling()

        while (prevTag != null && prevTag.text == " ") {
          prevTag = prevTag.prevSibling
        }
        // Only the children of that previous unit are visited, so its own "?" quantifier is not
        // re-applied; the enclosing group's min=0 stands for it.
        prevTag!!.firstChild.acceptChildren(this@CssValueSchemeGeneratorVisitor)
        xmlBuilder.addTag("text") {
          setAttribute("value", StringUtil.unquoteString(","))
          // If the unit after the comma is optional too, the comma itself becomes optional, as in
          // a? , b?.
          if (isNextSiblingOptional(o)) setAttribute("min", "0")
        }
      }

      return
    }
    o.acceptChildren(this)
    addQuantifiers(o.quantifierList)
  }

  /**
   * Literal parentheses are written as text tags around an and-group; a bracket group adds no tag
   * of its own and its content is emitted in place.
   */
  override fun visitGroupExpr(o: GroupExpr) {
    if (hasParentheses(o)) {
      xmlBuilder.addTag("group") {
        setAttribute("type", "and")
        addTextTag("(")
        o.acceptChildren(this@CssValueSchemeGeneratorVisitor)
        addTextTag(")")
      }
    }
    else {
      o.acceptChildren(this)
    }
  }

  private fun hasParentheses(o: GroupExpr) = o.firstChild.text == "(" && o.lastChild.text == ")"

  /**
   * Emits an invoke reference by identifier only; any parameters under this node are not visited.
   */
  override fun visitFuncParams(o: FuncParams) {
    xmlBuilder.addTag("invoke") {
      setAttribute("id", o.ident.text)
    }
  }

  private fun acceptMatchingUnits(matchingUnitList: List<MatchingUnit>) {
    for (unit in matchingUnitList) {
      unit.acceptChildren(this)
    }
  }

  override fun visitTerminalExpr(o: TerminalExpr) {
    o.acceptChildren(this)
  }

  /**
   * Removes the comma tag just written and emits it again as the first child of an optional group,
   * so the comma and the unit are present or absent together.
   */
  private fun wrapWithOptionalGroup(acceptChildren: () -> Unit, quantifiers: List<Quantifier>) {
    xmlBuilder.removeLastChild()
    xmlBuilder.addTag("group") {
      setAttribute("min", "0")
      addTextTag(",")

      acceptChildren()
      // "?" is filtered out because the group's min=0 already makes it optional; other quantifiers
      // such as # or + still apply to the group.
      for (quantifier in quantifiers.filterNot { it.text == "?" }) {
        addQuantifier(quantifier)
      }
    }
  }

  private fun addQuantifiers(quantifiers: List<Quantifier>) {
    for (quantifier in quantifiers) {
      addQuantifier(quantifier)
    }
  }

  private fun isOptionalAfterComma(quantifiers: List<Quantifier>) = hasOptionalQuantifier(quantifiers) && isLastValueComma()

  private fun isCommaAfterOptional(currentElementText: String) = currentElementText == "," && isPreviousSiblingOptional()

  /**
   * Reads the unit two siblings after this one's parent, skipping the whitespace node between
   * them.
   */
  private fun isNextSiblingOptional(o: QuantifiedUnit): Boolean {
    val firstChild = o.getParent().getNextSibling().getNextSibling().getFirstChild() as QuantifiedUnit
    return hasOptionalQuantifier(firstChild.quantifierList)
  }

  private fun hasOptionalQuantifier(quantifiers: List<Quantifier>) = quantifiers.any { it.text == "?" }

  /**
   * Both checks inspect output already emitted rather than the tree, so they depend on exactly
   * what the previous visit method added last.
   */
  private fun isLastValueComma(): Boolean {
    val nodeValue = xmlBuilder.getLastChild()?.attributes?.getNamedItem("value")?.nodeValue
    return nodeValue == ","
  }

  private fun isPreviousSiblingOptional(): Boolean {
    val nodeValue = xmlBuilder.getLastChild()?.attributes?.getNamedItem("min")?.nodeValue
    return nodeValue == "0"
  }

  /**
   * When a keyword has browser-specific equivalents, it becomes an or-group of those alternatives
   * followed by the standard name.
   */
  override fun visitKeyword(o: Keyword) {
    val equivalents = compatEquivalents?.get(o.ident.text) ?: emptySet<String>()
    if (!equivalents.isEmpty()) {
      // The entry is removed so the alternatives are added only at the first occurrence of the
      // keyword; later occurrences fall through to a plain name tag.
      compatEquivalents?.remove(o.ident.text)
      xmlBuilder.addTag("group") {
        setAttribute("type", "or")
        for (compatValue in equivalents) {
          xmlBuilder.addTag("name") {
            setAttribute("value", compatValue)
          }
        }
        xmlBuilder.addTag("name") {
          setAttribute("value", o.ident.text)
        }
      }
    }
    else {
      xmlBuilder.addTag("name") {
        setAttribute("value", o.ident.text)
      }
    }
  }

  /**
   * A few inline type names are mapped to dedicated tags, for example positive-integer becomes
   * integer with min-value 1 and zero becomes the literal text 0; names in BASIC_TAG_NAMES keep
   * their own name as the tag, and anything else becomes an inline reference by id.
   */
  override fun visitInline(o: Inline) {
    val name = o.ident.text
    when (name) {
      "positive-integer"   -> xmlBuilder.addTag("integer") { setAttribute("min-value", "1") }
      "hex-color"          -> xmlBuilder.addTag("color")
      "zero"               -> addTextTag("0")
      "id-selector"        -> xmlBuilder.addTag("selector")
      in BASIC_TAG_NAMES   -> xmlBuilder.addTag(name!!)
      else                 -> xmlBuilder.addTag("inline") {
        setAttribute("id", name)
      }
    }
  }

  override fun visitPropertyReference(o: PropertyReference) {
    xmlBuilder.addTag("property") {
      setAttribute("id", o.ident.text)
    }
  }

  /**
   * The id gets "()" appended so a function reference stays distinct from an inline type of the
   * same name.
   */
  override fun visitFuncCall(o: FuncCall) {
    xmlBuilder.addTag("inline") {
      setAttribute("id", o.ident.text + "()")
    }
  }

  override fun visitTextValue(o: TextValue) = addTextTag(o.text)

  fun addTextTag(value: String) = xmlBuilder.addTag("text") {
    setAttribute("value", StringUtil.unquoteString(value))
  }

  /**
   * A plain integer is preferred; otherwise the number with its unit is used as the value.
   */
  override fun visitValue(o: Value) {
    xmlBuilder.addTag("name") {
      var valueElement = o.int
      if (valueElement == null) {
        valueElement = o.valueWithUnit
      }
      setAttribute("value", valueElement?.text)
    }
  }

  /**
   * Only attributes that differ from the default of one occurrence are written, so an unquantified
   * unit gets no min or max.
   */
  private fun addQuantifier(quantifier: Quantifier?) {
    val elementType = quantifier?.firstChild.elementType
    if (elementType == CssValueDefinitionSyntaxTokenTypes.EXCL) {
      xmlBuilder.addAttributeToLastChild("requiredNonEmpty", "yes")
    }

    val (min, max) = getMinMax(quantifier)
    // Example: "*" gives (0, -1), so min=0 and max=-1 are set, with -1 meaning no upper bound.
    if (min != 1) {
      xmlBuilder.addAttributeToLastChild("min", min.toString())
    }
    if (max != 1) {
      xmlBuilder.addAttributeToLastChild("max", max.toString())
    }

    // Example: #{1,4} gives (1, 4), so only max=4 is written before comma-separated is set.
    if (quantifier != null && quantifier.firstChild.elementType == CssValueDefinitionSyntaxTokenTypes.HASH) {
      // HASH is "#" and "#{min,max}" in Webref syntax
      xmlBuilder.addAttributeToLastChild("comma-separated", "yes")
    }
  }

  /**
   * Symbolic quantifiers are matched by their first token; a quantifier with braces falls through
   * to counting its INT tokens.
   */
  private fun getMinMax(quantifier: Quantifier?): Pair<Int, Int> {
    if (quantifier != null) {
      val elementType = quantifier.firstChild.node.elementType
      if (elementType == CssValueDefinitionSyntaxTokenTypes.OPTIONAL) { // '?'
        return Pair(0, 1)
      }
      if (elementType == CssValueDefinitionSyntaxTokenTypes.ASTERISK) {  // '*'
        return Pair(0, -1)
      }
      if (elementType == CssValueDefinitionSyntaxTokenTypes.PLUS) {      // '+'
        return Pair(1, -1)
      }
      val node: ASTNode = quantifier.node
      val ints: Array<ASTNode> = node.getChildren(TokenSet.create(CssValueDefinitionSyntaxTokenTypes.INT))
      // {3} has one integer and gives (3, 3); {2,5} has two and gives (2, 5); text that fails to
      // parse falls back to 1.
      if (ints.size == 1) {
        val value = StringUtil.parseInt(ints[0].text, 1)
        return Pair(value, value)
      }
      if (ints.size == 2) {
        return Pair(StringUtil.parseInt(ints[0].text, 1), StringUtil.parseInt(ints[1].text, 1))
      }
    }
    // A null quantifier, or one such as "!" with no integers, counts as exactly one occurrence.
    return Pair(1, 1)
  }
}
