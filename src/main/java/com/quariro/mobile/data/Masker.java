package com.quariro.mobile.data;

/** An area of an image that the converter is to mask; the converter only keeps the ones it is given. */
public class Masker {
}
