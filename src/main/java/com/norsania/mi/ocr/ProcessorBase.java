package com.norsania.mi.ocr;

abstract class ProcessorBase extends BaseProcessor {

    // #region constructor methods

    ProcessorBase() {
    }

    // #endregion constructor methods
}
