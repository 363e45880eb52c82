/*
 * Drives a lock-screen form. onCreateControl looks up the named controls, and onInitialUpdate
 * colours them by SystemUtil.isTx() and turns the centre image into a horizontal swipe handle. A
 * drag past QUARTER slides the image off screen and, when the animation ends, finishes the lock
 * through WMScreenLockActivity. Button events reach fireEvent and go through _eventHandler.
 * showCurrentTime fills the time and date labels. The swipe fields are shared by the touch
 * listener and swipeUp, which reads the origin and direction set earlier in the same gesture.
 */
package com.cyvera.mainlib.form

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import com.lanvatix.engine.parser.TBXML
import com.norsania.mi.ocr.ResizeUtil
import com.norsania.mi.ocr.SystemUtil
import com.cyvera.corelib.control.CtlContainer
import com.cyvera.corelib.control.CtlGridIntr
import com.cyvera.corelib.control.CtlImage
import com.cyvera.corelib.control.CtlLabel
import com.cyvera.corelib.control.grid.GridInfoDefault
import com.cyvera.corelib.form.FormManager
import com.cyvera.mainlib.WMScreenLockActivity
import com.cyvera.mainlib.view.MainView
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * All control references stay null until onCreateControl runs.
 */
class FormLockScreen(activity: Activity, manager: FormManager?, oReader: TBXML) :
    FormManager(activity, manager, oReader) {

    /**
     * Fixed on the first move beyond GAP, and reset to NONE only after a committed swipe finishes
     * animating.
     */
    enum class SwipeWay {
        NONE, LEFT, RIGHT
    }

    /**
     * Raised by refreshData and btnRefresh; this form's own onTriggerEvent does nothing with it.
     */
    internal val REFRESH = "REFRESH_GRID"

    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7, so index 0 is a
     * blank filler; Wednesday (4) gives "  수".
     */
    internal var WEEK = arrayOf(
        " ",
        "  일",
        "  월",
        "  화",
        "  수",
        "  목",
        "  금",
        "  토"
    )

    /**
     * PHONE_PREV is the target x for a left swipe and PHONE_OVER for a right swipe. QUARTER is the
     * drag distance that commits a swipe, and GAP is the dead zone before movement counts.
     */
    internal var PHONE_PREV: Float = ResizeUtil.calcHResize(-540).toFloat()
    internal var QUARTER: Float = ResizeUtil.calcHResize(90).toFloat()
    internal var PHONE_OVER: Float = ResizeUtil.calcHResize(1080).toFloat()
    internal var GAP: Float = ResizeUtil.calcHResize(20).toFloat()

    private var _now: CtlLabel? = null
    private var _date: CtlLabel? = null
    private var _bottom: CtlLabel? = null
    private var _container: CtlContainer? = null
    private var _left: CtlImage? = null
    private var _center: CtlImage? = null
    private var _right: CtlImage? = null
    private var _activity: WMScreenLockActivity? = null
    private var _watchGrid: CtlGridIntr? = null
    private var _swipeWay = SwipeWay.NONE
    /**
     * _originX is the image's x at touch-down and _startX is the finger's x inside the image;
     * swipeUp measures the drag against _originX.
     */
    private var _originX = 0f
    private var _startX = 0f
    /**
     * _isStart marks a gesture in progress, and _touchDown stays true until that gesture's
     * direction has been chosen.
     */
    private var _isStart = false
    private var _touchDown = false

    private fun initControls() {
        // When isTx() is true the scheme is flat white and grey; otherwise it is a dark vertical
        // gradient with translucent container and grid lines.
        if (SystemUtil.isTx()) {
            layout.setBackgroundColor(Color.WHITE)

            val container = _container
            container?.setBackColor(Color.rgb(247, 247, 247))

            val grid = _watchGrid
            val defaultInfo: GridInfoDefault? = grid?.m_oInfoDefault
            defaultInfo?.setInlineColor(Color.rgb(224, 224, 224))
        } else {
            val colors = intArrayOf(
                Color.parseColor("#010d5d"),
                Color.parseColor("#0a133d")
            )
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            gradientDrawable.cornerRadius = 0f
            layout.setBackgroundDrawable(gradientDrawable)

            val container = _container
            // Alpha 25 of 255 is about 10% opaque white, so the gradient shows through.
            container?.setBackColor(Color.argb(25, 255, 255, 255))

            val grid = _watchGrid
            val defaultInfo: GridInfoDefault? = grid?.m_oInfoDefault
            defaultInfo?.setInlineColor(Color.argb(25, 255, 255, 255))
        }

        _watchGrid?.setTransMode("1")
        _bottom?.setBackgroundColor(
            if (SystemUtil.isTx()) Color.rgb(0, 163, 131) else Color.rgb(16, 38, 85)
        )
        _watchGrid?.mMemoFgColor = if (SystemUtil.isTx()) Color.rgb(102, 102, 102) else Color.rgb(129, 134, 166)
        _watchGrid?.mMemoBgColor = if (SystemUtil.isTx()) Color.rgb(224, 224, 224) else Color.rgb(46, 54, 104)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun makeCenterSwipe() {
        // Does nothing if imgCenter was not found. Click handling is removed so that only the
        // touch listener reacts to the image.
        val center = _center ?: return

        center.isClickable = false
        center.setOnClickListener(null)

        // Returning true for every action consumes the whole gesture, so the view's own touch
        // handling never receives it.
        center.setOnTouchListener { v, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    _isStart = true
                    _touchDown = true
                    _originX = v.x
                    _startX = ev.x
                }

                MotionEvent.ACTION_MOVE -> {
                    // ev.x is relative to the image, which moves with the finger. With _startX 100
                    // and ev.x 130 the result is -30; if GAP is 20, this counts as a move and
                    // makes the direction RIGHT.
                    val moveX = _startX - ev.x
                    if (abs(moveX) <= GAP) {
                        return@setOnTouchListener true
                    }
                    // The direction is chosen once per gesture: a positive moveX, meaning the
                    // finger moved left, gives LEFT.
                    if (_touchDown) {
                        _swipeWay = if (moveX > 0) SwipeWay.LEFT else SwipeWay.RIGHT
                        _touchDown = false
                    }
                    if (_isStart) {
                        // A zero-duration shift by the finger's offset keeps the grabbed point
                        // under the finger.
                        v.animate().translationXBy(ev.x - _startX).setDuration(0).start()
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (_isStart) {
                        swipeUp(v.x)
                    }
                    _isStart = false
                }

                else -> { }
            }
            true
        }
    }

    private fun swipeUp(endX: Float) {
        // Only distance is measured here; the direction comes from _swipeWay. If QUARTER is 90, a
        // 60-pixel drag snaps back to _originX at once, while a 120-pixel drag slides off screen
        // over 500 ms.
        val moveX = abs(endX - _originX)
        _center?.animate()
            ?.x(
                if (moveX < QUARTER) _originX else if (_swipeWay == SwipeWay.RIGHT)
                    PHONE_OVER
                else
                    PHONE_PREV
            )
            ?.setDuration(if (moveX < QUARTER) 0L else 500L)
            ?.apply {
                if (moveX >= QUARTER) {
                    // The lock finishes only after the slide-out ends. LEFT passes true to
                    // setGoMain and requests open; RIGHT passes false and just finishes.
                    withEndAction {
                        WMScreenLockActivity.setGoMain(_swipeWay == SwipeWay.LEFT)
                        if (_swipeWay == SwipeWay.LEFT) {
                            WMScreenLockActivity.finishLockAndRequestOpen()
                        } else {
                            WMScreenLockActivity.finishLock()
                        }
                        // Reset only here, so after a snap-back the old direction remains until
                        // the next gesture's first move past GAP.
                        _swipeWay = SwipeWay.NONE
                    }
                }
            }
            ?.start()
    }

    /**
     * The map is looked up with fireEvent's event argument, and each lambda is called with the
     * name as its first parameter. A handler therefore acts only when that name is "OnClick".
     */
    private val _eventHandler: Map<String, (String, String?, String?) -> Unit> = mapOf(
        "btnSetting" to { event, name, value ->
            if (event == "OnClick") {
                WMScreenLockActivity.setGoMain(true)
                WMScreenLockActivity.finishLockAndRequestOpen()
                // runConfig is called after the lock has been asked to finish and open.
                MainView.getInstance().runConfig("")
            }
        },
        "btnRefresh" to { event, name, value ->
            if (event == "OnClick") triggerEvent("", REFRESH, "")
        },
        "btnLogo" to { event, name, value ->
            if (event == "OnClick") {
                WMScreenLockActivity.setGoMain(true)
                WMScreenLockActivity.finishLockAndRequestOpen()
            }
        },
        "btnLock" to { event, name, value ->
            if (event == "OnClick") {
                // Unlike the other buttons, this one passes false to setGoMain and finishes
                // without requesting open.
                WMScreenLockActivity.setGoMain(false)
                WMScreenLockActivity.finishLock()
            }
        },
    )

    override fun fireEvent(event: String?, name: String?, type: String?, value: String?) {
        // Base handling runs first; a null or unmatched event finds no handler and adds nothing.
        super.fireEvent(event, name, type, value)
        _eventHandler[event]?.invoke(name ?: "", type, value)
    }

    override fun onCreateControl() {
        super.onCreateControl()
        // Each cast throws if the named control is missing or has another type, so the layout must
        // define all of them.
        _now = getControlObject("lbNow") as CtlLabel
        _date = getControlObject("lbDate") as CtlLabel
        _bottom = getControlObject("lbBottom") as CtlLabel
        _container = getControlObject("ContBack") as CtlContainer
        _left = getControlObject("imgLeft") as CtlImage
        _center = getControlObject("imgCenter") as CtlImage
        _right = getControlObject("imgRight") as CtlImage
        _bottom = getControlObject("lbBottom") as CtlLabel
        _watchGrid = getControlObject("ContBack.GridIntr") as CtlGridIntr
    }

    /**
     * Empty, so triggers, including REFRESH, get no handling from this form.
     */
    override fun onTriggerEvent(sEventName: String, sParam: String) {
        
    }

    override fun onInitialUpdate() {
        super.onInitialUpdate()
        // Both calls read references set in onCreateControl; with null references they quietly
        // skip that part.
        initControls()
        makeCenterSwipe()
    }

    fun refreshData() {
        triggerEvent("", REFRESH, "")
    }

    fun setScreenLockActivity(activity: WMScreenLockActivity) {
        _activity = activity
    }

    /**
     * Calendar.HOUR is 0 at both noon and midnight, and only PM is corrected, so 12:30 PM shows
     * "12:30" while 12:30 AM shows "00:30".
     */
    fun showCurrentTime() {
        val calendar = Calendar.getInstance()
        var hour = calendar.get(Calendar.HOUR)
        val amPm = calendar.get(Calendar.AM_PM)
        if (hour == 0 && amPm == Calendar.PM) {
            hour = 12
        }
        _now?.text = (String.format(Locale.KOREA, "%02d", hour) +
                ":" + String.format(Locale.KOREA, "%02d", calendar.get(Calendar.MINUTE)))
        // MONTH is zero-based, so one is added and January prints "01". The weekday from WEEK
        // follows three spaces.
        _date?.text = (calendar.get(Calendar.YEAR).toString() + "." +
                String.format(Locale.KOREA, "%02d", calendar.get(Calendar.MONTH) + 1) +
                "." + String.format(Locale.KOREA, "%02d", calendar.get(Calendar.DAY_OF_MONTH)) +
                "   " + WEEK[calendar.get(Calendar.DAY_OF_WEEK)])
    }
}
