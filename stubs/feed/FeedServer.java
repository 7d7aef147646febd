/*
 * Loads posts from stubs/posts.json when built, then starts an HTTP server on the given port. Each
 * request is filtered by the label after "/-/" and by q as a lowercase substring, then paged with
 * 1-based start-index and max-results into a JSON map.
 */
package feed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the blog's feed server (Blogger's JSON summary feeds), which can't be had here.
 * It answers /feeds/posts/summary and /feeds/posts/summary/-/LABEL with alt=json, max-results,
 * start-index (1-based) and q (words in the title or summary), in Blogger's JSON shape, computed
 * from its posts: stubs/posts.json unless a test hands it others. The blog's host reaches it
 * through the hosts file given to the JVM.
 */
public class FeedServer {

    public static class Post {
        public String title, summary, updated, link, thumbnail;
        public List<String> labels = new ArrayList<>();
    }

    /** The posts served, newest first. */
    public List<Post> posts;
    private final HttpServer server;

    public FeedServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream("stubs/posts.json"), "UTF-8")) {
            posts = new Gson().fromJson(reader, new TypeToken<List<Post>>() { }.getType());
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/feeds/posts/summary", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        String label = path.contains("/-/") ? path.substring(path.indexOf("/-/") + 3) : null;
        String words = params.containsKey("q") ? params.get("q").toLowerCase() : null;
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Post post : posts) {
            if ((label == null || post.labels.contains(label))
                    && (words == null || (post.title + " " + post.summary).toLowerCase().contains(words)))
                entries.add(entry(post));
        }
        int start = Integer.parseInt(params.containsKey("start-index") ? params.get("start-index") : "1");
        int max = Integer.parseInt(params.containsKey("max-results") ? params.get("max-results") : "25");
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("openSearch$totalResults", text(String.valueOf(entries.size())));
        entries = entries.subList(Math.min(start - 1, entries.size()), Math.min(start - 1 + max, entries.size()));
        // Blogger leaves "entry" out when nothing is on the page.
        if (!entries.isEmpty())
            feed.put("entry", entries);
        byte[] body = new Gson().toJson(Collections.singletonMap("feed", feed)).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // A missing or other alt still gets the JSON body here, with status 400, whereas Blogger
        // answers those requests with an Atom or RSS feed.
        exchange.sendResponseHeaders("json".equals(params.get("alt")) ? 200 : 400, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, Object> entry(Post post) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("title", text(post.title));
        entry.put("summary", text(post.summary));
        entry.put("updated", text(post.updated));
        Map<String, String> link = new HashMap<>();
        link.put("rel", "alternate");
        link.put("href", post.link);
        entry.put("link", Collections.singletonList(link));
        if (post.thumbnail != null)
            entry.put("media$thumbnail", Collections.singletonMap("url", post.thumbnail));
        return entry;
    }

    private static Map<String, String> text(String value) {
        return Collections.singletonMap("$t", value);
    }
}
