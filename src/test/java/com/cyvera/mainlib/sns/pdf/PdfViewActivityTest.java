package com.cyvera.mainlib.sns.pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvera.mugsmart.MugSmartActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A PDF link of a web screen: the file is downloaded and handed to a PDF viewer through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewActivityTest {

    @Test
    public void pdfLinkOpensInAViewer() throws Exception {
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/doc/", exchange -> {
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(pdf);
            }
        });
        web.start();
        try {
            MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
            // as CtlWebView hands on a PDF link that it doesn't show itself
            main.openExternalLink(9, "", "http://127.0.0.1:" + web.getAddress().getPort() + "/doc/report.pdf", main);
            Intent start = shadowOf(main).getNextStartedActivity();
            PdfViewActivity viewer = Robolectric.buildActivity(PdfViewActivity.class, start).setup().get();

            Intent view = null;
            for (int i = 0; i < 100 && view == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                view = shadowOf(viewer).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            assertEquals("content://com.cyvera.mugsmart.fileprovider/pdf/report.pdf", view.getDataString());
            assertEquals(pdf.length, new File(viewer.getExternalFilesDir(null), "temp/pdf/report.pdf").length());
        } finally {
            web.stop(0);
        }
    }
}
