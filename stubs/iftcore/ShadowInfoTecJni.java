/*
 * Plain stand-in for the document-scraping engine's native library "iftCoreEngine"
 * (libiftCoreEngine.so), which com.obvatra.IFTCrypto.InfoTecJni declares its natives against. The
 * engine logs in to public agencies' sites and runs their scripts; it is not rebuilt here. This is
 * a Robolectric shadow of InfoTecJni (registered with shadows= in robolectric.properties, so the
 * class is instrumented and its System.loadLibrary passes) that lets the project's code run:
 * the engine's decoder decodes nothing, so IftEngine.startEngine learns no agency host, its
 * script download fails, and the run ends in the engine's own network-failure result
 * ({"errYn":"Y","errMsg":"[ENGINE-N23] ..."}), which InfotechScraper hands to the form as
 * ScrapingError. It runs only under Robolectric.
 */
package iftcore;

import com.obvatra.IFTCrypto.InfoTecJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InfoTecJni.class)
public class ShadowInfoTecJni {

    /** The engine's decoder of its own hidden strings (the agency hosts among them): nothing is decoded. */
    @Implementation
    protected static String iftDecrypt(String index, String data, String base64) {
        return "";
    }
}
