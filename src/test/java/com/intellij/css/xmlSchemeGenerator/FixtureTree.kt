package com.intellij.css.xmlSchemeGenerator

import java.nio.file.Files
import java.nio.file.Path

/**
 * The tree the generators read and write, made anew in the tests' own working directory.
 */
object FixtureTree {
  const val RESOURCES = "plugins/css/xmlSchemeGenerator/resources/"
  const val WEBREF_OUTPUT = RESOURCES + "generated-xmls/webref/"
  const val COMPAT_OUTPUT = RESOURCES + "generated-xmls/browser-specific/"

  const val SIZING_SPEC = """{
    "spec": {"title": "CSS Box Sizing Module Level 3", "url": "https://drafts.csswg.org/css-sizing-3/"},
    "properties": [
      {"name": "width", "href": "https://drafts.csswg.org/css-sizing-3/#propdef-width", "initial": "auto",
       "value": "auto | max-content | fit-content( <length-percentage> )", "inherited": "no", "animationType": "not animatable"},
      {"name": "color", "value": "<color>", "inherited": "yes", "media": "visual, interactive"},
      {"name": "user-select", "value": "auto | text | none"},
      {"name": "word-wrap", "legacyAliasOf": "overflow-wrap"},
      {"name": "size", "for": "@page", "value": "<length>{1,2}"},
      {"name": "broken", "value": "auto ]"}
    ],
    "atrules": [{"name": "@media", "descriptors": [
      {"name": "min-width", "for": "@media", "type": "range", "value": "<length>"},
      {"name": "scan", "for": "@media", "type": "discrete", "value": "interlace | progressive"},
      {"name": "other", "for": "@media", "type": "boolean"}]}],
    "selectors": [
      {"name": ":hover", "href": "https://drafts.csswg.org/selectors/#hover"},
      {"name": ":first", "href": "https://drafts.csswg.org/css-page-3/#first-pseudo"},
      {"name": "::part()", "href": "https://drafts.csswg.org/css-shadow/#part", "value": "::part( <ident>+ )"}],
    "values": [{"name": "<sum-value>", "type": "type", "value": "calc( <calc-sum> ) | <number>"}]
  }"""

  const val COMPAT_PROPERTIES = """{"css": {"properties": {
    "user-select": {"__compat": {"support": {
      "chrome": [{"version_added": "54"}, {"version_added": "6", "prefix": "-webkit-"}],
      "firefox": [{"version_added": "69"}, {"version_added": "2", "prefix": "-moz-"}],
      "ie": {"version_added": "10", "prefix": "-ms-"}}}},
    "width": {"__compat": {"support": {"chrome": {"version_added": "1"}}},
      "max-content": {"__compat": {"description": "`max-content`", "support": {
        "firefox": [{"version_added": "66"}, {"version_added": "3", "prefix": "-moz-"}],
        "safari": {"version_added": "11", "alternative_name": "intrinsic"}}}}},
    "-webkit-box-reflect": {"__compat": {"support": {"chrome": {"version_added": "4"}}}},
    "-webkit-gone": {"__compat": {"support": {"chrome": {"version_added": "1", "version_removed": "20"}}}},
    "word-wrap": {"__compat": {"support": {"chrome": {"version_added": "1", "alternative_name": "overflow-wrap"}}}},
    "no-schema": {"__compat": {"support": {"chrome": {"version_added": "1", "prefix": "-webkit-"}}}}
  }}}"""

  const val COMPAT_TYPES = """{"css": {"types": {
    "calc": {"__compat": {"description": "`calc()`", "support": {"chrome": [{"version_added": "26"}, {"version_added": "19", "prefix": "-webkit-"}]}}}
  }}}"""

  const val COMPAT_SELECTORS = """{"css": {"selectors": {
    "selection": {"__compat": {"description": "`::selection`", "support": {"firefox": [{"version_added": "62"}, {"version_added": "1", "prefix": "-moz-"}]}}},
    "-moz-focusring": {"__compat": {"description": "`:-moz-focusring`", "support": {"firefox": {"version_added": "4"}}}}
  }}}"""

  const val PAGE_SPEC = """<html><body>
    <h4 id="page-property-list">Page properties</h4><p>Apply to the page context.</p>
    <table><tbody><tr><td>Color</td><td>color</td></tr><tr><td>Sizing</td><td>width</td></tr></tbody></table>
    <h4 id="margin-property-list">Margin properties</h4><p>Apply to margin boxes.</p>
    <table><tbody><tr><td>Color</td><td>color</td></tr><tr><td>Box</td><td>user-select</td></tr><tr><td> </td></tr></tbody></table>
  </body></html>"""

  /**
   * Empties the tree and writes the manually supported schema, the webref spec and the compat data.
   */
  fun reset() {
    val root = Path.of("plugins")
    if (Files.exists(root)) Files.walk(root).sorted(Comparator.reverseOrder()).forEach(Files::delete)
    Files.createDirectories(Path.of(RESOURCES, "generated-xmls"))
    write("manually-supported/schema.xml", """<definitions><property id="box-reflect"/></definitions>""")
    write("sources/webrefJsons/css-sizing.json", SIZING_SPEC)
    write("sources/browserCompatDataJsons/types/types.json", COMPAT_TYPES)
    write("sources/browserCompatDataJsons/properties/properties.json", COMPAT_PROPERTIES)
    write("sources/browserCompatDataJsons/selectors/selectors.json", COMPAT_SELECTORS)
  }

  fun write(relativePath: String, text: String): Path {
    val path = Path.of(RESOURCES, relativePath)
    Files.createDirectories(path.parent)
    return Files.writeString(path, text)
  }

  fun read(relativePath: String): String = Files.readString(Path.of(RESOURCES, relativePath))

  /** The XML with its declaration and the whitespace between tags dropped. */
  fun compact(xml: String): String = xml.substringAfter("?>").replace(Regex(">\\s+<"), "><").trim()
}
