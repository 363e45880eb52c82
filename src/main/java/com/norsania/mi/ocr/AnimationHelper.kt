package com.norsania.mi.ocr

import com.cyvera.corelib.form.FormManager

/**
 * The form's animation control, under the name the form manager gives it; it is an
 * [AnimationController].
 */
class AnimationHelper(form: FormManager) : AnimationController(form)
