/*
 * Fetches the CSS paged media spec page, reads its page-property and margin-property tables, and
 * records which at-rule contexts each listed property is allowed in. It then rewrites the
 * generated webref XML files, filling an empty rules attribute on declared property elements from
 * that map. setPageModuleData must run before enrichRuleAttribute, as enrichSchema orders them;
 * otherwise the map is empty and no file changes.
 */
package com.intellij.css.xmlSchemeGenerator.schemaEnrichers

import com.intellij.css.xmlSchemeGenerator.webrefGenerator.XmlBuilderImpl
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.webrefDataOutputDirectoryPath
import com.intellij.util.createDocumentBuilder
import com.intellij.util.io.URLUtil
import com.intellij.util.io.outputStream
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.w3c.dom.Element
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

class XmlSchemaRuleEnricher {

  val propertyToRulesMap: MutableMap<String, String> = mutableMapOf()

  fun enrichSchema() {
    setPageModuleData()
    enrichRuleAttribute()
  }

  fun setPageModuleData() {
    // The css.page.spec.url system property points it at another copy of the page.
    val specUrl = URI.create(System.getProperty("css.page.spec.url", "https://www.w3.org/TR/css-page-3")).toURL()
    var pageProperties = emptyList<String>()
    var marginProperties = emptyList<String>()

    URLUtil.openStream(specUrl).use { inputStream ->
      val doc = Jsoup.parse(inputStream, "UTF-8", "")
      pageProperties = extractProperties(doc, "page-property-list")
      marginProperties = extractProperties(doc, "margin-property-list")
    }

    pageProperties.forEach { propertyName ->
      propertyToRulesMap[propertyName] = "noname,@page"
    }
    // Margin properties already seen as page properties get ",page-margin" appended, and others
    // start a fresh entry.
    marginProperties.forEach { propertyName ->
      if (propertyToRulesMap.containsKey(propertyName)) {
        propertyToRulesMap[propertyName] += ",page-margin"
      } else {
        propertyToRulesMap[propertyName] = "noname,page-margin"
      }
    }
  }

  fun enrichRuleAttribute() {
    val resourceDir = Path.of(webrefDataOutputDirectoryPath)

    if (Files.exists(resourceDir) && Files.isDirectory(resourceDir)) {
      Files.list(resourceDir).use { it.toList() }.forEach { xmlPath ->
        val xmlDoc = createDocumentBuilder().parse(xmlPath.toString())
        val properties = xmlDoc.getElementsByTagName("property")

        var modified = false

        for (i in 0 until properties.length) {
          val element = properties.item(i) as Element
          val declaredIn = element.getAttribute("declared-in")

          // getAttribute returns "" for an absent attribute, so only property elements carrying
          // declared-in are enriched.
          if (declaredIn != "") {
            val id = element.getAttribute("id")
            val rules = element.getAttribute("rules")

            // An existing rules value is never overwritten.
            if (rules.isEmpty() && propertyToRulesMap.containsKey(id)) {
              element.setAttribute("rules", propertyToRulesMap[id])
              modified = true
            }
          }
        }

        // Only modified files are rewritten; the builder is used just to serialize the parsed
        // document with its formatting.
        if (modified) {
          val xmlBuilder = XmlBuilderImpl()
          xmlPath.outputStream().use {
            xmlBuilder.outputContent(StreamResult(it),
                                     DOMSource(xmlDoc))
          }
        }
      }
    }
  }

  /**
   * Finds the header by id and takes the element two siblings after it as the table. It collects
   * the non-blank last-cell text of every tbody row, and returns an empty list if the header or
   * those siblings are missing.
   */
  private fun extractProperties(doc: Document, headerId: String): List<String> {
    return doc.getElementById(headerId)
             ?.nextElementSibling()
             ?.nextElementSibling()
             ?.getElementsByTag("tbody")
             ?.flatMap { tbody ->
               tbody.getElementsByTag("tr").mapNotNull { it.lastElementChild()?.text()?.takeIf { it.isNotBlank() } }
             } ?: emptyList()
  }
}
