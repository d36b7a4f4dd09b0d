// Stand-in for the remote hosts the app names: serves the file <root>/<host>/<path>, where <root> is the
// system property stubhosts.root (default stubs/hosts). 200 with Content-Length and Content-Type when the
// file exists, else 404. The query string is ignored. Plain Java only: the JDK loads it, not Android.
package stubhosts;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HostConnection extends HttpURLConnection {
    private final File file;

    public HostConnection(URL url) {
        super(url);
        String path;
        try {
            path = url.toURI().getPath();
        } catch (Exception e) {
            path = url.getPath();
        }
        String root = System.getProperty("stubhosts.root", "stubs/hosts");
        file = new File(new File(root, url.getHost().toLowerCase(Locale.ROOT)), path == null ? "" : path);
    }

    @Override
    public void connect() {
        // Nothing is opened here, whereas a real connection can throw at this point; the file is
        // checked only when a response is asked for.
        connected = true;
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public int getResponseCode() {
        connect();
        return file.isFile() ? HTTP_OK : HTTP_NOT_FOUND;
    }

    @Override
    public String getResponseMessage() {
        return getResponseCode() == HTTP_OK ? "OK" : "Not Found";
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (getResponseCode() != HTTP_OK) throw new FileNotFoundException(url.toString());
        return new FileInputStream(file);
    }

    @Override
    public InputStream getErrorStream() {
        return getResponseCode() == HTTP_OK ? null : new ByteArrayInputStream("Not Found".getBytes());
    }

    @Override
    public String getHeaderField(String name) {
        // Only Content-Length and Content-Type are answered here; every other header, and all
        // headers on a 404, give null.
        if (name == null || getResponseCode() != HTTP_OK) return null;
        if (name.equalsIgnoreCase("Content-Length")) return String.valueOf(file.length());
        if (name.equalsIgnoreCase("Content-Type")) return contentType(file.getName());
        return null;
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "gif": return "image/gif";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "webp": return "image/webp";
            case "xml": return "text/xml";
            case "json": return "application/json";
            case "html": case "htm": return "text/html";
            case "txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }
}
