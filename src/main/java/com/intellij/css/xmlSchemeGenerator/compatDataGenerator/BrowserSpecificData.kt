package com.intellij.css.xmlSchemeGenerator.compatDataGenerator

/**
 * Browser-specific names of property values from the compat data, per unprefixed property name.
 */
class BrowserSpecificData {
  private val perPropertyMap: MutableMap<String, ValuesBrowserSpecificEquivalents> = mutableMapOf()

  /**
   * Adds to what earlier calls recorded for the same property and value.
   */
  fun addValue(propertyName: String, valueName: String, browserSpecificNames: Set<String>) {
    perPropertyMap.getOrPut(propertyName) { ValuesBrowserSpecificEquivalents() }
      .getOrPut(valueName) { mutableSetOf() }
      .addAll(browserSpecificNames)
  }

  fun getPerPropertyMap(): Map<String, ValuesBrowserSpecificEquivalents> = perPropertyMap

  /**
   * Empties the data once a generation pass has consumed it.
   */
  fun cleanUp() {
    perPropertyMap.clear()
  }
}
