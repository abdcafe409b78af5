package com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax;

import com.intellij.css.xmlSchemeGenerator.valueDefinitionSyntax.parser.CssValueDefinitionSyntaxParser;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class CssValueDefinitionSyntaxParsingUtil {
  private CssValueDefinitionSyntaxParsingUtil() {
  }

  /**
   * Returns the root of the parsed tree. Text that does not parse leaves an error element in it.
   */
  @NotNull
  public static PsiElement parseFile(@NotNull String text) {
    return CssValueDefinitionSyntaxParser.parse(text).getPsi();
  }
}
