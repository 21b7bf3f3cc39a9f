// Stand-in for the wallpaper server the app talks to (api.example, wallpapers.example,
// images.example): a small HTTP server on loopback that answers from the data file
// stubs/host/wallpapers.csv. The app's URLs stay as they are; start() points the JVM's
// http.proxyHost / http.proxyPort at this server, so every plain-http request reaches it.
package com.pridelor.girlywallpapers.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class WallpaperServer {
    public static final int PAGE_SIZE = 10;
    private static final Map<String, Integer> COLOURS = new HashMap<>();

    static {
        COLOURS.put("Pink", 0xF48FB1);
        COLOURS.put("Purple", 0xCE93D8);
        COLOURS.put("White", 0xF5F5F5);
        COLOURS.put("Peach", 0xFFCCBC);
    }

    /** One row of the data file. */
    public static class Wallpaper {
        public String image, category, colour;
        public boolean premium, featured;
        public int views;
    }

    public final List<Wallpaper> wallpapers = new ArrayList<>();
    /** Paths and queries asked for, oldest first. */
    public final List<String> requests = new ArrayList<>();
    private HttpServer server;

    public static WallpaperServer start() throws IOException {
        WallpaperServer wallpaperServer = new WallpaperServer();
        for (String line : Files.readAllLines(Paths.get("stubs/host/wallpapers.csv"), StandardCharsets.UTF_8)) {
            String[] f = line.split(",");
            if (f[0].equals("image")) continue;
            Wallpaper w = new Wallpaper();
            w.image = f[0];
            w.category = f[1];
            w.colour = f[2];
            w.premium = f[3].equals("1");
            w.views = Integer.parseInt(f[4]);
            w.featured = f[5].equals("1");
            wallpaperServer.wallpapers.add(w);
        }
        wallpaperServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallpaperServer.server.createContext("/", wallpaperServer::handle);
        wallpaperServer.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(wallpaperServer.server.getAddress().getPort()));
        return wallpaperServer;
    }

    /** Stops answering; requests then fail as with no server at all. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (requests) {
            requests.add(path + (query == null ? "" : "?" + query));
        }
        byte[] body = null;
        String type = "application/json";
        if (path.endsWith("api.php") && query != null) {
            try {
                body = answer(query);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else if (path.contains("/upload/")) {
            body = image(path.substring(path.lastIndexOf('/') + 1));
            type = "image/jpeg";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] answer(String query) throws JSONException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        List<Wallpaper> feed = new ArrayList<>();
        JSONArray array = new JSONArray();
        boolean byCategoryKeys = false;
        if (params.containsKey("cat_list") || params.containsKey("color_list")) {
            List<String> names = names(params.containsKey("cat_list"));
            for (int i = 0; i < names.size(); i++) {
                array.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", names.get(i)));
            }
            return new JSONObject().put("MaterialWallpaper", array).toString().getBytes(StandardCharsets.UTF_8);
        } else if (params.containsKey("latest")) {
            feed.addAll(wallpapers);
        } else if (params.containsKey("popular")) {
            feed.addAll(wallpapers);
            feed.sort(Comparator.comparingInt((Wallpaper w) -> w.views).reversed());
        } else if (params.containsKey("featured")) {
            for (Wallpaper w : wallpapers) if (w.featured) feed.add(w);
        } else if (params.containsKey("cat_id") || params.containsKey("color_id")) {
            boolean byCategory = params.containsKey("cat_id");
            List<String> names = names(byCategory);
            int id = Integer.parseInt(params.get(byCategory ? "cat_id" : "color_id"));
            String name = id >= 1 && id <= names.size() ? names.get(id - 1) : null;
            for (Wallpaper w : wallpapers) if ((byCategory ? w.category : w.colour).equals(name)) feed.add(w);
            byCategoryKeys = true;
        } else {
            return null;
        }
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(feed.size(), page * PAGE_SIZE); i++) {
            Wallpaper w = feed.get(i);
            array.put(new JSONObject().put(byCategoryKeys ? "cat_name" : "category_name", w.category)
                    .put(byCategoryKeys ? "images" : "image", w.image).put("is_premium", w.premium ? "1" : "0"));
        }
        return new JSONObject().put("MaterialWallpaper", array).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The distinct categories, or colours, in the order they first appear. */
    public List<String> names(boolean categories) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (Wallpaper w : wallpapers) names.add(categories ? w.category : w.colour);
        return new ArrayList<>(names);
    }

    /** A JPEG filled with the wallpaper's colour, or null for an unknown image. */
    private byte[] image(String name) throws IOException {
        for (Wallpaper w : wallpapers) {
            if (w.image.equals(name)) {
                BufferedImage image = new BufferedImage(120, 200, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        image.setRGB(x, y, COLOURS.get(w.colour));
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "jpg", out);
                return out.toByteArray();
            }
        }
        return null;
    }
}
