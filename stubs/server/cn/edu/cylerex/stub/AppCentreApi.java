// Stand-in for the portal's application centre: the market page (all apps) and the my-apps page of a user.
package cn.edu.cylerex.stub;

import java.util.List;
import java.util.Map;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class AppCentreApi {

    static class App {
        int id;
        String name;
        String description;
    }

    static class Centre {
        List<App> apps;
        /** student number -> ids of the apps the user added */
        Map<String, List<Integer>> mine;
    }

    static Centre centre;

    static void register() {
        centre = PortalServer.seed("apps.json", Centre.class);
        PortalServer.route("/market", AppCentreApi::market);
        PortalServer.route("/myapp", AppCentreApi::myApps);
    }

    /** Opened with RequestHelper's query: nonce=…&sign=… */
    static Reply market(Request request) {
        String nonce = request.query.get("nonce");
        if (nonce == null || !PortalServer.sign(nonce).equals(request.query.get("sign"))) {
            return Reply.error(400, 10001, "signature mismatch");
        }
        return Reply.html(page("全部应用", centre.apps, null));
    }

    /** Opened with name=…&token=…&nonce=…&sign=…: the token must be the named user's. */
    static Reply myApps(Request request) {
        String name = request.query.get("name");
        String token = request.query.get("token");
        String nonce = request.query.get("nonce");
        if (nonce == null || !PortalServer.sign(token, name, nonce).equals(request.query.get("sign"))) {
            return Reply.error(400, 10001, "signature mismatch");
        }
        if (name == null || !name.equals(PortalServer.tokenUser(token))) {
            return Reply.error(401, 11103, "token expired");
        }
        return Reply.html(page("我的应用", centre.apps, centre.mine.getOrDefault(name, java.util.Collections.emptyList())));
    }

    private static String page(String title, List<App> apps, List<Integer> only) {
        StringBuilder html = new StringBuilder("<html><body><h3>" + title + "</h3><ul>");
        for (App app : apps) {
            if (only == null || only.contains(app.id)) {
                html.append("<li>").append(app.name).append(" - ").append(app.description).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }
}
