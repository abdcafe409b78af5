/*
 * Turns web-reference JSON spec files into CSS XML schema files, one output file per input file.
 * generate walks the input directory and, for each file, calls generateFromFile and then
 * saveToFile. generateFromFile resets the per-file state and builds a "definitions" root, filling
 * it with head, property, at-rule descriptor, selector and named-value tags in that order. Nearly
 * every tag's content comes from generateValues, which parses a value definition string and lets
 * CssValueSchemeGeneratorVisitor write it into the shared xmlBuilder. Names that cannot be handled
 * pile up in string fields that are appended to log files after each spec.
 */
package com.intellij.css.xmlSchemeGenerator.webrefGenerator

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.css.xmlSchemeGenerator.compatDataGenerator.BrowserSpecificData
import com.intellij.css.xmlSchemeGenerator.compatDataGenerator.ValuesBrowserSpecificEquivalents
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.CssValueDefinitionSyntaxParsingUtil
import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.psi.FuncParams
import com.intellij.openapi.util.TextRange
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.hasErrorElementInRange
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import org.w3c.dom.Element

/**
 * compatData is optional. When it is null, generateProperty passes no browser-specific values to
 * generateValues, and generate skips the final cleanUp.
 */
class CssWebrefSchemaGenerator(val compatData: BrowserSpecificData? = null) {
    /**
     * Replaced with a fresh builder at the start of each generateFromFile, so every output file
     * holds only one spec's tags.
     */
    var xmlBuilder: XmlBuilderImpl = XmlBuilderImpl()
    /**
     * Set by generateHeadDescription and written as "declared-in" on every later tag, so the head
     * description must be generated before anything else.
     */
    var myVersion: String = "1.0"
    /**
     * Newline-separated names of properties that have no value, newValues or legacyAliasOf,
     * written to a log by generateFromFile.
     */
    var propertiesWithoutValueResult = ""
    var namedValuesWithoutValueResult = ""
    var unhandledAtRuleDescriptors = ""
    /**
     * Collects "id: valueText" lines for value definitions whose parse produced error elements.
     */
    var errorValueDefinitions = ""
    var moduleName = ""
    /**
     * Dedup table keyed by id, holding the hashCodes of every value text already emitted for that
     * id. Named values and functions share it, so the same name with a new value text gets another
     * tag, while an exact repeat is skipped.
     */
    var alreadyAddedInCurrentXmlNamedValues: MutableMap<String, MutableSet<Int>> = mutableMapOf()
    private val COMBINATORS = setOf(">", "+", "~", "||")

// Data collection methods

    /**
     * Navigation:
     *
     * 1. generateHeadDescription - just simple collecting title and version of a file
     * 2. generateProperties - entry point for collecting properties
     * 3. generateNamedValues - extracts named values for property for each property
     * 4. generateProperty - here actual main property definitions collection happens
     * 5. generateAtRulesDescriptors - entry point for collecting descriptors
     * 6. generateNamedValues - extracts namedValues for each descriptor
     * 7. generateMediaFeature
     * 8. generateSelectors - entry point for collecting selectors
     * 9. generateSelector
     * 10. generateNamedValues - entry point for collecting named values
     * 11. generateFunction
     */

/*
TODO:    1. refactor code

    2. remove unused methods

    3. Handling the following note... any combinator syntax (= AnyExpression)...

> Note: The purpose of this value definition syntax is to broadly allow any sort ...
    of expression, with other restrictions (if any) to be enforced elsewhere,
 */

