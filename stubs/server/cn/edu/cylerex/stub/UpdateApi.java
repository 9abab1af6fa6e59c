// Stand-in for the campus site's update service: the update description (update.xml) and the update file.
package cn.edu.cylerex.stub;

import java.nio.file.Files;
import java.nio.file.Paths;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class UpdateApi {

    /** The published release; a test may change build / allowMinBuild to publish another one. */
    public static class Release {
        public String channel;
        public String version;
        public int build;
        public int allowMinBuild;
        public String description;
        public String updateTime;
        public String updateFileUrl;
        /** The local file served as the update: the app's package as built (not signed with the app's key). */
        public String file;
    }

    public static Release release;

    static void register() {
        release = PortalServer.seed("update.json", Release.class);
        PortalServer.route("/update.xml", UpdateApi::description);
        PortalServer.route("/download/", UpdateApi::download);
    }

    static Reply description(Request request) throws Exception {
        return new Reply(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><Update>"
                + "<Channel>" + release.channel + "</Channel><Version>" + release.version + "</Version>"
                + "<Build>" + release.build + "</Build><AllowMinBuild>" + release.allowMinBuild + "</AllowMinBuild>"
                + "<Description>" + release.description + "</Description><UpdateTime>" + release.updateTime
                + "</UpdateTime><UpdateFileUrl>" + release.updateFileUrl + "</UpdateFileUrl></Update>").getBytes("UTF-8"));
    }

    static Reply download(Request request) throws Exception {
        if (!request.path.equals("/" + release.updateFileUrl)) return Reply.error(404, 10004, "no such file");
        return Reply.file("application/vnd.android.package-archive", Files.readAllBytes(Paths.get(release.file)), 40);
    }
}
