/*
 * Builds a DOM tree through nested calls. The first node added becomes the root, and each later
 * node is appended to the node on top of nodeStack. Each node is pushed while its action runs and
 * popped afterward, so calls made inside an action nest as children. outputContent serializes
 * either that root or a supplied DOMSource through formatter.xsl as UTF-8 with two-space
 * indentation.
 */
package com.intellij.css.xmlSchemeGenerator.webrefGenerator

import com.intellij.util.createDocumentBuilder
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import java.util.Stack
import javax.xml.parsers.DocumentBuilder
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

class XmlBuilderImpl : XmlBuilder {
  val builder: DocumentBuilder = createDocumentBuilder()
  val document: Document = builder.newDocument()

  /**
   * Non-empty only while some addTag or addComment action is running; its top is the parent for
   * new nodes.
   */
  private val nodeStack: Stack<Node> = Stack()
  private var rootNode: Node? = null

  private val FORMATTING_XSL_PATH = XmlBuilderImpl::class.java.getResource("/formatter.xsl")
  /**
   * Opened once on first serialization and closed by the use block in outputContent.
   */
  private val FORMATTING_FILE by lazy {
    FORMATTING_XSL_PATH?.openStream() ?: error("formatter.xsl resource not found")
  }
  
  private val topNode: Node
    get() = nodeStack.peek()

  override fun addTag(tag: String, action: Element.(Element) -> Unit) {
    val element = document.createElement(tag)
    setupChild(element) { it.action(it) }
  }

  override fun addComment(text: String) {
    val comment = document.createComment(text)
    setupChild(comment)
  }

  override fun addAttributeToLastChild(name: String, value: String) {
    // Outside any action, the stack is empty, so the root itself receives the attribute.
    val lastChild = when {
      nodeStack.isNotEmpty() -> topNode.lastChild as Element
      else -> rootNode as Element
    }
    lastChild.setAttribute(name, value)
  }

  override fun getLastChild(): Node? {
    return if (nodeStack.isNotEmpty()) topNode.lastChild else null
  }

  /**
   * Removes the top node's last child; the pop and push put the same node back, so the stack is
   * unchanged.
   */
  override fun removeLastChild() {
    if (getLastChild() == null) return
    
    val newTopNode = topNode
    newTopNode.removeChild(topNode.lastChild)
    nodeStack.pop()
    nodeStack.push(newTopNode)
  }

  /**
   * The root is kept in rootNode and not attached to document; serialization reads it from there.
   */
  private fun <T : Node> setupChild(element: T, action: (T) -> Unit = {}) {
    when (rootNode) {
      null -> rootNode = element
      else -> topNode.appendChild(element)
    }
    nodeStack.push(element)
    action(element)
    nodeStack.pop()
  }
  
  override fun outputContent(result: StreamResult, source: DOMSource?) {
    val transformerFactory = TransformerFactory.newInstance()
    val transformer = FORMATTING_FILE.use { transformerFactory.newTransformer(StreamSource(it)) }
    transformer.setOutputProperty(OutputKeys.VERSION, "1.0")
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8")
    transformer.setOutputProperty(OutputKeys.INDENT, "yes")
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")

    // A given source such as a parsed file takes precedence over the built tree.
    transformer.transform(source ?: DOMSource(rootNode), result)
  }
}
