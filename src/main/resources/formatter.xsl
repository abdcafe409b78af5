<?xml version="1.0" encoding="UTF-8"?>
<!-- Copies the tree as it is. Whitespace-only text is dropped, so that the indentation set by
     XmlBuilderImpl.outputContent is the only one, also on files parsed back and rewritten.
     The indent-amount declared here lets the transformer take the one that outputContent sets. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:xalan="http://xml.apache.org/xalan">
  <xsl:output method="xml" indent="yes" xalan:indent-amount="2"/>
  <xsl:strip-space elements="*"/>

  <xsl:template match="@*|node()">
    <xsl:copy>
      <xsl:apply-templates select="@*|node()"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
