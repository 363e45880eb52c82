package com.cyvera.mainlib.view.widget.provider
