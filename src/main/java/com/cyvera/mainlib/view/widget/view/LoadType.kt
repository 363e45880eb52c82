/*
 * Lists three load modes: Normal, Next and Previous.
 */
package com.cyvera.mainlib.view.widget.view

internal enum class LoadType {
	Normal,
	Next,
	Previous,
}
