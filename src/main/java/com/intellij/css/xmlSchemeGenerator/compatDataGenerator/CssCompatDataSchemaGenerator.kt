/*
 * Reads browser-compat JSON files for CSS types, properties and selectors, and turns
 * vendor-prefixed or alternatively named entries into XML definition files. Constructing
 * CssCompatDataSchemaGenerator loads the generated webref XML and the manually supported files
 * into a descriptor factory. It then fills the shared excludeDefinitions list with names that no
 * browser currently implements, or whose unprefixed form has no descriptor.
 * generatePrefixedDefinitions builds one definitions document per category in xmlBuilder and
 * writes it as prefixed-<category>.xml. getMapOfBrowserSpecificValues reads the same exclusions,
 * so it depends on the constructor having run first.
 */
package com.intellij.css.xmlSchemeGenerator.compatDataGenerator

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.CssWebrefSchemaGenerator
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.XmlBuilderImpl
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.compatDataInputDirectoryPath
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.compatDataOutputDirectoryPath
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.manuallySupportedDataPath
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.saveToFile
import com.intellij.css.xmlSchemeGenerator.webrefGenerator.webrefDataOutputDirectoryPath
import com.intellij.psi.css.impl.util.scheme.CssDescriptorsHolder
import com.intellij.psi.css.impl.util.scheme.CssDescriptorsLoader
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2
import java.lang.ref.SoftReference
import java.nio.file.Files
import java.nio.file.Path
import java.util.stream.Stream

/**
 * Starts empty; CssCompatDataSchemaGenerator fills it while it is created.
 */
val excludeDefinitions: MutableList<String> = mutableListOf()

/**
 * Holds the per-category XML builder and a descriptor factory that reads webref output, so the
 * webref XML must already exist on disk when an instance is created, as main ensures by running
 * CssWebrefSchemaGenerator first.
 */
internal class CssCompatDataSchemaGenerator {
  // Checked with firstOrNull against entity names, so "-moz-foo" yields "-moz-" and a name with
  // none of these yields null.
  val browserPrefixes = listOf("-moz-", "-webkit-", "-ms-")
  private val cssDescriptorsFactory = DescriptorFactory()

  // Exclusions must exist before any definitions are generated, and generateListOfExclusion looks
  // up unprefixed names in the descriptors, so the factory is reloaded before the loop.
  init {
    cssDescriptorsFactory.reload()
    val categories = listOf("types", "properties", "selectors")
    for (languageEntity in categories) {
      val directoryPath = Path.of("$compatDataInputDirectoryPath$languageEntity")
      // A missing or non-directory category path ends the loop, so categories later in the list
      // are not read either.
      if (!Files.exists(directoryPath)) {
        break
      }
      if (!Files.isDirectory(directoryPath)) {
        break
      }
      Files.list(directoryPath).also {
        generateListOfExclusion(it, languageEntity)
      }
    }
  }

  // Calls resetDataFile on the output directory before writing; each category then gets a fresh
  // builder from generateXmlDefinitionsFromFiles, which saveToFile writes, so those two calls must
  // stay in this order.
  fun generatePrefixedDefinitions() {
    CssWebrefSchemaGenerator.resetDataFile(compatDataOutputDirectoryPath)
    val categories = listOf("types", "properties", "selectors")
    for (languageEntity in categories) {
      val directoryPath = Path.of("$compatDataInputDirectoryPath$languageEntity")
      if (!Files.exists(directoryPath)) {
        break
      }
      if (!Files.isDirectory(directoryPath)) {
        break
      }
      Files.list(directoryPath).also {
        generateXmlDefinitionsFromFiles(it)
        saveToFile("${compatDataOutputDirectoryPath}prefixed-${languageEntity}.xml")
      }
    }
  }

  // Holds the document of the category currently being generated; it is replaced per category and
  // read by every helper that adds tags.
  var xmlBuilder: XmlBuilderImpl = XmlBuilderImpl()

  fun generateXmlDefinitionsFromFiles(listFiles: Stream<Path>) {
    xmlBuilder = XmlBuilderImpl()
    // Tags added while the action runs nest under this root, so each file's entries become
    // children of one definitions element.
    xmlBuilder.addTag("definitions") {
      setAttribute("xmlns", "urn:schemas-jetbrains-com:css-xml")
      for (file in listFiles.iterator()) {
        generateXmlDefinitionsFromFile(file)
      }
    }
  }

