package com.intellij.css.xmlSchemeGenerator.webrefGenerator

import kotlin.Pair

/**
 * Directories structure:
 * ├───css
 * │    └───xmlSchemeGenerator
 * │        └───resources
 * │            ├───generated-xmls
 * │                 ├───browser-specific -> ([CssCompatDataSchemaGenerator] output directory)
 * │                 └───webref           -> ([CssWebrefSchemaGenerator] output directory)
 * │            ├───logs                  -> ([CssWebrefSchemaGenerator] output directory)
 * │            ├───sources
 * │            │    ├───browserCompatDataJsons -> ([CssCompatDataSchemaGenerator] input directory)
 * │            │    └───webrefJsons            -> ([CssWebrefSchemaGenerator] input directory)
 * │            └───manually-supported       -> ([CssCompatDataSchemaGenerator] input directory)
 *
 */
const val webrefDataInputDirectoryPath = "plugins/css/xmlSchemeGenerator/resources/sources/webrefJsons/"
/**
 * All paths are relative, so the generators must run with the directory that holds plugins/ as the
 * working directory.
 */
const val compatDataInputDirectoryPath = "plugins/css/xmlSchemeGenerator/resources/sources/browserCompatDataJsons/"
const val manuallySupportedDataPath = "plugins/css/xmlSchemeGenerator/resources/manually-supported/"


const val webrefDataOutputDirectoryPath = "plugins/css/xmlSchemeGenerator/resources/generated-xmls/webref/"
const val compatDataOutputDirectoryPath = "plugins/css/xmlSchemeGenerator/resources/generated-xmls/browser-specific/"


/**
 * Directory of the log files named below.
 */
const val logsDirectoryPath = "plugins/css/xmlSchemeGenerator/resources/logs/"

/**
 * Logs file names
 */
const val propertiesWithoutValueDescriptionFileName = "propertiesWithoutValueDescription.txt"
/**
 * File names only; they are resolved against logsDirectoryPath.
 */
const val namedValuesWithoutValueDescriptionFileName = "namedValuesWithoutValueDescription.txt"
const val unhandledAtRuleDescriptorsFileName = "unhandledAtRuleDescriptors.txt"
const val errorValueDefinitionsFileName = "errorValueDefinitions.txt"

/**
 * Tags that have analogous tag in description schema, have empty inline content or have recursion
 */
val BASIC_TAG_NAMES: Set<String> = setOf(
  "any",
  "expression",
  "javaScript",
  "selector",
  "integer",
  "positive-integer",
  "number",
  "uri",
  "percentage",
  "length",
  "urange",
  "angle",
  "time",
  "flex",
  "frequency",
  "resolution",
  "hex-color",
  "name",
  "text",
  "string",
  "decibel",
  "semitones",
  "empty",
  "property",
  "inline",
  "invoke",
  "group"
)

/**
 * Whole JSON file names from the webref input directory, extension included. Below this line,
 * excludeDefinitions pairs a webref type name with a value name, and both must match exactly,
 * including suffixes such as " unit" or "()". It shares its name with the list in
 * compatDataGenerator, and imports decide which one applies.
 */
val excludedModules = listOf("css-gaps.json")

// List of pairs - (webref type name -> webref value name)
/**
 * Some cases that include bug fixes for errors in generation and currently unsupported definitions
 */
val excludeDefinitions: Set<Pair<String, String>> = setOf(
  // TODO Support parametrised properties
  "namedValue" to "spread-shadow",
  "namedValue" to "single-transition-property",
  "property" to "font-width",
  "property" to "glyph-orientation-vertical",
  "property" to "transform-origin",

  // =====================================================================
  // Define later
  "property" to "font-stretch",
  "property" to "background",
  "property" to "syntax",
  "property" to "float",
  "property" to "all",
  // =====================================================================

  "function" to "image",
  "function" to "repeat",
  "function" to "format",

  "pseudoClass" to "left",
  "pseudoClass" to "right",
  "pseudoClass" to "first",
  "pseudoClass" to "nth",

  "namedValue" to "color-interpolation-method",
  "namedValue" to "xyz-params",
  "namedValue" to "custom-params",
  "namedValue" to "predefined-rgb-params",
  "function" to "color",
  "function" to "rgb",
  "function" to "rgba",
  "function" to "hsl",
  "function" to "hsla",
  "function" to "hwb",
  "function" to "lab",
  "function" to "oklab",
  "function" to "lch",
  "function" to "oklch",

  // TODO fix problem in parser. These definitions have <length> in definition. Since we also have <length> tag in <valueDescription/> we have same ids and think that we haven't completely defined these unit (no tag <unit>) but we have...
  "namedValue" to "em unit",
  "namedValue" to "rem unit",
  "namedValue" to "ex unit",
  "namedValue" to "rex unit",
  "namedValue" to "cap unit",
  "namedValue" to "rcap unit",
  "namedValue" to "ch unit",
  "namedValue" to "rch unit",
  "namedValue" to "ic unit",
  "namedValue" to "ric unit",
  "namedValue" to "lh unit",
  "namedValue" to "rlh unit",
  "namedValue" to "fr unit",

  "namedValue" to "repeat()",
  "namedValue" to "attr-args",
  "namedValue" to "calc-value",

  "property" to "event-trigger-source",
  "property" to "event-trigger",
  "property" to "voice-family",
)
