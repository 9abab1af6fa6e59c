// Stand-in for the portal's library endpoints: a reader's current loans, violations and fines.
package cn.edu.cylerex.stub;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class LibraryApi {

    /** student number -> list name (borrow, illegal, arrear) -> records */
    static Map<String, Map<String, List<Map<String, Object>>>> readers;

    static void register() {
        readers = PortalServer.seed("library.json",
                new TypeToken<Map<String, Map<String, List<Map<String, Object>>>>>() {}.getType());
        PortalServer.signed("/oauth/rest/library/getborrowlist", r -> list(r, "borrow"));
        PortalServer.signed("/oauth/rest/library/getillegallist", r -> list(r, "illegal"));
        PortalServer.signed("/oauth/rest/library/getarrearlist", r -> list(r, "arrear"));
    }

    /** The signed-in reader's records of that list, at most count of them. */
    static Reply list(Request request, String name) {
        List<Map<String, Object>> records = readers.getOrDefault(request.user, Collections.emptyMap())
                .getOrDefault(name, Collections.emptyList());
        int count = Integer.parseInt(request.query.getOrDefault("count", "20"));
        return Reply.json(records.subList(0, Math.min(count, records.size())));
    }
}