  fun generateXmlDefinitionsFromFile(path: Path) {
    Files.newBufferedReader(path).use { reader ->
      JsonParser.parseReader(reader).asJsonObject?.also { cssRootObject ->
        val cssRootObject = cssRootObject.getAsJsonObject("css")
        val typesObject = cssRootObject.getAsJsonObject("types")
        val propertiesObject = cssRootObject.getAsJsonObject("properties")
        val selectorsObject = cssRootObject.getAsJsonObject("selectors")
        // Types and selectors are passed without a kind, so generateXmlDefinitionsFrom derives it
        // from the description; properties are fixed to "property".
        if (typesObject != null || selectorsObject != null) {
          handleDataEntities(typesObject ?: selectorsObject)
        }
        if (propertiesObject != null) {
          handleDataEntities(propertiesObject, "property")
        }
      }
    }
  }

  // Creates the target file if it is absent, then lets the builder write the current document into
  // it.
  fun saveToFile(filePath: String) {
    val xmlFile = Path.of(filePath)
    if (!Files.exists(xmlFile)) {
      Files.createFile(xmlFile)
    }

    xmlBuilder.saveToFile(xmlFile)
  }

  fun handleDataEntities(languageEntities: JsonObject, languageEntityKind: String? = null) {
    for ((languageEntityName, languageEntityObject) in languageEntities.entrySet()) {
      handleDataEntity(languageEntityName, languageEntityObject, languageEntityKind)
    }
  }

  // A "__compat" key describes the entity named languageEntityName itself; every other key is a
  // sub-entity handled recursively with a null kind. For example, properties.display.__compat
  // emits display, while display.flex.__compat emits "flex" with its kind taken from its
  // description.
  fun handleDataEntity(languageEntityName: String, languageEntityObject: JsonElement, languageEntityKind: String? = null) {
    for ((dataObjectName, dataObject) in languageEntityObject.asJsonObject.entrySet()) {
      if (dataObjectName == "__compat") {
        // The exclusion check covers only the entity that owns this __compat; its sub-entities are
        // still visited.
        if (!excludeDefinitions.contains(languageEntityName)) {
          generateXmlDefinitionsFrom(languageEntityName, languageEntityObject, languageEntityKind)
        }
        continue
      }
      handleDataEntity(dataObjectName, dataObject)
    }
  }

  private fun generateXmlDefinitionsFrom(name: String,
                                         cssEntityObject: JsonElement,
                                         defaultCssEntityKind: String?) {
    // Entities without __compat.support produce nothing.
    val browsersSupportObject = getBrowsersSupportObject(cssEntityObject) ?: return

    val (uniquePrefixes, alternativeNames) = getPrefixesAndAlternativeNamesSets(browsersSupportObject)

    val prefixInName = browserPrefixes.firstOrNull { name.startsWith(it) }

    // An entity that has no implemented prefix, no alternative name and no prefix in its own name
    // needs no browser-specific definition.
    if (uniquePrefixes.isEmpty() && alternativeNames.isEmpty() && prefixInName == null) return

    val description = getDescription(cssEntityObject)
    val cssEntityKind = defaultCssEntityKind ?: CssWebrefSchemaGenerator.getCssEntityType(description)

    val isSelector = cssEntityKind == "pseudo-class" || cssEntityKind == "pseudo-element"
    // A prefixed pseudo-class or pseudo-element is emitted under its full prefixed name as a plain
    // definition with declared-in 0.
    if (prefixInName != null && isSelector) {
      generateXmlDefinition(cssEntityKind, name, null)
    }

    // An unrecognised kind is printed to the console and dropped.
    if (cssEntityKind == null) {
      println(name)
      println(description)
      return
    }
    if (cssEntityKind == "named-value" || cssEntityKind == "feature name") return

    // A prefixed property such as "-webkit-foo" becomes prefixed-property id "foo", prefix
    // "webkit", and returns early, so prefixes from its support data are not also emitted.
    if (prefixInName != null && cssEntityKind == "property") {
      generateXmlDefinition(cssEntityKind, name.removePrefix(prefixInName), prefixInName)
      return
    }

    // Selectors get the prefix glued onto the name, functions get a prefixed-function tag, and
    // every other kind gets prefixed-<kind> with the prefix stored separately.
    for (prefix in uniquePrefixes) {
      if (isSelector) {
        generateXmlDefinition(cssEntityKind, prefix + name, null)
        continue
      }
      if (cssEntityKind == "function") {
        xmlBuilder.addTag("prefixed-function") {
          setAttribute("id", name)
          // Strips the surrounding dashes, so "-moz-" is stored as "moz".
          setAttribute("prefix", prefix.removePrefix("-").removeSuffix("-"))
        }
        continue
      }
      generateXmlDefinition(cssEntityKind, name, prefix)
    }

    // Only properties use alternative names: each becomes a property with declared-in 0 that wraps
    // a child property carrying the compat name.
    for (alternativeName in alternativeNames) {
      if (cssEntityKind == "property") {
        xmlBuilder.addTag("property") {
          setAttribute("id", alternativeName)
          setAttribute("declared-in", "0")
          // This runs inside the outer tag's action, so the builder's stack makes it a child of
          // the alternative-name tag.
          xmlBuilder.addTag("property") {
            setAttribute("id", name)
          }
        }
      }
    }
  }

