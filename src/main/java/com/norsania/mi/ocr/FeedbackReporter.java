package com.norsania.mi.ocr;

/**
 * The name under which the visual ARS views reach FeedbackSender.
 */
public class FeedbackReporter extends FeedbackSender {
}
