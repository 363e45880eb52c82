/*
 * Wraps one OkHttp client for GET, POST, PUT, DELETE and OPTIONS calls whose request headers
 * arrive as one CRLF-separated text block and whose results come back as strings, {body, headers}
 * string pairs or raw bytes. The constructor builds that client once, wiring in a cookie store, an
 * optional HTTP proxy and a TLS trust manager. The trust manager first asks the platform verifier
 * and, only on rejection, reorders the server's certificates and checks them again with PKIX
 * against the same platform roots. Each request method parses the header text, builds the request
 * and runs it on a copy of the base client whose timeouts come from the public nTimeout field, so
 * changing that field affects later calls. String results are gunzipped here when needed, I/O
 * failures come back as text starting with an OPEN_URL_ERROR or OPEN URL ERROR marker rather than
 * as exceptions, and cookies are read, set or cleared through the shared store.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

/**
 * Instances are either shared through getHttpClient, which keeps one static instance, or made
 * fresh with newHttpClient; every request method relies on the httpClient and cookieStore set up
 * in the constructor.
 */
public class HttpClient {

    private final String tag = "Tag.NetworkUtilsAcceptSelfSignedSslCert";
    private final String defaultValue = "";
    private final String defaultSuffix = "";
    /**
     * Shared instance handed out by getHttpClient and created there under the class lock; nothing
     * in this class resets it.
     */
    private static HttpClient instance;
    /**
     * Must implement OkHttp's CookieJar, since it is passed to cookieJar(); the per-call copies of
     * httpClient keep the same jar, so every request reads and writes this one store.
     */
    CookieStore cookieStore;
    /**
     * Base client built once in the constructor; request methods never execute on it directly but
     * derive a copy through newBuilder() carrying the nTimeout values.
     */
    private OkHttpClient httpClient;


