/*
 * Routes five string-named triggers from the base FormManager, WATCHMIX_GRP, MOVE_PAGE,
 * CHANGE_ORDER, ADD_GRP and DEL_GRP, each into its own publish subject. Every field is initialised
 * in declaration order at construction, including the WatchMixManager and WatchListManager
 * instances taken from their get() accessors. fireEvent passes through to the base class and then
 * consults _eventHandler, which has no entries, so nothing further happens. Closing the form runs
 * the base close before clearing _disposeBag.
 */
package com.cyvera.mainlib.form

import android.app.Activity

import com.lanvatix.engine.parser.TBXML
import com.norsania.mi.ocr.PublishSubject
import com.norsania.mi.ocr.CompositeDisposable
import com.cyvera.corelib.form.FormManager
import com.cyvera.corelib.shared.watch.WatchListManager
import com.cyvera.corelib.shared.watch.WatchMixManager

class FormWatchGroup(activity: Activity, oParent: FormManager?, oReader: TBXML) : FormManager(activity, oParent, oReader)
{
    private val _wxman             : WatchMixManager = WatchMixManager.get()
    private val _wman              : WatchListManager = WatchListManager.get()
    private val _disposeBag        : CompositeDisposable             = CompositeDisposable()
    private val _watchMixRx        : PublishSubject<String>   = PublishSubject.create()
    private val _movePageRx        : PublishSubject<String>   = PublishSubject.create()
    private val _cngOrderRx        : PublishSubject<String>   = PublishSubject.create()
    private val _addGrpRx          : PublishSubject<String>   = PublishSubject.create()
    private val _delGrpRx          : PublishSubject<String>   = PublishSubject.create()

    /**
     * Each entry forwards the trigger parameter unchanged; an unknown trigger name matches no key
     * and does nothing.
     */
    private val _triggerHandler    : Map<String,(String)               ->Unit> = mapOf(
            "WATCHMIX_GRP"  to { _watchMixRx.onNext(it)   },
            "MOVE_PAGE"     to { _movePageRx.onNext(it)   },
            "CHANGE_ORDER"  to { _cngOrderRx.onNext(it)   },
            "ADD_GRP"       to { _addGrpRx.onNext(it)   },
            "DEL_GRP"       to { _delGrpRx.onNext(it)   }
    )

    private val _eventHandler  : Map<String,(FireEventArg)              ->Unit> = mapOf(
    )

    override fun fireEvent(formName: String?, eventName: String?, arg1: String?, arg2: String?) {
        super.fireEvent(formName, eventName, arg1, arg2)
        // With the map empty this lookup always yields null, so no FireEventArg is built or
        // delivered.
        _eventHandler[eventName]?.invoke(FireEventArg(eventName ?: "", arg1 ?: "", arg2 ?: ""))
    }

    override fun onCreateControl() {
        super.onCreateControl()
    }

    override fun onFormClose() {
        super.onFormClose()
        _disposeBag.clear()
    }

    override fun onInitialUpdate() {
        super.onInitialUpdate()
    }

    /**
     * There is no base call here, so only the five mapped names have any effect.
     */
    override fun onTriggerEvent(sEventName: String, sParam: String) {
        _triggerHandler[sEventName]?.invoke(sParam)
    }
}
