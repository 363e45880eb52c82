/*
 * Tests whether two classes can be loaded and returns one of four decoded strings, chosen by the
 * pair of results.
 */
package com.norsania.mi.ocr;

public class PayLibraryChecker {


    // Reports which of the payment libraries are present.
    public static String checkPayLibrary() {
        // Both checks run on every path, and each of the four true/false combinations returns its
        // own decoded string.
        if(checkMyCellFieLibraryStatus()){
            if(checkMyEMVLibraryStatus()){
                return  StringDecoder.DEFAULT.decode("");
            } else {
                return StringDecoder.DEFAULT.decode("");
            }
        } else {
            if(checkMyEMVLibraryStatus()){
                return StringDecoder.DEFAULT.decode("");
            } else {
                return StringDecoder.DEFAULT.decode("");
            }
        }


    }


    /**
     * The class name is decoded through StringDecoder.DEFAULT before the lookup.
     */
    public static boolean checkMyCellFieLibraryStatus() {
        String pkgCellFieLibrary = StringDecoder.DEFAULT.decode("");
        if(isLibraryClassAvailable(pkgCellFieLibrary)){
            return true;
        }
        else{
            return false;
        }
    }


    public static boolean checkMyEMVLibraryStatus() {
        String pkgEMVLibrary = "";
        if(isLibraryClassAvailable(pkgEMVLibrary)){
            return true;
        }
        else{
            return false;
        }
    }


    // True if the named class can be loaded.
    public static boolean isLibraryClassAvailable(String className){
        // Class.forName also initializes a class it finds. Errors other than
        // ClassNotFoundException, such as linkage or initializer errors, are not caught and reach
        // the caller.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


}
