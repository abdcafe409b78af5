package com.intellij.css.xmlSchemeGenerator.schemaEnrichers

import com.intellij.css.xmlSchemeGenerator.FixtureTree
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class XmlSchemaRuleEnricherTest {
  @Test
  fun `page and margin tables fill empty rules of declared properties only`() {
    FixtureTree.reset()
    System.setProperty("css.page.spec.url", FixtureTree.write("page.html", FixtureTree.PAGE_SPEC).toUri().toString())
    FixtureTree.write("generated-xmls/webref/a.xml", """<definitions>
      <property declared-in="4.0" id="color"/>
      <property declared-in="3.0" id="width"/>
      <property declared-in="3.0" id="user-select"/>
      <property declared-in="3.0" id="size" rules="@page"/>
      <property id="color"/>
      <property declared-in="3.0" id="height"/>
    </definitions>""")
    val untouched = FixtureTree.write("generated-xmls/webref/b.xml", "<definitions><property declared-in=\"3.0\" id=\"height\"/></definitions>")

    XmlSchemaRuleEnricher().enrichSchema()

    assertEquals("""<?xml version="1.0" encoding="UTF-8"?><definitions>
                   |  <property declared-in="4.0" id="color" rules="noname,@page,page-margin"/>
                   |  <property declared-in="3.0" id="width" rules="noname,@page"/>
                   |  <property declared-in="3.0" id="user-select" rules="noname,page-margin"/>
                   |  <property declared-in="3.0" id="size" rules="@page"/>
                   |  <property id="color"/>
                   |  <property declared-in="3.0" id="height"/>
                   |</definitions>
                   |""".trimMargin(), FixtureTree.read("generated-xmls/webref/a.xml").replace("\r\n", "\n"))
    assertEquals("<definitions><property declared-in=\"3.0\" id=\"height\"/></definitions>", java.nio.file.Files.readString(untouched))
  }
}
