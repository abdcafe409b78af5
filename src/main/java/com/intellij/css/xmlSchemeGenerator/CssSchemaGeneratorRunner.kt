package com.intellij.css.xmlSchemeGenerator

import com.intellij.css.xmlSchemeGenerator.compatDataGenerator.BrowserSpecificData
import com.intellij.css.xmlSchemeGenerator.compatDataGenerator.CssCompatDataSchemaGenerator
import com.intellij.css.xmlSchemeGenerator.schemaEnrichers.XmlSchemaRuleEnricher
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.CssWebrefSchemaGenerator

/**
 * Use this file to run and generate all required xml schema for webref data and compat data.
 */

fun main() {
  // First pass runs without browser-specific data; the compat generator below supplies that data
  // for the second pass.
  CssWebrefSchemaGenerator().generate()
  val cssCompatDataGenerator = CssCompatDataSchemaGenerator()
  val mapOfBrowserSpecificValues: BrowserSpecificData = cssCompatDataGenerator.getMapOfBrowserSpecificValues()
  cssCompatDataGenerator.generatePrefixedDefinitions()
  CssWebrefSchemaGenerator(mapOfBrowserSpecificValues).generate()
  
  // Runs last because it rewrites the property XML files that the webref passes left in
  // generated-xmls/webref.
  XmlSchemaRuleEnricher().enrichSchema()
}
