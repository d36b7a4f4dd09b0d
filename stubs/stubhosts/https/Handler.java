// Stand-in for the remote hosts over https: the JDK finds this handler through
// -Djava.protocol.handler.pkgs=stubhosts and every https URL is served from files by HostConnection.
package stubhosts.https;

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