  // A browser's support entry can be one object or an array of objects, so both shapes are
  // scanned. Only implemented entries contribute, and "ie" is skipped. The sets merge duplicates,
  // so "-webkit-" reported by two browsers is kept once.
  private fun getPrefixesAndAlternativeNamesSets(browsersSupportObject: JsonObject): Pair<HashSet<String>, HashSet<String>> {
    val uniquePrefixes: HashSet<String> = hashSetOf()
    val alternativeNamesSet: HashSet<String> = hashSetOf()
    for ((browserId, browserSupportObject) in browsersSupportObject.entrySet()) {
      if (browserId == "ie") continue
      if (browserSupportObject.isJsonObject) {
        val alternativeName = browserSupportObject.asJsonObject.getAsJsonPrimitive("alternative_name")
        if (alternativeName != null) {
          if (isImplementedInBrowser(browserSupportObject)) alternativeNamesSet.add(alternativeName.asString)
        }
        val prefix = browserSupportObject.asJsonObject.getAsJsonPrimitive("prefix")
        if (prefix != null) {
          if (isImplementedInBrowser(browserSupportObject)) uniquePrefixes.add(prefix.asString)
        }
        continue
      }
      if (browserSupportObject.isJsonArray) {
        for (browserSupportObject in browserSupportObject.asJsonArray) {
          val alternativeName = browserSupportObject.asJsonObject.getAsJsonPrimitive("alternative_name")
          if (alternativeName != null) {
            if (isImplementedInBrowser(browserSupportObject)) alternativeNamesSet.add(alternativeName.asString)
          }
          val prefix = browserSupportObject.asJsonObject.getAsJsonPrimitive("prefix")
          if (prefix != null) {
            if (isImplementedInBrowser(browserSupportObject)) uniquePrefixes.add(prefix.asString)
          }
        }
      }
    }
    return Pair(uniquePrefixes, alternativeNamesSet)
  }

  // With kind "property" and prefix "-moz-", this writes prefixed-property with prefix "moz";
  // without a prefix, it writes property with declared-in 0. A null kind with no prefix makes the
  // !! throw.
  private fun generateXmlDefinition(xmlEntityKind: String?, name: String, prefix: String?) {
    val tagName = if (prefix == null) xmlEntityKind else "prefixed-$xmlEntityKind"
    xmlBuilder.addTag(tagName!!) {
      setAttribute("id", name)
      if (prefix != null) {
        setAttribute("prefix", prefix.removePrefix("-").removeSuffix("-"))
      } else {
        setAttribute("declared-in", "0")
      }
    }

  }

  // Returns null when __compat or support is absent, which callers use to skip the entity.
  private fun getBrowsersSupportObject(cssEntityObject: JsonElement) =
    cssEntityObject.asJsonObject?.getAsJsonObject("__compat")?.getAsJsonObject("support")

  // Strips one leading and one trailing backtick, so "`:hover`" becomes ":hover"; a missing
  // description yields "", which getCssEntityType then receives.
  private fun getDescription(cssEntityObject: JsonElement): String {
    val descriptionFromSchema = cssEntityObject.asJsonObject?.getAsJsonObject("__compat")?.getAsJsonPrimitive("description")?.asString
                                ?: return ""
    return descriptionFromSchema.removePrefix("`").removeSuffix("`")
  }

  // A name is excluded when no browser implements it. For types and properties, it is also
  // excluded when its unprefixed form, for example "foo" for "-webkit-foo", has no function or
  // property descriptor. Selectors are excluded only for lack of support.
  fun generateListOfExclusion(listFiles: Stream<Path>, languageEntityName: String) {
    for (file in listFiles.iterator()) {
      Files.newBufferedReader(file).use { reader ->
        JsonParser.parseReader(reader).asJsonObject?.also { cssRootObject ->
          val cssRootObject = cssRootObject.getAsJsonObject("css")
          val languageEntities = cssRootObject.getAsJsonObject(languageEntityName)
          for ((cssEntityName, cssEntityObject) in languageEntities.entrySet()) {
            if (!hasAnyBrowserSupport(cssEntityObject)) {
              excludeDefinitions.add(cssEntityName)
              continue
            }
            if (languageEntityName != "selectors") {
              val prefixInName = browserPrefixes.firstOrNull { cssEntityName.startsWith(it) } ?: ""
              val unprefixedPropertyName = cssEntityName.removePrefix(prefixInName)
              val unprefixedDefinition = when (languageEntityName) {
                "properties" -> cssDescriptorsFactory.findProperty(unprefixedPropertyName)
                "types" -> cssDescriptorsFactory.findFunction(unprefixedPropertyName)
                else -> null
              }
              // A null or empty lookup result means the webref and manually supported data do not
              // define the unprefixed entity.
              if (unprefixedDefinition == null || unprefixedDefinition.isEmpty()) {
                excludeDefinitions.add(cssEntityName)
              }
            }
          }
        }
      }
    }
  }