    /**
     * Result can be checked from getGeneratedText method.
     */
    fun generateFromFile(filePath: String) {
        // The spec title is read before anything is generated because the four log calls below use
        // it as their header line.
        val moduleElement = Files.newBufferedReader(Path.of(filePath)).use { JsonParser.parseReader(it).asJsonObject }
        val specName = moduleElement.getAsJsonObject("spec").getAsJsonPrimitive("title").asString
        moduleName = specName
        if (moduleElement.isJsonObject) {
            // Every per-file accumulator is cleared here, so logs and dedup never carry over from
            // the previous spec in a generate run.
            xmlBuilder = XmlBuilderImpl()
            propertiesWithoutValueResult = ""
            namedValuesWithoutValueResult = ""
            unhandledAtRuleDescriptors = ""
            errorValueDefinitions = ""
            alreadyAddedInCurrentXmlNamedValues = mutableMapOf()
            // The order inside this block is the order of tags in the output, and
            // generateHeadDescription has to run first so myVersion is set before other tags read
            // it.
            xmlBuilder.addTag("definitions") {
                it.setAttribute("xmlns", "urn:schemas-jetbrains-com:css-xml")
                generateHeadDescription(moduleElement)
                generateProperties(moduleElement)
                generateAtRulesDescriptors(moduleElement)
                generateSelectors(moduleElement)
                generateNamedValues(moduleElement)
            }
        }
        // These calls run after the XML is built, and each one writes only when its accumulator is
        // non-empty.
        logUnhandledData(propertiesWithoutValueDescriptionFileName, propertiesWithoutValueResult, specName)
        logUnhandledData(namedValuesWithoutValueDescriptionFileName, namedValuesWithoutValueResult, specName)
        logUnhandledData(unhandledAtRuleDescriptorsFileName, unhandledAtRuleDescriptors, specName)
        logUnhandledData(errorValueDefinitionsFileName, errorValueDefinitions, specName)
    }

    /**
     * Entry point for a whole run. It empties the logs and output directories, then converts each
     * input file in turn.
     */
    fun generate() {
        // The log files are opened in append mode, so they are wiped here once per run and then
        // grow across all spec files.
        resetDataFile(logsDirectoryPath)
        resetDataFile(webrefDataOutputDirectoryPath)
        val directoryPath = Path.of(webrefDataInputDirectoryPath)
        if (Files.exists(directoryPath) && Files.isDirectory(directoryPath)) {
            Files.list(directoryPath).use { paths ->
                paths.forEach { filePath ->
                    val fileName = filePath.fileName.toString()
                    // package.json and any name in excludedModules are skipped. Every other entry
                    // in the directory is parsed as a spec.
                    if (fileName != "package.json" && fileName !in excludedModules) {
                        generateFromFile(filePath.toString())
                        // For example, "css-foo.json" is saved as "css-foo.xml" in the output
                        // directory. saveToFile must follow generateFromFile because it writes the
                        // builder that call just created.
                        val nameWithoutExtension = fileName.substringBeforeLast('.')
                        saveToFile("$webrefDataOutputDirectoryPath$nameWithoutExtension.xml")
                    }
                }
            }
            // Called once after all files, and only when the input directory exists.
            compatData?.cleanUp()
        }
    }

    private fun logUnhandledData(fileName: String, data: String, specName: String) {
        if (data.isNotEmpty()) {
            val logPath = Path.of(logsDirectoryPath, fileName)
            // Each entry is the spec name on its own line, followed by that spec's
            // newline-terminated names.
            val newEntry = specName + "\n" + data + "\n"
            Files.writeString(logPath, newEntry, StandardOpenOption.CREATE, StandardOpenOption.APPEND)
        }
    }

    /**
     * Any existing file at the path is deleted and an empty one created before the builder writes
     * its XML into it.
     */
    fun saveToFile(filePath: String) {
        val xmlPath = Path.of(filePath)
        if (Files.exists(xmlPath)) {
            Files.delete(xmlPath)
        }
        Files.createFile(xmlPath)
        xmlBuilder.saveToFile(xmlPath)
    }

    fun getGeneratedText(): String {
        return xmlBuilder.getText()
    }

