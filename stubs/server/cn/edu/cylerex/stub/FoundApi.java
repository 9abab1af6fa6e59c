// Stand-in for the portal's lost-and-found endpoints (list, details, my published, publish a found card) and its unicast notice to a user.
package cn.edu.cylerex.stub;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class FoundApi {

    static class Found {
        int foundID;
        /** "1" a card; other kinds of object have other numbers */
        String objectType;
        String objectDescription;
        String ownerUserID;
        String ownerName;
        /** student number of the user who published it */
        String publisher;
        String pickPlace;
        String pickTime;
        boolean isHandedIn;
        String handedInPlace;
        String pickContact;
        String submitTime;
        boolean isOwnerRead;
    }

    /** The texts of the notices by formatid; {0}, {1} are taken from jsonparams. */
    static final String[][] FORMATS = {{"4001", "失物招领消息", "您的一卡通已被拾到，捡拾地点：{0}，上交地点：{1}，请尽快认领。"}};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static List<Found> found;

    static void register() {
        found = PortalServer.seed("found.json", new TypeToken<List<Found>>() {}.getType());
        PortalServer.signed("/oauth/rest/found/getlist", r -> page(r, null));
        PortalServer.signed("/oauth/rest/found/getuserlist", r -> page(r, r.user));
        PortalServer.signed("/oauth/rest/found/get", FoundApi::get);
        PortalServer.signed("/oauth/rest/found/addcardfound", FoundApi::add);
        PortalServer.signed("/oauth/rest/push/unicastnotice", FoundApi::notice);
    }

    /** type, count and index = page from 1: the entries of that type (only the publisher's when given), newest first. */
    static synchronized Reply page(Request r, String publisher) {
        String type = r.query.getOrDefault("type", "1");
        int count = Integer.parseInt(r.query.getOrDefault("count", "10"));
        int index = Integer.parseInt(r.query.getOrDefault("index", "1"));
        if (count < 1 || index < 1) return Reply.error(400, 20002, "bad page");
        List<Found> all = new ArrayList<Found>();
        for (int i = found.size() - 1; i >= 0; i--) {
            Found f = found.get(i);
            if (f.objectType.equals(type) && (publisher == null || publisher.equals(f.publisher))) all.add(f);
        }
        int from = Math.min((index - 1) * count, all.size());
        return Reply.json(all.subList(from, Math.min(from + count, all.size())));
    }

    static synchronized Reply get(Request r) {
        for (Found f : found) {
            if (String.valueOf(f.foundID).equals(r.query.get("foundid"))) return Reply.json(f);
        }
        return Reply.error(400, 20004, "no such entry");
    }

    /**
     * ishandedin, owneruserid, pickplace, picktime, pickcontact, and handedinplace when handed in: stores the
     * found card and answers it with its new foundID.
     */
    static synchronized Reply add(Request r) {
        AccountApi.User owner = AccountApi.user(r.query.get("owneruserid"));
        if (owner == null) return Reply.error(400, 20005, "no such student");
        boolean handedIn = Boolean.parseBoolean(r.query.get("ishandedin"));
        String place = r.query.get("pickplace");
        String contact = r.query.get("pickcontact");
        if (place == null || place.isEmpty() || !handedIn && (contact == null || contact.isEmpty())) {
            return Reply.error(400, 20006, "missing field");
        }
        Found f = new Found();
        f.foundID = found.get(found.size() - 1).foundID + 1;
        f.objectType = "1";
        f.objectDescription = "一卡通";
        f.ownerUserID = owner.number;
        f.ownerName = owner.name;
        f.publisher = r.user;
        f.pickPlace = place;
        f.pickTime = r.query.get("picktime");
        f.isHandedIn = handedIn;
        f.handedInPlace = handedIn ? r.query.get("handedinplace") : "未上交";
        f.pickContact = contact;
        f.submitTime = LocalDateTime.now().format(TIME);
        found.add(f);
        return Reply.json(f);
    }

    /** userid, formatid, jsonparams (a list of the texts for the format): a message in the user's message centre. */
    static Reply notice(Request r) {
        String user = r.query.get("userid");
        if (AccountApi.user(user) == null) return Reply.error(400, 20005, "no such student");
        String[] format = null;
        for (String[] f : FORMATS) {
            if (f[0].equals(r.query.get("formatid"))) format = f;
        }
        if (format == null) return Reply.error(400, 20007, "no such format");
        String[] params = PortalServer.GSON.fromJson(r.query.get("jsonparams"), String[].class);
        String text = format[2];
        for (int i = 0; i < params.length; i++) text = text.replace("{" + i + "}", params[i]);
        synchronized (PushApi.class) {
            int id = 0;
            for (List<PushApi.Message> list : PushApi.messages.values()) {
                for (PushApi.Message m : list) id = Math.max(id, m.messageID);
            }
            PushApi.Message m = new PushApi.Message();
            m.messageID = id + 1;
            m.messageParameter = format[1];
            m.messageContent = text;
            m.messageCreateTime = LocalDateTime.now().format(TIME);
            PushApi.messages.computeIfAbsent(user, u -> new ArrayList<PushApi.Message>()).add(0, m);
        }
        return Reply.json(java.util.Collections.singletonMap("result", true));
    }
}
