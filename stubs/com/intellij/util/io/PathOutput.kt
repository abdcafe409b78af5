// Stand-in for the IDE platform's Path IO extension.
package com.intellij.util.io

import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path

/** Creates the file or truncates an existing one. */
fun Path.outputStream(): OutputStream = Files.newOutputStream(this)
