package com.intellij.css.xmlSchemeGenerator.compatDataGenerator

/**
 * For one property: value name to its browser-specific names, such as "max-content" to "-moz-max-content".
 */
class ValuesBrowserSpecificEquivalents : HashMap<String, MutableSet<String>>()
