/*
 * Turns form triggers into stream events. onTriggerEvent looks up the trigger name in
 * _triggerHandler, and a FIRST trigger pushes its parameter into the _first PublishSubject. The
 * other overrides only delegate to FormManager. Closing the form clears _disposeBag.
 */
package com.cyvera.mainlib.form

import android.app.Activity
import com.lanvatix.engine.parser.TBXML
import com.norsania.mi.ocr.CompositeDisposable
import com.norsania.mi.ocr.PublishSubject
import com.cyvera.corelib.form.FormManager

class FormTrTester(activity: Activity, manager: FormManager?, oReader: TBXML) :
    FormManager(activity, manager, oReader) {

    private val _disposeBag = CompositeDisposable()
    private val _first: PublishSubject<String>

    init {
        _first = PublishSubject.create()
    }

    private val _triggerHandler: Map<String, (String) -> Unit> = mapOf(
        "FIRST" to { p -> _first.onNext(p) }
    )

    override fun fireEvent(event: String?, name: String?, type: String?, value: String?) {
        super.fireEvent(event, name, type, value)
    }

    override fun onCreateControl() {
        super.onCreateControl()
    }

    override fun onInitialUpdate() {
        super.onInitialUpdate()
    }

    override fun onTriggerEvent(sEventName: String, sParam: String) {
        // A name not in the map finds no handler, so nothing is emitted.
        _triggerHandler[sEventName]?.invoke(sParam)
    }

    override fun onFormClose() {
        super.onFormClose()
        _disposeBag.clear();
    }
}
