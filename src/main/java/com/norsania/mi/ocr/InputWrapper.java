/*
 * Holds one arbitrary object and delegates toString to it, so a null input makes toString throw.
 */
package com.norsania.mi.ocr;

public class InputWrapper {
    protected Object input;

    public InputWrapper(Object input) {
        this.input = input;
    }

    public Object getInput() {
        return input;
    }

    @Override
    public String toString(){
        return input.toString();
    }

}
