// Stand-in for the IDE platform's XML document builder helper.
package com.intellij.util

import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory

fun createDocumentBuilder(): DocumentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
