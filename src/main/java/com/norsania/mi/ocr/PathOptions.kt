/*
 * Turns a follow-links flag into the java.nio link and visit options, returning shared constant
 * arrays and sets instead of building new ones on each call.
 */
package com.norsania.mi.ocr

import java.nio.file.FileVisitOption
import java.nio.file.LinkOption

object PathOptions {
    private val NOFOLLOW_OPTIONS: Array<LinkOption> = arrayOf(LinkOption.NOFOLLOW_LINKS)
    private val EMPTY_LINK_OPTIONS = arrayOf<LinkOption>()
    private val EMPTY_VISIT_OPTIONS = emptySet<FileVisitOption>()
    private val FOLLOW_VISIT_OPTIONS = setOf(FileVisitOption.FOLLOW_LINKS)
    fun toLinkOptions(follow: Boolean): Array<LinkOption> {
        // Following links is the default, so it needs no option, while not following needs
        // NOFOLLOW_LINKS.
        return if (follow) EMPTY_LINK_OPTIONS else NOFOLLOW_OPTIONS
    }

    fun toVisitOptions(follow: Boolean): Set<FileVisitOption> {
        return if (follow) FOLLOW_VISIT_OPTIONS else EMPTY_VISIT_OPTIONS
    }
}
