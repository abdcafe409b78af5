package com.intellij.css.xmlSchemeGenerator.webrefGenerator

import com.intellij.css.xmlSchemeGenerator.FixtureTree.compact
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CssValueSchemeGeneratorVisitorTest {
  private fun valueXml(valueText: String): String {
    val generator = CssWebrefSchemaGenerator()
    generator.xmlBuilder.addTag("value") { generator.generateValues("id", valueText) }
    return compact(generator.getGeneratedText()).removePrefix("<value>").removeSuffix("</value>")
  }

  @Test
  fun `combinators bind from bar to juxtaposition`() {
    assertEquals("""<group type="or"><name value="a"/><group type="any"><group><name value="b"/><name value="c"/></group>""" +
                 """<group type="and"><name value="d"/><name value="e"/></group></group></group>""",
                 valueXml("a | b c || d && e"))
  }

  @Test
  fun `terminals become their tags`() {
    assertEquals("""<group><length/><inline id="foo"/><property id="width"/><inline id="calc()"/><integer/><text value="["/>""" +
                 """<name value="10"/><name value="5px"/><text value="/"/><color/><integer min-value="1"/><text value="0"/></group>""",
                 valueXml("<length> <foo> <'width'> <calc()> <integer [1,∞]> '[' 10 5px / <hex-color> <positive-integer> <zero>"))
    assertEquals("""<invoke id="fit-content"/>""", valueXml("fit-content( <length-percentage> )"))
    assertEquals("""<group type="and"><text value="("/><name value="a"/><text value=")"/></group>""", valueXml("( a )"))
  }

  @Test
  fun `quantifiers set min, max, comma-separated and requiredNonEmpty on the last tag`() {
    assertEquals("""<group><group min="0"><name value="a"/><name value="b"/></group><inline comma-separated="yes" id="foo"/>""" +
                 """<inline id="foo" max="4"/><inline comma-separated="yes" id="foo" max="2"/><name requiredNonEmpty="yes" value="a"/>""" +
                 """<name max="-1" min="0" value="b"/><name max="-1" value="c"/><name max="2" min="2" value="d"/></group>""",
                 valueXml("[ a b ]? <foo># <foo>{1,4} <foo>#{1,2} a! b* c+ d{2}"))
    assertEquals("""<group max="-1"><group min="0"><name value="a"/><name value="b"/></group></group>""", valueXml("[ [ a b ]? ]+"))
  }

  @Test
  fun `a comma next to an optional unit is optional with it`() {
    assertEquals("""<group><name value="a"/><group min="0"><text value=","/><name value="b"/></group></group>""", valueXml("a , b?"))
    assertEquals("""<group><group min="0"><name value="a"/><text value=","/></group><name value="b"/></group>""", valueXml("a? , b"))
    assertEquals("""<group><group min="0"><name value="a"/><text min="0" value=","/></group><name min="0" value="b"/></group>""",
                 valueXml("a? , b?"))
  }

  @Test
  fun `text that does not parse is logged and becomes any`() {
    val generator = CssWebrefSchemaGenerator()
    generator.xmlBuilder.addTag("value") { generator.generateValues("broken", "a ]") }
    assertEquals("<value><any/></value>", compact(generator.getGeneratedText()))
    assertEquals("broken: a ]\n", generator.errorValueDefinitions)
    for (valueText in listOf("[ a", "a |", "<foo", "a : b", "'[ '", "<integer [1 ∞]>")) {
      assertEquals("<any/>", valueXml(valueText), valueText)
    }
  }
}