    /**
     * timeout sets the base client's connect and read timeouts in seconds, although each request
     * then overrides them with nTimeout. proxy must not be null. Any failure, including a null
     * proxy or a bad port, is printed and rethrown wrapped in IllegalStateException, so a
     * constructed instance always has its client.
     */
    public HttpClient(int timeout, String proxy, Context context, CookieStore cs) {
        TrustManager[] trustAllCerts;


        try {

            // The platform trust manager is both the first check and the source of trust anchors
            // for the fallback, so both paths accept the same set of roots.
            final X509TrustManager defaultTrustManager = platformTrustManager();

            trustAllCerts = new TrustManager[]{
                new X509TrustManager() {

                    public void checkClientTrusted(
                            X509Certificate[] certs, String authType) {
                    }
                    // 플랫폼 기본 신뢰 관리자로 검증하고, 실패 시 재구성한 체인을 PKIX로 검증
                    public void checkServerTrusted(
                            X509Certificate[] certs, String authType)
                            throws CertificateException {
                        // Only a CertificateException from the platform check leads to the
                        // fallback. There, a chain the platform rejected can still pass when its
                        // certificates, put in leaf-to-root order, lead to a platform root.
                        // Anchors are rebuilt from getAcceptedIssuers on every fallback, and
                        // revocation checking is turned off, so no CRL or OCSP lookup takes part.
                        try {
                            defaultTrustManager.checkServerTrusted(certs, authType);
                        } catch (CertificateException e) {
                            try {
                                // rebuiltChain is ordered leaf first and root last, as a CertPath
                                // expects. If no root is found, findSubordinateCert is called on
                                // null and throws, and the catch below rethrows the original
                                // error.
                                X509Certificate[] rebuiltChain = rebuildChain(HttpClient.this, certs);
                                CertPathValidator pathValidator = CertPathValidator.getInstance("PKIX");
                                CertPath certPath = CertificateFactory.getInstance("X509").generateCertPath(Arrays.asList(rebuiltChain));
                                Set<TrustAnchor> anchors = new HashSet<TrustAnchor>();
                                // Each platform-accepted issuer becomes an anchor; the null
                                // argument means no name constraints.
                                for (X509Certificate ca : defaultTrustManager.getAcceptedIssuers()) {
                                    anchors.add(new TrustAnchor(ca, null));
                                }
                                PKIXParameters params = new PKIXParameters(anchors);
                                params.setRevocationEnabled(false);
                                pathValidator.validate(certPath, params);
                                // Returning without an exception is what marks the server chain as
                                // trusted.
                                return;
                            } catch (Exception fallbackException) {
                                // 재구성 실패 시 원래의 예외 던짐
                                throw e;
                            }
                        }
                    }


                    public X509Certificate[] getAcceptedIssuers() {
                        return defaultTrustManager.getAcceptedIssuers();
                    }
                }
            };

            SSLContext sc;

            sc = SSLContext.getInstance("SSL");
            // The wrapping trust manager is the only one installed, and the same instance is
            // handed to OkHttp's sslSocketFactory below, so the socket factory and OkHttp work
            // from one trust decision.
            sc.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();




            // With no store passed in, a new one is built with the Context and cleared at once, so
            // a fresh client starts without cookies; a passed-in store is used as is and keeps its
            // cookies.
            if(cs == null) {
                cookieStore = new CookieStore(new ItemSet(), new ContextCookieStorage(context));

                cookieStore.clear();

            }else {

                cookieStore = cs;
            }

            OkHttpClient.Builder clientBuilder;

        if(proxy.length() > 10) {
            proxy = proxy.replaceAll("http://", "");
            String[] hostAndPort = proxy.split(":");
            String host = hostAndPort[0];
            // A missing or non-numeric port throws here. The catch below then fails the
            // constructor, so no instance is left without a client.
            int port = Integer.parseInt(hostAndPort[1]);

            Proxy proxyDest = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));

            clientBuilder = new OkHttpClient.Builder()
                .cookieJar(cookieStore)
                .proxy(proxyDest);
            httpClient = clientBuilder
                .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0])
                .build();


        }else{
            // Same cookie jar, timeouts and TLS settings as the proxy branch; only the proxy is
            // left out.
            clientBuilder = new OkHttpClient.Builder()
                    .cookieJar(cookieStore);

            httpClient = clientBuilder
                .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0])
                .build();
        }

        } catch (Exception e) {
            // The message goes to standard output and the full exception is kept as the cause of
            // the IllegalStateException.
            System.out.println("e:"+e.getMessage());
            throw new IllegalStateException(e);
        }
    }


    /**
     * Forwards to client.buildCertChain; the trust manager passes HttpClient.this as client.
     */
    static X509Certificate[] rebuildChain(HttpClient client, X509Certificate[] certs) {
        return client.buildCertChain(certs);
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default CA store;
     * the first X509TrustManager among its managers is returned, and their absence throws.
     */
    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Returns the first certificate whose issuer is absent from the list or is the certificate
     * itself, that is, a chain top. Returns null if every certificate's issuer is some other list
     * entry, as in a cycle.
     */
    private X509Certificate findRootCert(List<X509Certificate> certList) {
        for (X509Certificate cert : certList) {
            X509Certificate issuer = findIssuerCert(cert, certList);
            if (issuer == null || issuer.equals(cert)) {
                return cert;
            }
        }
        return null;
    }

    /**
     * Finds a certificate issued by cert, meaning its issuer DN equals cert's subject DN. cert
     * itself is excluded so that a self-signed root is not its own subordinate, and when several
     * match, the first in list order wins.
     */
    private X509Certificate findSubordinateCert(X509Certificate cert, List<X509Certificate> certList) {
        for (X509Certificate subCert : certList) {
            Principal subjectDN = cert.getSubjectDN();
            if (subCert.getIssuerDN().equals(subjectDN) && !subCert.equals(cert)) {
                return subCert;
            }
        }
        return null;
    }

    /**
     * Matching is by distinguished name only, with no signature check; the first certificate whose
     * subject equals cert's issuer is returned, which is cert itself when it is self-signed.
     */
    private X509Certificate findIssuerCert(X509Certificate cert, List<X509Certificate> certList) {
        for (X509Certificate issuerCert : certList) {
            if (issuerCert.getSubjectDN().equals(cert.getIssuerDN())) {
                return issuerCert;
            }
        }
        return null;
    }
    // 루트를 마지막에 두고 하위 인증서 순으로 체인을 재구성
    private X509Certificate[] buildCertChain(X509Certificate[] certs) {
        // Output has the input's length; slots the walk cannot reach stay null at the front.
        X509Certificate[] chain = new X509Certificate[certs.length];
        List<X509Certificate> certList = Arrays.asList(certs);
        int i = certs.length - 1;
        X509Certificate rootCert = findRootCert(certList);
        chain[i] = rootCert;
        X509Certificate currentCert = rootCert;

        // Walks down from the root, filling from the end. For input [leaf, root, intermediate],
        // root goes to chain[2], its subordinate intermediate to chain[1] and the leaf to
        // chain[0]; i is then 0 and the loop stops, giving [leaf, intermediate, root]. The i <= 0
        // check keeps writes from going below index 0, and certificates off the single path from
        // the root are left out.
        while (true) {
            X509Certificate subordinateCert = findSubordinateCert(currentCert, certList);
            if (subordinateCert == null || i <= 0) {
                break;
            }
            chain[--i] = subordinateCert;
            currentCert = subordinateCert;
        }
        return chain;
    }

    /**
     * Two hex characters make one byte. For example, "0a1f" gives {0x0A, 0x1F}. Null or empty
     * input gives an empty array, and a non-hex pair throws NumberFormatException.
     */
    private byte[] hexToBytes(String sHex) {
        byte[] result = new byte[0];
        if (sHex != null && 0 != sHex.length()) {
            // The length is halved with floor, so an odd-length string drops its last character:
            // "abc" gives one byte 0xAB.
            byte[] tmp = new byte[sHex.length() / 2];

            for (int i = 0; i < tmp.length; ++i) {
                // Each pair parses to 0 through 255, and the cast keeps the low 8 bits, so "ff"
                // becomes -1 as a signed byte.
                tmp[i] = (byte) Integer.parseInt(sHex.substring(2 * i, 2 * i + 2), 16);
            }

            result = tmp;
        }

        return result;
    }

    /**
     * Returns one shared instance. The arguments are used only by the call that creates it, and
     * later calls get that instance whatever they pass. The class lock makes creation happen once
     * even with concurrent callers, and if construction throws, instance stays null and the next
     * call tries again.
     */
    public static HttpClient getHttpClient(int timeout, String proxy, Context context, CookieStore cs) {

        synchronized(HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient(timeout, proxy, context, cs);
            }
            return instance;
        }
    }

    /**
     * Exact, case-insensitive match of Content-Encoding; a missing header gives false, and a value
     * listing several encodings does not match.
     */
    private boolean isGzipped(Response response) {
        return "gzip".equalsIgnoreCase(response.header("Content-Encoding"));
    }

    /**
     * Reads the whole body, gunzipping it as UTF-8 when it starts with the gzip magic bytes, and
     * closes it. An I/O or format error returns null rather than the OPEN_URL_ERROR string.
     */
    private String readGzipBody(ResponseBody body) {
        try {
            BufferedSource raw = body.source();
            // request(2) loads at least two bytes into the buffer without consuming them, so
            // peeking at them leaves the stream whole for body.string() when the magic bytes are
            // absent or the body is shorter than two bytes.
            if (!raw.request(2) || (raw.buffer().getByte(0) & 0xff) != 0x1f
                    || (raw.buffer().getByte(1) & 0xff) != 0x8b) {
                return body.string();
            }
            BufferedSource source = Okio.buffer(new GzipSource(raw));
            // GzipSource checks the gzip header and trailer while reading; damaged data raises
            // IOException, and the catch turns that into null.
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        } finally {
            // Closing in finally frees the body on every path, including the early string() return
            // and the null return.
            body.close();
        }
    }



    /**
     * Reads the whole gzip stream in 4096-byte chunks and decodes it with the platform default
     * charset, unlike readGzipBody, which always uses UTF-8. Data that is not valid gzip throws
     * IOException to the caller.
     */
    public static String decompressGZIP(InputStream is) throws IOException {
        InputStream streamReader = new GZIPInputStream(is);

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int read;
        while((read = streamReader.read(bytes)) > 0) {
            result.write(bytes, 0, read);
        }
        String outStr = new String(result.toByteArray());
        return outStr+"";
    }


    /**
     * Unlike getHttpClient, this builds a separate client on every call, with a new cleared cookie
     * store unless cs is given.
     */
    public static HttpClient newHttpClient(int timeout, String proxy, Context context, CookieStore cs) {
        return new HttpClient(timeout, proxy, context, cs);
    }

    public void close() {

    }

    /**
     * Calls clearSession and then clear on the shared store, the same store every request of this
     * client uses.
     */
    public void delCookie(String url) {
        cookieStore.clearSession();
        cookieStore.clear();

    }
    public void setCookie(String _url, String name, String value) {

        String url = getDomainName(_url);

        Cookie cookie = new Cookie.Builder()
            .domain(url)
            .path("/")
            .name(name)
            .value(value)
            .build();
        cookieStore.addCookies(cookie);
    }


    /**
     * Returns the body text, null when OkHttp gives no body, or "OPEN_URL_ERROR:" plus the message
     * on an I/O failure.
     */
    public String delete(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        // strheader must not be null. It is split into lines on CRLF; each line with a colon
        // becomes one header named by the text before the first colon and valued by the trimmed
        // rest, so "Time: 12:30" gets the value "12:30". Lines without a colon, and lines such as
        // "X-A:" with an empty value, are skipped, because split drops trailing empty strings and
        // leaves one part.
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        // delete() with no argument sends an empty request body.
        Request request = new Request.Builder()
            .url(url)
            .headers(headers)

            .delete()
            .build();

        Response response = null;
        try {
            // newBuilder copies the base client, sharing its connection pool, cookie jar, proxy
            // and TLS setup; only the timeouts change, to nTimeout seconds, 180 by default,
            // replacing the constructor's timeout.
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            // The gzip reader is used either when the server marks the body gzip or when the
            // caller's header text mentions gzip, and it gunzips only a body carrying the gzip
            // magic bytes. When the caller sets Accept-Encoding itself, OkHttp no
            // longer decompresses transparently, so the decoding has to happen here.
            return (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());

        }catch(IOException e) {
            // Only IOException is turned into text; runtime failures such as an invalid URL or
            // header from the builders above reach the caller as exceptions.
            return "OPEN_URL_ERROR:" + e.getMessage();
        }
    }


    /**
     * Same request as delete, plus the redirection flag. Returns {body, headers}, or null when
     * there is no body; on IOException, element 0 stays null and element 1 holds "OPEN_URL_ERROR:"
     * plus the message.
     */
    public String[] deleteH(String url, String body, String key, String strheader, boolean redirection) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .delete()
            .build();

        Response response = null;
        String[] ret = new String[2];
        try {
            // Plain redirects and HTTP-to-HTTPS redirects follow the same flag; when it is false,
            // a 3xx response is returned as it is.
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .followRedirects(redirection)
                    .followSslRedirects(redirection)
                    .build().newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            ret[0] = (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());
            // When redirects are followed, these are the headers of the final response only.
            Headers responseHeaders = response.headers();
            String value ="";
            for(int i = 0 ; i <responseHeaders.size() ; i++ ){
                // Each header becomes "Name: value\r\n" in response order, repeated names
                // separately; for example two headers give "A: 1\r\nB: 2\r\n", ending with CRLF.
                value +=  responseHeaders.name(i)+": "+responseHeaders.value(i)+"\r\n";
            }
            ret[1]=value;

            return ret;


        } catch(IOException e) {
            ret[1] = "OPEN_URL_ERROR:" + e.getMessage();
            return ret;
        }
    }


    /**
     * Sends a bare DELETE without the caller's headers and returns the raw body bytes, with no
     * gzip step here. An I/O failure returns the bytes, in the default charset, of "OPEN URL
     * ERROR:" plus the message, spelled with spaces, unlike the string methods.
     */
    public byte[] deleteImage(String url, String body, String key, String strheader) {

        Request request = new Request.Builder()
            .url(url)
            .delete()
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            // bytes() reads the whole body into memory and closes it.
            return response.body().bytes();

        } catch(IOException e) {
            return new String("OPEN URL ERROR:" + e.getMessage()).getBytes();
        }
    }


    /**
     * GET counterpart of delete, with the same header parsing, timeouts, gzip choice and return
     * values.
     */
    public String get(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)

            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            return (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());

        }catch(IOException e) {
            return "OPEN_URL_ERROR:" + e.getMessage();
        }
    }


    /**
     * The lookup, and the format of the returned text, are left to the cookie store.
     */
    public String getCookie(String url) {

        return cookieStore.getCookie(url);
    }
    public String getDomainName(String url){
        try {
            String _url = url;

            if(!url.startsWith("http") && !url.startsWith("https"))
                _url = "http://" + url;
            URL netUrl = new URL(_url);
            String host = netUrl.getHost();
            if (host.startsWith("www.")) {
                host = host.substring("www".length() + 1);
            }
            return host;
        }catch(Exception e){
            return "";
        }
    }



    // getH: 응답 본문과 헤더를 함께 반환
    public String[] getH(String url, String body, String key, String strheader,boolean redirection) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)

            .build();

        Response response = null;
        String[] ret = new String[2];
        try {
            // With redirection false, a 3xx response is returned as is, and its Location header,
            // if the server sent one, appears in ret[1].
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .followRedirects(redirection)
                    .followSslRedirects(redirection)
                    .build().newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            // Same gzip choice as get; a gzip read error leaves ret[0] null while ret[1] still
            // gets the headers.
            ret[0] = (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());
            Headers responseHeaders = response.headers();
            String value ="";
            for(int i = 0 ; i <responseHeaders.size() ; i++ ){
                value +=  responseHeaders.name(i)+": "+responseHeaders.value(i)+"\r\n";
            }
            ret[1]=value;

            return ret;


        } catch(IOException e) {
            ret[1] = "OPEN_URL_ERROR:" + e.getMessage();
            return ret;
        }
    }

    /**
     * No caller headers are sent, so OkHttp adds its own Accept-Encoding and decompresses
     * transparently; the bytes come back as OkHttp decoded them, with the same error bytes as
     * deleteImage.
     */
    public byte[] getImage(String url, String body, String key, String strheader) {

        Request request = new Request.Builder()
            .url(url)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            return response.body().bytes();

        } catch(IOException e) {
            return new String("OPEN URL ERROR:" + e.getMessage()).getBytes();
        }
    }


    /**
     * OPTIONS carrying the body string; return values match get.
     */
    public String options(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        // With no media type, the string is sent as UTF-8, and any Content-Type comes only from
        // the caller's header text.
        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .method("OPTIONS", formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            return (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());

        }catch(IOException e) {
            return "OPEN_URL_ERROR:" + e.getMessage();
        }
    }

    /**
     * OPTIONS counterpart of getH, sending the body string and returning {body, headers} in the
     * same way.
     */
    public String[] optionsH(String url, String body, String key, String strheader,boolean redirection) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .method("OPTIONS", formBody)
            .build();

        Response response = null;
        String[] ret = new String[2];
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .followRedirects(redirection)
                    .followSslRedirects(redirection)
                    .build().newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            ret[0] = (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());
            Headers responseHeaders = response.headers();
            String value ="";
            for(int i = 0 ; i <responseHeaders.size() ; i++ ){
                value +=  responseHeaders.name(i)+": "+responseHeaders.value(i)+"\r\n";
            }
            ret[1]=value;

            return ret;

        } catch(IOException e) {
            ret[1] = "OPEN_URL_ERROR:" + e.getMessage();
            return ret;
        }
    }


    /**
     * The body is hex text decoded by hexToBytes, so "0a1f" sends two bytes; invalid hex throws
     * NumberFormatException, which is not caught here.
     */
    public byte[] optionsHex(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, hexToBytes(body));

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .method("OPTIONS", formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            // Raw bytes with no gzip step; if the caller's headers set Accept-Encoding, OkHttp
            // leaves the body compressed.
            return response.body().bytes();
        }catch(IOException e) {
            return new String("OPEN URL ERROR:" + e.getMessage()).getBytes();
        }
    }

    /**
     * Like optionsHex, but the body string is sent as UTF-8 text rather than decoded from hex.
     */
    public byte[] optionsImage(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .method("OPTIONS", formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            return response.body().bytes();

        } catch(IOException e) {
            return new String("OPEN URL ERROR:" + e.getMessage()).getBytes();
        }
    }



    /**
     * POST of the body string as UTF-8 with no media type; return values match get.
     */
    public String post(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }

        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .post(formBody)
            .build();

        Response response = null;
        try {

            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            // Gzip is decoded here when the response says so or the caller's header text mentions
            // gzip, as in delete.
            return (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());

        }catch(IOException e) {

            return "OPEN_URL_ERROR:" + e.getMessage();
        }
    }

    /**
     * POST counterpart of getH: same redirect flag, {body, headers} result, null without a body,
     * and error text in element 1.
     */
    public String[] postH(String url, String body, String key, String strheader, boolean redirection) {

        String[] ret  = new String[2];
        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }

        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .post(formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .followRedirects(redirection)
                    .followSslRedirects(redirection)
                    .build().newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            ret[0] = (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());
            Headers responseHeaders = response.headers();
            String value ="";
            for(int i = 0 ; i <responseHeaders.size() ; i++ ){
                value +=  responseHeaders.name(i)+": "+responseHeaders.value(i)+"\r\n";
            }
            ret[1]=value;

            return ret;

        }catch(IOException e) {

            ret[1] = "OPEN_URL_ERROR:" + e.getMessage();
            return ret;
        }
    }


    /**
     * POST of hex-decoded bytes, for example "0a1f" as two bytes; an odd trailing character is
     * dropped and invalid hex throws NumberFormatException.
     */
    public byte[] postHex(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, hexToBytes(body));

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .post(formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            // Raw bytes with no gzip step; failures give the "OPEN URL ERROR:" bytes.
            return response.body().bytes();

        } catch(IOException e) {
            return new String("OPEN URL ERROR:" + e.getMessage()).getBytes();
        }
    }

    /**
     * POST of the body string as UTF-8, returning the raw response bytes.
     */
    public byte[] postImage(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();
        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .post(formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            return response.body().bytes();

        } catch(IOException e) {
            return new String("OPEN URL ERROR:" + e.getMessage()).getBytes();
        }
    }


    /**
     * PUT of the body string as UTF-8 with no media type; return values match get.
     */
    public String put(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .put(formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            return (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());

        }catch(IOException e) {
            return "OPEN_URL_ERROR:" + e.getMessage();
        }
    }


    /**
     * PUT counterpart of getH, with the same redirect flag and {body, headers} result.
     */
    public String[] putH(String url, String body, String key, String strheader,boolean redirection) {

        String[] ret  = new String[2];

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .put(formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .followRedirects(redirection)
                    .followSslRedirects(redirection)
                    .build().newCall(request).execute();

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }

            ret[0] = (!isGzipped(response) && !strheader.contains("gzip"))
                    ? responseBody.string()
                    : readGzipBody(response.body());
            Headers responseHeaders = response.headers();
            String value ="";
            for(int i = 0 ; i <responseHeaders.size() ; i++ ) {
                value += responseHeaders.name(i) + ": " + responseHeaders.value(i) + "\r\n";
            }
            ret[1]=value;

            return ret;

        }catch(IOException e) {
            ret[1] = "OPEN_URL_ERROR:" + e.getMessage();
            return ret;
        }
    }

    /**
     * PUT of hex-decoded bytes, with the same decoding rules as postHex and raw bytes returned.
     */
    public byte[] putHex(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();

        RequestBody formBody = RequestBody.create(null, hexToBytes(body));

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .put(formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();

            return response.body().bytes();

        }catch(IOException e) {
            return new String("OPEN URL ERROR:" + e.getMessage()).getBytes();
        }
    }

    /**
     * PUT of the body string as UTF-8, returning the raw response bytes or the "OPEN URL ERROR:"
     * bytes.
     */
    public byte[] putImage(String url, String body, String key, String strheader) {

        Headers.Builder builder = new Headers.Builder();
        String[] header = strheader.split("\r\n");
        String val;
        for(int i = 0 ; i < header.length; i++) {
            String[] h = header[i].split(":");
            if(h.length >= 2) {
                val = header[i].substring(header[i].indexOf(":")+1).trim();
                builder.add(h[0], val);
            }
        }
        Headers headers = builder.build();
        RequestBody formBody = RequestBody.create(null, body);

        Request request = new Request.Builder()
            .url(url)
            .headers(headers)
            .put(formBody)
            .build();

        Response response = null;
        try {
            response = httpClient.newBuilder()
                    .connectTimeout(nTimeout, TimeUnit.SECONDS)
                    .readTimeout(nTimeout, TimeUnit.SECONDS)
                    .build().newCall(request).execute();

            return response.body().bytes();

        }catch(IOException e) {
            return new String("OPEN URL ERROR:" + e.getMessage()).getBytes();
        }
    }

    public String thread_id = "";
    /**
     * Seconds used for both the connect and the read timeout of every request; it is public and
     * read at each call, so a change applies from the next request on.
     */
    public int nTimeout = 180;



}