    companion object {
        fun getCssEntityType(name: String): String? {
            // Both the escaped "&lt;" and the raw "<" forms count as named values. "::" must be
            // tested before ":", or pseudo-elements would be classed as pseudo-classes. A name
            // like ":nth-child()" is still a pseudo-class, because the prefix checks come before
            // the "()" check.
            return if (name.startsWith("&lt;")) {
                "named-value"
            } else if (name.startsWith("<")) {
                "named-value"
            } else if (name.startsWith("::")) {
                "pseudo-element"
            } else if (name.startsWith(":")) {
                "pseudo-class"
            } else if (name.endsWith("()")) {
                "function"
            } else {
                null
            }
        }

        /**
         * Removes each direct entry of the directory, then the directory itself, and recreates it
         * empty. It returns the new directory's Path.
         */
        fun resetDataFile(path: String): Path {
            val dir = Paths.get(path)
            if (Files.exists(dir)) {
                Files.list(dir).use { it.forEach { file -> Files.deleteIfExists(file) } }
            }
            Files.deleteIfExists(dir)
            return Files.createDirectory(dir)
        }
    }

    /**
     * Does nothing when the spec has no "properties" array.
     */
    private fun generateProperties(json: JsonObject?) {
        if (json == null) return
        val properties = json.getAsJsonArray("properties") ?: return
        for (property in properties) {
            generateProperty(property.asJsonObject)
        }
    }

    /**
     * Emits any nested named values first, so they appear before the property tag and are emitted
     * even when the property itself is excluded.
     */
    private fun generateProperty(propertyObject: JsonObject) {
        generateNamedValues(propertyObject)
        val name = propertyObject.getAsJsonPrimitive("name").asString
        if (Pair("property", name) in excludeDefinitions) return
        val value = propertyObject.getAsJsonPrimitive("value")?.asString
        val newValues = propertyObject.getAsJsonPrimitive("newValues")
        val legacyAliasOf = propertyObject.getAsJsonPrimitive("legacyAliasOf")

        // A property with none of the three keys is only logged, and no tag is produced.
        if (value == null && newValues == null && legacyAliasOf == null) {
            propertiesWithoutValueResult += propertyObject.getAsJsonPrimitive("name").asString + "\n"
            return
        }

        val fullValue = (value ?: "") + (newValues?.asString ?: "")

        // TODO: here also passing namedValues to generateContextFunctions when generation properties
        // TODO: and maybe also media-features()
        // TODO: parser does most of the work here - maybe I can simplify code
        generateContextFunctions(fullValue)
        xmlBuilder.addTag("property") {
            it.setAttribute("id", name)
            it.setAttribute("declared-in", myVersion)
            addOptionalAttribute(propertyObject, it, "href", "url")
            addOptionalAttribute(propertyObject, it, "initial", "initial")
            addOptionalAttribute(propertyObject, it, "appliesTo", "applies")

            val inherited = propertyObject.getAsJsonPrimitive("inherited")?.asString
            // Only the literal values "yes" and "no" are copied, and any other text leaves the
            // attribute unset.
            if (inherited != null && (inherited == "yes" || inherited == "no")) {
                it.setAttribute("inherited", inherited)
            }

            addOptionalAttribute(propertyObject, it, "percentages", "percentage")
            addOptionalAttribute(propertyObject, it, "media", "media")
            // This replaces the "media" attribute set just above with the same text stripped of
            // commas.
            val media = propertyObject.getAsJsonPrimitive("media")?.asString
            if (media != null) {
                it.setAttribute("media", media.replace(",", ""))
            }
            addOptionalAttribute(propertyObject, it, "for", "rules")

            val animationType = propertyObject.getAsJsonPrimitive("animationType")
            if (animationType != null) {
                // Only the exact text "not animatable" gives "no". Any other animationType,
                // including per-value descriptions, gives "yes".
                if (animationType.asString == "not animatable") {
                    it.setAttribute("animatable", "no")
                } else {
                    it.setAttribute("animatable", "yes")
                }
            }

            // An alias property gets a nested property tag naming its target instead of value
            // content. Compat values are looked up only for non-alias properties, by property
            // name.
            if (legacyAliasOf != null) {
                xmlBuilder.addTag("property") {
                    it.setAttribute("id", legacyAliasOf.asString)
                }
            } else {
                val compatValues = compatData?.getPerPropertyMap()?.get(name)
                generateValues(name, fullValue, compatValues)
            }
        }
    }