  // version_added is compared as a string, so the value false marks no support while a version or
  // true counts as added. Any version_removed marks the entry as no longer implemented.
  private fun isImplementedInBrowser(browserSupportObject: JsonElement): Boolean {
    val versionAdded = browserSupportObject.asJsonObject.getAsJsonPrimitive("version_added")
    val versionRemoved = browserSupportObject.asJsonObject.getAsJsonPrimitive("version_removed")
    return versionAdded.asString != "false" && versionRemoved == null
  }

  private fun hasAnyBrowserSupport(propertyObject: JsonElement): Boolean {
    val browsersSupportObject = getBrowsersSupportObject(propertyObject) ?: return false
    // Returns at the first implemented entry, whether it stands alone or sits inside an array;
    // entries keyed "mirror" are ignored.
    for ((browserName, browserSupportObject) in browsersSupportObject.entrySet()) {
      if (browserName == "mirror") continue
      if (browserSupportObject.isJsonObject) {
        if (isImplementedInBrowser(browserSupportObject)) return true
      }

      if (browserSupportObject.isJsonArray) {
        for (supportObject in browserSupportObject.asJsonArray) {
          if (isImplementedInBrowser(supportObject)) return true
        }
      }
    }
    return false
  }

  // Returns an empty BrowserSpecificData when the properties directory is missing or is not a
  // directory.
  fun getMapOfBrowserSpecificValues(): BrowserSpecificData {
    val browserSpecificData = BrowserSpecificData()
    val directoryPath = Path.of("${compatDataInputDirectoryPath}properties")
    if (!Files.exists(directoryPath)) return browserSpecificData
    if (!Files.isDirectory(directoryPath)) return browserSpecificData
    Files.list(directoryPath).also {
      for (file in it.iterator()) {
        Files.newBufferedReader(file).use { reader ->
          JsonParser.parseReader(reader).asJsonObject?.also { cssRootObject ->
            val cssRootObject = cssRootObject.getAsJsonObject("css")
            val properties = cssRootObject.getAsJsonObject("properties")
            for ((propertyNameFromSchema, propertyObject) in properties.entrySet()) {
              if (excludeDefinitions.contains(propertyNameFromSchema)) continue
              var propertyName = propertyNameFromSchema
              // Values of "-webkit-foo" are stored under "foo", so prefixed and unprefixed
              // property files merge into one key.
              browserPrefixes.firstOrNull { propertyNameFromSchema.startsWith(it) }?.let {
                propertyName = propertyName.removePrefix(it)
              }
              for ((valueNameFromSchema, valueObject) in propertyObject.asJsonObject.entrySet()) {
                if (valueNameFromSchema == "__compat") continue
                val browsersSupportObject = getBrowsersSupportObject(valueObject) ?: continue
                val (uniquePrefixes, alternativeNames) = getPrefixesAndAlternativeNamesSets(browsersSupportObject)
                val description = getDescription(valueObject)
                val type = CssWebrefSchemaGenerator.getCssEntityType(description)
                // Values with no implemented prefix or alternative name, and values whose
                // description marks them as functions, are not recorded.
                if ((uniquePrefixes.isEmpty() && alternativeNames.isEmpty()) || type == "function") continue
                val browserSpecificNames = mutableSetOf<String>()
                // Prefix "-moz-" with value "max-content" gives "-moz-max-content"; alternative
                // names are added unchanged.
                browserSpecificNames.addAll(uniquePrefixes.map { it + valueNameFromSchema })
                browserSpecificNames.addAll(alternativeNames)
                browserSpecificData.addValue(propertyName, valueNameFromSchema, browserSpecificNames)
              }
            }
          }
        }
      }
    }
    return browserSpecificData
  }

  // Loads every file in the webref output directory and then in the manually supported directory
  // into one holder, and registers it through setHolderReference so lookups on this factory use
  // it.
  private class DescriptorFactory : CssElementDescriptorFactory2() {
    override fun reload(): CssDescriptorsHolder {
      val loader = CssDescriptorsLoader()
      val basePath = webrefDataOutputDirectoryPath

      val path = Path.of(basePath)
      Files.list(path).forEach {
        val fileUrl = it.toUri().toURL()
        loader.loadDescriptors(fileUrl)
      }
      val manuallySupportedPath = Path.of(manuallySupportedDataPath)
      Files.list(manuallySupportedPath).forEach {
        val fileUrl = it.toUri().toURL()
        loader.loadDescriptors(fileUrl)
      }
      val holder: CssDescriptorsHolder = loader.descriptors
      setHolderReference(SoftReference(holder))
      return holder
    }

  }
}
