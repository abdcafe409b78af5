package com.intellij.css.xmlSchemeGenerator.compatDataGenerator

/**
 * Starts empty and is read-only through this List type.
 */
val excludeDefinitions: List<String> = mutableListOf()
