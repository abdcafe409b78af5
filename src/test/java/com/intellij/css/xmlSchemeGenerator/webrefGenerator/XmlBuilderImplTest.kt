package com.intellij.css.xmlSchemeGenerator.webrefGenerator

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Files

class XmlBuilderImplTest {
  @Test
  fun `tags nest inside their actions and are written indented`() {
    val builder = XmlBuilderImpl()
    builder.addTag("definitions") {
      setAttribute("xmlns", "urn:schemas-jetbrains-com:css-xml")
      builder.addComment("spec")
      builder.addTag("property") { it.setAttribute("id", "width") }
      builder.addAttributeToLastChild("min", "0")
      builder.addTag("text")
      builder.removeLastChild()
    }
    val file = Files.createTempFile("builder", ".xml")
    Files.writeString(file, "x".repeat(500))

    builder.saveToFile(file)

    assertEquals("""<?xml version="1.0" encoding="UTF-8"?><definitions xmlns="urn:schemas-jetbrains-com:css-xml">
                   |  <!--spec-->
                   |  <property id="width" min="0"/>
                   |</definitions>
                   |""".trimMargin(), Files.readString(file).replace("\r\n", "\n"))
  }
}