    /**
     * The at-rule's own named values are emitted before its descriptors are examined.
     */
    private fun generateAtRulesDescriptors(json: JsonObject?) {
        if (json == null) return
        val atrules = json.getAsJsonArray("atrules") ?: return
        for (atrule in atrules) {
            generateNamedValues(atrule.asJsonObject)
            val descriptors = atrule.asJsonObject.getAsJsonArray("descriptors")
            if (descriptors != null) {
                for (descriptor in descriptors) {
                    val descriptorObject = descriptor.asJsonObject
                    val name = descriptorObject.getAsJsonPrimitive("name").asString
                    val type = descriptorObject.getAsJsonPrimitive("type")?.asString
                    val atRule = descriptorObject.getAsJsonPrimitive("for")?.asString
                    // Descriptors of @media become media features: a "range" type gives min-max
                    // "yes", and "discrete" gives "no". Other @media types, and typed descriptors
                    // of any other at-rule, are only logged. Untyped descriptors are emitted as
                    // property tags through generateProperty.
                    if (atRule == "@media") {
                        if (type == "range") {
                            generateMediaFeature(descriptorObject, true)
                        } else if (type == "discrete") {
                            generateMediaFeature(descriptorObject, false)
                        } else {
                            unhandledAtRuleDescriptors += "$atRule $type(type): $name\n"
                        }
                    } else if (type != null) {
                        unhandledAtRuleDescriptors += "$atRule $type(type): $name\n"
                    } else {
                        generateProperty(descriptorObject)
                    }
                }
            }
        }
    }

    /**
     * isRange becomes the min-max attribute. A missing value is treated as an empty definition,
     * and the tag is still written.
     */
    private fun generateMediaFeature(mediaFeatureObject: JsonObject, isRange: Boolean) {
        generateNamedValues(mediaFeatureObject)
        val name = mediaFeatureObject.getAsJsonPrimitive("name").asString
        if (Pair("mediaFeature", name) in excludeDefinitions) return
        val value = mediaFeatureObject.getAsJsonPrimitive("value")?.asString ?: ""
        generateContextFunctions(value)
        xmlBuilder.addTag("media-feature") {
            it.setAttribute("id", name)
            it.setAttribute("declared-in", myVersion)
            addOptionalAttribute(mediaFeatureObject, it, "href", "url")
            it.setAttribute("min-max", if (isRange) "yes" else "no")
            generateValues(name, value)
        }
    }

    /**
     * Recurses into each value's own "values" first, so the innermost named values are emitted
     * before the ones that refer to them.
     */
    private fun generateNamedValues(json: JsonObject?) {
        if (json == null) return
        val values = json.getAsJsonArray("values") ?: return
        for (value in values) {
            val valueObject = value.asJsonObject
            generateNamedValues(valueObject)

            var name = valueObject.get("name").asString
            val type = valueObject.get("type").asString
            var valueString = valueObject.get("value")?.asString
            val valuesArray = valueObject.get("values")?.asJsonArray

            if (valueString == null && valuesArray == null) {
                // The name is logged only if it does not already occur as text in the log, which
                // avoids most repeats.
                if (!namedValuesWithoutValueResult.contains(name)) {
                    namedValuesWithoutValueResult += "$name\n"
                }
                continue
            }

            // When there is no "value" text, one is built from the child names, skipping excluded
            // ones and wrapping function names in angle brackets. For example, children "auto" and
            // "calc()" give "auto | <calc()>".
            if (valueString == null) {
                valueString = valuesArray!!.filter { item ->
                    Pair("namedValue", item.asJsonObject["name"].asString) !in excludeDefinitions
                }.joinToString(" | ") {
                    val itemName = it.asJsonObject["name"].asString
                    if (itemName.endsWith("()")) "<$itemName>" else itemName
                }
            }

            // A value text equal to the name itself is skipped, because the value definition would
            // only refer to itself.
            if (valueString!!.isNotEmpty() && valueString != name) {
                if (type == "type" || type == "value") {
                    // For "type" and "value" entries the surrounding angle brackets are stripped,
                    // so "<length-percentage>" becomes the id "length-percentage".
                    name = name.drop(1).dropLast(1)
                }

                if (Pair("namedValue", name) in excludeDefinitions) continue
                // Names in BASIC_TAG_NAMES are written with a "-unit" suffix on the id, but they
                // are deduplicated under the unsuffixed name.
                if (name in BASIC_TAG_NAMES) {
                    println(name)
                    if (valueString.isNotEmpty()) {
                        if (!alreadyAddedInCurrentXmlNamedValues.containsKey(name) || valueString.hashCode() !in alreadyAddedInCurrentXmlNamedValues[name]!!) {
                            xmlBuilder.addTag("named-value") { element ->
                                element.setAttribute("id", name + "-unit")
                                element.setAttribute("declared-in", myVersion)
                                addOptionalAttribute(valueObject, element, "href", "url")
                                generateValues(name, valueString)
                            }
                            alreadyAddedInCurrentXmlNamedValues.getOrPut(name) { mutableSetOf() }.add(valueString.hashCode())
                        }
                    }
                } else {
                    if (alreadyAddedInCurrentXmlNamedValues.containsKey(name) && valueString.hashCode() in alreadyAddedInCurrentXmlNamedValues[name]!!) {
                        continue
                    } else {
                        // TODO: here also base values (<number>, <integer> Etc.) should be already parsed
                        // TODO: parser should handle recursive definition as well - mostly for media-feature query()
                        // TODO: maybe handle also functions
                        generateContextFunctions(valueString)
                        xmlBuilder.addTag("named-value") { element ->
                            element.setAttribute("id", name)
                            element.setAttribute("declared-in", myVersion)
                            addOptionalAttribute(valueObject, element, "href", "url")
                            generateValues(name, valueString)
                        }
                        alreadyAddedInCurrentXmlNamedValues.getOrPut(name) { mutableSetOf() }.add(valueString.hashCode())
                    }
                }
            }
        }
    }

