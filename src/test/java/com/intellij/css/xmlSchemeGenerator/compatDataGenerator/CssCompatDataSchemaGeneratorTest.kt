package com.intellij.css.xmlSchemeGenerator.compatDataGenerator

import com.intellij.css.xmlSchemeGenerator.FixtureTree
import com.intellij.css.xmlSchemeGenerator.FixtureTree.compact
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.CssWebrefSchemaGenerator
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class CssCompatDataSchemaGeneratorTest {
  @BeforeEach
  fun firstWebrefPass() {
    FixtureTree.reset()
    CssWebrefSchemaGenerator().generate()
  }

  private fun prefixed(category: String) = compact(FixtureTree.read("generated-xmls/browser-specific/prefixed-$category.xml"))
    .removePrefix("<definitions xmlns=\"urn:schemas-jetbrains-com:css-xml\">").removeSuffix("</definitions>")

  @Test
  fun `live prefixes and alternative names of known entities become prefixed definitions`() {
    CssCompatDataSchemaGenerator().generatePrefixedDefinitions()

    assertEquals("""<prefixed-property id="user-select" prefix="webkit"/><prefixed-property id="user-select" prefix="moz"/>""" +
                 """<prefixed-property id="box-reflect" prefix="webkit"/>""" +
                 """<property declared-in="0" id="overflow-wrap"><property id="word-wrap"/></property>""",
                 prefixed("properties"))
    assertEquals("""<prefixed-function id="calc" prefix="webkit"/>""", prefixed("types"))
    assertEquals("""<pseudo-element declared-in="0" id="-moz-selection"/><pseudo-class declared-in="0" id="-moz-focusring"/>""",
                 prefixed("selectors"))
  }

  @Test
  fun `entities with no live support or no unprefixed descriptor are excluded`() {
    CssCompatDataSchemaGenerator()

    assertEquals(listOf(true, true, false, false),
                 listOf("-webkit-gone", "no-schema", "-webkit-box-reflect", "user-select").map { it in excludeDefinitions })
  }

  @Test
  fun `browser-specific values of prefixed and unprefixed properties are joined and used once`() {
    FixtureTree.write("sources/browserCompatDataJsons/properties/moz.json", """{"css": {"properties": {"-moz-width": {
      "__compat": {"support": {"firefox": {"version_added": "1"}}},
      "max-content": {"__compat": {"support": {"firefox": {"version_added": "1", "prefix": "-webkit-"}}}},
      "fit-content()": {"__compat": {"description": "`fit-content()`", "support": {"firefox": {"version_added": "1", "prefix": "-moz-"}}}}}}}}""")
    val browserSpecificData = CssCompatDataSchemaGenerator().getMapOfBrowserSpecificValues()
    val generator = CssWebrefSchemaGenerator(browserSpecificData)
    generator.xmlBuilder.addTag("value") {
      generator.generateValues("width", "max-content | max-content", browserSpecificData.getPerPropertyMap()["width"])
    }

    assertEquals(setOf("width"), browserSpecificData.getPerPropertyMap().keys)
    assertEquals("""<value><group type="or"><group type="or"><name value="-moz-max-content"/><name value="intrinsic"/>""" +
                 """<name value="-webkit-max-content"/><name value="max-content"/></group><name value="max-content"/></group></value>""",
                 compact(generator.getGeneratedText()))
  }
}
