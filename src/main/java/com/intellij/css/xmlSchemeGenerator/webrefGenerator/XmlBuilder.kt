package com.intellij.css.xmlSchemeGenerator.webrefGenerator

import org.w3c.dom.Element
import org.w3c.dom.Node
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.nio.file.Path
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

/**
 * Every operation is relative to the current top node, which is the tag whose action is running.
 */
interface XmlBuilder {

  /**
   * Adds [tag] child to current top node. Also sets, added it as top node and handles the process to outputContent changes inside [action]
   */
  fun addTag(tag: String, action: Element.(Element) -> Unit = {})

  /**
   * Adds [text] as comment to node - child of current top node
   */
  fun addComment(text: String)

  /**
   * Add attribute to last node
   */
  fun addAttributeToLastChild(name: String, value: String)

  /**
   * Gets last child
   */
  fun getLastChild(): Node?

  /**
   * Removes last child of top node
   */
  fun removeLastChild()

  /**
   * Defines xml file representation and where to put it
   */
  fun outputContent(result: StreamResult, source: DOMSource? = null)
}

/**
 * Files.newOutputStream truncates an existing file, so the whole tree replaces its contents.
 */
fun XmlBuilder.saveToFile(outputFile: Path) = 
  Files.newOutputStream(outputFile).use { outputContent(StreamResult(it)) }

/**
 * Same formatting as saveToFile, but written to memory.
 */
fun XmlBuilder.getText(): String {
  val stream = ByteArrayOutputStream()
  outputContent(StreamResult(stream))
  return stream.toString(Charsets.UTF_8)
}
