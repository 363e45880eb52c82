/*
 * Contract mapping an EvalValue input to an EvalContext through one method.
 */
package com.norsania.mi.ocr;

interface ResultTransformer {
    EvalContext transform(EvalValue input);
}