    /**
     * The function id shares the dedup table with named values, keyed by the hashCode of the
     * argument text.
     */
    private fun generateFunction(id: String, argumentsExpressionText: String) {
        if (Pair("function", id) in excludeDefinitions) return
        if (!alreadyAddedInCurrentXmlNamedValues.containsKey(id) || argumentsExpressionText.hashCode() !in alreadyAddedInCurrentXmlNamedValues[id]!!) {
            xmlBuilder.addTag("function") { element ->
                element.setAttribute("id", id)
                element.setAttribute("declared-in", myVersion)
                generateValues(id, argumentsExpressionText)
            }
            alreadyAddedInCurrentXmlNamedValues.getOrPut(id) { mutableSetOf() }.add(argumentsExpressionText.hashCode())
        }
    }

    /**
     * Does nothing when the spec has no "selectors" array. Entries whose name is not classified by
     * getCssEntityType are dropped.
     */
    private fun generateSelectors(json: JsonObject?) {
        if (json == null) return
        val selectors = json.getAsJsonArray("selectors") ?: return
        for (selector in selectors) {
            val selectorObject = selector.asJsonObject
            var id = selectorObject.getAsJsonPrimitive("name").asString
            val href = selectorObject.getAsJsonPrimitive("href").asString
            // Keeps the text between the first "(" and the next ")". Without "(", substringAfter
            // returns the whole string, such as ":hover", which generateSelector filters out.
            var value = selectorObject.getAsJsonPrimitive("value")?.asString?.substringAfter('(')?.substringBefore(')')
            val tagName = getCssEntityType(id)

            // A functional selector such as "::part()" becomes id "part". If it has no value text,
            // its argument defaults to "<selector>".
            if (id.endsWith("()")) {
                id = id.dropLast(2) // For functions and pseudo-elements
                if (value == null) value = "<selector>"
            }
            // Leading colons are removed only after the tag name has been chosen from the original
            // name, because the colons decide pseudo-class or pseudo-element.
            id = id.dropWhile { it == ':' }

            if (tagName != null) {
                generateSelector(tagName, id, href, value)
            }
        }
    }

