// Stand-in for the remote hosts over http: the JDK finds this handler through
// -Djava.protocol.handler.pkgs=stubhosts and every http URL is served from files by HostConnection.
package stubhosts.http;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import stubhosts.HostConnection;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) {
        return new HostConnection(url);
    }
}
