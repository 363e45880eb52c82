/*
 * A node in a file-tree walk, holding a path, an optional key, its parent, and an iterator of
 * further nodes that is set later.
 */
package com.norsania.mi.ocr

import java.nio.file.Path

internal class FileTreeNode(val path: Path, val key: Any?, val parent: FileTreeNode?) {
   var contentIterator: Iterator<FileTreeNode>? = null
}
