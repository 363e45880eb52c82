/*
 * Routes string-named triggers and fired events from the base FormManager into publish subjects
 * that other code can subscribe to. onTriggerEvent pushes the parameter of FIRST or DELETE_WATCH
 * into _first or _delWatch. fireEvent runs the base handling first, then wraps the arguments of a
 * FIRST event into a FireEventArg for _evt. Names with no entry are ignored, and closing the form
 * clears _disposeBag after the base close.
 */
package com.cyvera.mainlib.form

import android.app.Activity

import com.lanvatix.engine.parser.TBXML
import com.norsania.mi.ocr.PublishSubject
import com.norsania.mi.ocr.CompositeDisposable
import com.cyvera.corelib.form.FormManager
import com.cyvera.corelib.shared.watch.WatchListManager

class FormWatch(activity: Activity, oParent: FormManager?, oReader: TBXML) : FormManager(activity, oParent, oReader) {

    private val _ctx               : Activity
    private val _wman              : WatchListManager
    private val _disposeBag        : CompositeDisposable
    private val _first             : PublishSubject<String>
    private val _delWatch          : PublishSubject<String>
    private val _evt               : PublishSubject<FireEventArg>

    /**
     * The lambdas read the subjects only when invoked, so it does not matter that this map is
     * built before the init block assigns them.
     */
    private val _triggerHandler  : Map<String,(String)               ->Unit> = mapOf(
        "FIRST"         to { _first.onNext(it)  },
        "DELETE_WATCH"  to { _delWatch.onNext(it)  }
    )

    private val _eventHandler  : Map<String,(FireEventArg)              ->Unit> = mapOf(
            "FIRST"  to { _evt.onNext(it)  },
    )

    init {
        _ctx       = activity
        _wman      = WatchListManager.get()
        _disposeBag= CompositeDisposable()
        _first   = PublishSubject.create()
        _delWatch    = PublishSubject.create()
        _evt       = PublishSubject.create()
    }

    override fun fireEvent(formName: String?, eventName: String?, arg1: String?, arg2: String?) {
        super.fireEvent(formName, eventName, arg1, arg2)
        // Null names and arguments become empty strings; a null eventName matches no key, so only
        // the base call takes effect.
        _eventHandler[eventName]?.invoke(FireEventArg(eventName ?: "", arg1 ?: "", arg2 ?: ""))
    }

    override fun onCreateControl()  {
        super.onCreateControl()
    }

    override fun onFormClose()      {
        super.onFormClose()

        _disposeBag.clear()
    }

    override fun onInitialUpdate()  {
        super.onInitialUpdate()
    }

    /**
     * Unlike the other overrides this does not call the base class, so trigger handling is limited
     * to the map above.
     */
    override fun onTriggerEvent(sEventName: String, sParam: String) {
        _triggerHandler[sEventName]?.invoke(sParam)
    }
}
