/*
 * Declares three ordered stages, Request, Response and Result, as enum constants.
 */
package com.norsania.mi.ocr;

public enum AsmStep {
    Request,
    Response,
    Result
}
