/*
 * Runs the whole generator once against a fixture directory and checks what it writes. The page
 * spec file is written first, and its URL is set as the css.page.spec.url system property before
 * main() runs. The assertions then look for exact XML fragments in the generated definitions,
 * prefix entries in the prefixed-properties file, and one line in the error log.
 */
package com.intellij.css.xmlSchemeGenerator

import com.intellij.css.xmlSchemeGenerator.FixtureTree.compact
import com.intellij.css.xmlSchemeGenerator.FixtureTree.read
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CssSchemaGeneratorRunnerTest {
  @Test
  fun `main writes webref and prefixed definitions with compat keywords and page rules`() {
    FixtureTree.reset()
    val page = FixtureTree.write("page.html", FixtureTree.PAGE_SPEC)
    System.setProperty("css.page.spec.url", page.toUri().toString())

    main()

    val sizing = compact(read("generated-xmls/webref/css-sizing.xml"))
    assertTrue(sizing.contains("""id="width" inherited="no" initial="auto" rules="noname,@page" url="""), sizing)
    assertTrue(sizing.contains("""<group type="or"><name value="-moz-max-content"/><name value="intrinsic"/><name value="max-content"/></group>"""), sizing)
    assertTrue(sizing.contains("""id="color" inherited="yes" media="visual interactive" rules="noname,@page,page-margin">"""), sizing)
    val prefixed = read("generated-xmls/browser-specific/prefixed-properties.xml")
    assertTrue(prefixed.contains("""<prefixed-property id="user-select" prefix="webkit"/>"""), prefixed)
    assertTrue(prefixed.contains("""<prefixed-property id="user-select" prefix="moz"/>"""), prefixed)
    // The parser shown here rejects auto ], because the ] after the unit auto is left over once
    // the expression ends.
    assertTrue(read("logs/errorValueDefinitions.txt").contains("broken: auto ]"))
  }
}
