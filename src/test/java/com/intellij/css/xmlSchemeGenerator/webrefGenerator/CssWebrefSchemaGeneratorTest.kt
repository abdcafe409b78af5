package com.intellij.css.xmlSchemeGenerator.webrefGenerator

import com.intellij.css.xmlSchemeGenerator.FixtureTree
import com.intellij.css.xmlSchemeGenerator.FixtureTree.compact
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CssWebrefSchemaGeneratorTest {
  private val generator = CssWebrefSchemaGenerator()

  private fun generate(): String {
    FixtureTree.reset()
    generator.generate()
    return compact(FixtureTree.read("generated-xmls/webref/css-sizing.xml"))
  }

  @Test
  fun `spec JSON becomes properties, functions and named values`() {
    val xml = generate()
    assertTrue(xml.startsWith("<definitions xmlns=\"urn:schemas-jetbrains-com:css-xml\"><!--CSS Box Sizing Module Level 3"), xml)
    assertTrue(xml.contains("""<function declared-in="3.0" id="fit-content"><inline id="length-percentage"/></function>""" +
                            """<property animatable="no" declared-in="3.0" id="width" inherited="no" initial="auto" """ +
                            """url="https://drafts.csswg.org/css-sizing-3/#propdef-width"><group type="or"><name value="auto"/>""" +
                            """<name value="max-content"/><invoke id="fit-content"/></group></property>"""), xml)
    assertTrue(xml.contains("""<property declared-in="3.0" id="word-wrap"><property id="overflow-wrap"/></property>"""), xml)
    assertTrue(xml.contains("""<property declared-in="3.0" id="size" rules="@page"><length max="2"/></property>"""), xml)
    assertTrue(xml.contains("""<function declared-in="3.0" id="calc"><inline id="calc-sum"/></function>""" +
                            """<named-value declared-in="3.0" id="sum-value"><group type="or"><invoke id="calc"/><number/></group></named-value>"""), xml)
  }

  @Test
  fun `media descriptors become features by type and the rest is logged`() {
    val xml = generate()
    assertTrue(xml.contains("""<media-feature declared-in="3.0" id="min-width" min-max="yes"><length/></media-feature>""" +
                            """<media-feature declared-in="3.0" id="scan" min-max="no"><group type="or"><name value="interlace"/>"""), xml)
    assertEquals("CSS Box Sizing Module Level 3\n@media boolean(type): other\n\n", FixtureTree.read("logs/unhandledAtRuleDescriptors.txt"))
  }

  @Test
  fun `selectors become pseudo-classes and pseudo-elements, functional ones with their argument, listed pseudo-classes none`() {
    val xml = generate()
    assertTrue(xml.contains("""<pseudo-class declared-in="3.0" id="hover" url="https://drafts.csswg.org/selectors/#hover"/>""" +
                            """<pseudo-element declared-in="3.0" id="part" url="https://drafts.csswg.org/css-shadow/#part">""" +
                            """<inline id="ident" max="-1"/></pseudo-element>"""), xml)
    assertFalse(xml.contains("id=\"first\""), xml)
  }
}
