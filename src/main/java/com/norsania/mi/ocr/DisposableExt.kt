package com.norsania.mi.ocr

/** Adds this subscription to the container, which disposes it with the others; returns it. */
fun Disposable.addTo(disposables: CompositeDisposable): Disposable = apply { disposables.add(this) }
