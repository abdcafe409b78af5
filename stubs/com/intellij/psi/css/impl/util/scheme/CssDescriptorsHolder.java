// Stand-in for the IDE's CSS descriptor holder: the property and function tags of loaded schemas, by id.
package com.intellij.psi.css.impl.util.scheme;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CssDescriptorsHolder {
  private final Map<String, List<Element>> myProperties = new HashMap<>();
  private final Map<String, List<Element>> myFunctions = new HashMap<>();

  void add(Element definition) {
    Map<String, List<Element>> byId = switch (definition.getTagName()) {
      case "property" -> myProperties;
      case "function" -> myFunctions;
      default -> null;
    };
    if (byId != null) byId.computeIfAbsent(definition.getAttribute("id"), id -> new ArrayList<>()).add(definition);
  }

  public Collection<Element> getProperties(String id) {
    return myProperties.getOrDefault(id, List.of());
  }

  public Collection<Element> getFunctions(String id) {
    return myFunctions.getOrDefault(id, List.of());
  }
}
