/*
 * Stand-in for the map service that the map engine (com/nhn NetworkTileProvider, https, host from
 * RequestHeaders) asks for its tile servers and tiles; the service can't be had here. It listens
 * with TLS on 127.0.0.1:443 (the run's hosts file points RequestHeaders' hosts there, its trust
 * store trusts stubs/mapserver/map.p12, issued to them, 127.0.0.1 and localhost) and answers:
 *   .../mapInfo?request=getVersion, .../visMapInfo.xml?request=getVersion: the version reply that
 *       XmlSaxParser reads, each layer naming this server's tile base (<layer><url>..</url></layer>);
 *   /tile/{traffic}/{code}/{level}/{x}/{y}/{layers..} (the one-tile form MapTileType builds) and
 *   /tile?..&x=&y=&level= (its other form): a plain generated 256x256 PNG, its colour from x, y
 *       and level, with the tile's border and its level/x/y written on it.
 *
 *   java mapserver.MapServer [port (443)]
 */
package mapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.Tls;

public class MapServer {
    private static final String STORE_PASSWORD = "mapserver";
    static final String[] LAYERS = {"bl_vc_hb", "ol_st_hb", "bl_st_bg", "rts", "ol_bc_hb", "ol_pn_rd", "path256", "path512"};

    private final HttpsServer server;
    /** The tiles asked for, as "level/x/y". */
    public final List<String> tiles = new ArrayList<>();

    public MapServer(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        server = Tls.server("stubs/mapserver/map.p12", STORE_PASSWORD, port);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String host = ex.getRequestHeaders().getFirst("Host");
        System.out.println("[stand-in map service] GET " + ex.getRequestURI());
        byte[] body;
        String type;
        if (query.contains("request=getVersion")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
            for (String layer : LAYERS)
                xml.append('<').append(layer).append("><url>https://").append(host).append("/tile</url></")
                        .append(layer).append('>');
            body = xml.append("</result>").toString().getBytes(StandardCharsets.UTF_8);
            type = "text/xml; charset=utf-8";
        } else if (path.startsWith("/tile")) {
            int[] t = tile(path, query);
            if (t == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            synchronized (tiles) {
                tiles.add(t[0] + "/" + t[1] + "/" + t[2]);
            }
            body = png(t[0], t[1], t[2]);
            type = "image/png";
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** level, x, y of a tile request, or null. */
    private static int[] tile(String path, String query) {
        Matcher q = Pattern.compile("(?:^|&)x=(\\d+)&y=(\\d+)&level=(\\d+)").matcher(query);
        if (q.find())
            return new int[] {Integer.parseInt(q.group(3)), Integer.parseInt(q.group(1)), Integer.parseInt(q.group(2))};
        String[] p = path.split("/");
        // "", "tile", traffic, code, level, x, y, layers...
        if (p.length >= 7 && p[4].matches("\\d+") && p[5].matches("\\d+") && p[6].matches("\\d+"))
            return new int[] {Integer.parseInt(p[4]), Integer.parseInt(p[5]), Integer.parseInt(p[6])};
        return null;
    }

    private static byte[] png(int level, int x, int y) throws java.io.IOException {
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // Land in light greens and tans that change from tile to tile, so the tiles tell apart.
        g.setColor(new Color(200 + (x * 37 + level * 11) % 40, 215 + (y * 53) % 30, 170 + ((x + y) * 29) % 40));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(120, 120, 120));
        g.drawRect(0, 0, 255, 255);
        g.setColor(Color.DARK_GRAY);
        g.drawString(level + "/" + x + "/" + y, 8, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        new MapServer(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("[stand-in map service] listening on 127.0.0.1");
        Thread.currentThread().join();
    }
}