    private fun generateSelector(tagName: String, id: String, href: String, value: String?) {
        // The exclusion check always uses the "pseudoClass" key, even for pseudo-elements and
        // named values.
        if (Pair("pseudoClass", id) in excludeDefinitions) return
        xmlBuilder.addTag(tagName) { element ->
            element.setAttribute("id", id)
            element.setAttribute("declared-in", myVersion)
            element.setAttribute("url", href)
            if (value != null && ":$id" != value && "::$id" != value) {
                generateValues(id, value)
            }
        }
    }

// Auxiliary methods

    /**
     * Options supported here: name(), name(text), name(expression)
     */
    fun generateContextFunctions(valueText: String) {
        // Only functions written in name(...) form produce tags. If any part of the text fails to
        // parse, the whole call returns without emitting or logging anything.
        val parsedValueFile = CssValueDefinitionSyntaxParsingUtil.parseFile(valueText)
        if (parsedValueFile.hasErrorElementInRange(TextRange(0, parsedValueFile.text.length))) {
            return
        }
        val funcParamElements = PsiTreeUtil.findChildrenOfType(parsedValueFile, FuncParams::class.java)
        for (funcParamElement in funcParamElements) {
            // Each FuncParams node found anywhere in the tree yields one function tag, using its
            // identifier as the id and its expression text as the argument definition.
            val functionName = funcParamElement.ident.text
            val functionValue = funcParamElement.expression.text
            generateFunction(functionName, functionValue)
        }
    }

    /**
     * Example value in case of just plain value written in xml:
     *
     * for property definition:
     * <color>#<hex-color>
     *
     * or for function:
     * <color-from>
     *
     * Note: that it produces tag for multiplied definition like repeat, but then it produces
     * inner components only once and not with all possible multipliers. Like animation-timeline
     * can be whole list <<single-animation-timeline>{1,}> it produces only 1 time
     */
    fun generateValues(id: String, valueText: String, compatValues: ValuesBrowserSpecificEquivalents? = null) {
        // Unlike generateContextFunctions, a parse error here is logged, and the text is replaced
        // by "<any>" so the tag still gets content.
        var parsedValueFile = CssValueDefinitionSyntaxParsingUtil.parseFile(valueText)
        if (parsedValueFile.hasErrorElementInRange(TextRange(0, parsedValueFile.text.length))) {
            errorValueDefinitions += "$id: $valueText\n"
            parsedValueFile = CssValueDefinitionSyntaxParsingUtil.parseFile("<any>")
        }
        // The visitor writes into the same xmlBuilder, so its output lands inside whatever tag is
        // being built when this is called.
        val visitor = CssValueSchemeGeneratorVisitor(xmlBuilder, compatValues)
        parsedValueFile.acceptChildren(visitor)
    }

    /**
     * Writes attributeKeyOutput with value of json attributeKey element to element xml tag attribute, only if such json element is present.
     * Only simple primitives values are parsed.
     */
    private fun addOptionalAttribute(json: JsonObject, element: Element, attributeKey: String, attributeKeyOutput: String) {
        val attributeValue = json.getAsJsonPrimitive(attributeKey)?.asString
        if (attributeValue != null) element.setAttribute(attributeKeyOutput, attributeValue)
    }

    private fun generateHeadDescription(json: JsonObject?) {
        if (json == null) return
        val spec = json.getAsJsonObject("spec") ?: return
        // Both title and url are required once a "spec" object exists.
        val title = spec.getAsJsonPrimitive("title").asString
        val url = spec.getAsJsonPrimitive("url").asString
        myVersion = parseVersion(title, url)
        xmlBuilder.addComment(title + "\n" + url + "\n")
    }

    /**
     * Takes the version from the last character of the title, or else from the second-to-last
     * character of the url, which skips a trailing "/". A title ending in "Level 4" gives "4.0". A
     * title with no trailing digit and a url ending in "-3/" gives "3.0". Otherwise the result is
     * "0".
     */
    private fun parseVersion(title: String, url: String): String {
        val titleLastSymbol = title.lastOrNull()
        val urlLastSymbol = url.getOrNull(url.length - 2)

        return when {
            titleLastSymbol?.isDigit() == true -> "${titleLastSymbol}.0"
            urlLastSymbol?.isDigit() == true -> "${urlLastSymbol}.0"
            else -> "0"
        }
    }
}
