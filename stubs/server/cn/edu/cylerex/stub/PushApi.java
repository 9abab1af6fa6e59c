// Stand-in for the portal's message centre (list, read, delete) and push settings, kept per user.
package cn.edu.cylerex.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class PushApi {

    static class Message {
        int messageID;
        String messageParameter;
        String messageContent;
        boolean messageIsRead;
        String messageCreateTime;
    }

    static class Setting {
        boolean deviceEnabled;
        /** categories 1 system, 2 smart card, 4 library, 8 power, 16 lost and found */
        int messageTypeMask;
        String pushId;
    }

    static final int PAGE = 10;
    /** student number -> messages, newest first */
    static Map<String, List<Message>> messages;
    static Map<String, Setting> settings;

    static void register() {
        messages = PortalServer.seed("messages.json", new TypeToken<Map<String, List<Message>>>() {}.getType());
        settings = PortalServer.seed("pushsettings.json", new TypeToken<Map<String, Setting>>() {}.getType());
        PortalServer.signed("/oauth/rest/msgcenter/getlist", PushApi::list);
        PortalServer.signed("/oauth/rest/msgcenter/setread", PushApi::setRead);
        PortalServer.signed("/oauth/rest/msgcenter/delete", PushApi::delete);
        PortalServer.signed("/oauth/rest/setting/getpushsetting", PushApi::getSetting);
        PortalServer.signed("/oauth/rest/setting/setcategorypush", PushApi::setCategory);
        PortalServer.signed("/oauth/rest/setting/setdevicepush", PushApi::setDevice);
    }

    private static List<Message> of(String user) {
        return messages.computeIfAbsent(user, u -> new ArrayList<Message>());
    }

    private static Setting setting(String user) {
        return settings.computeIfAbsent(user, u -> {
            Setting s = new Setting();
            s.deviceEnabled = true;
            s.messageTypeMask = 31;
            return s;
        });
    }

    /** index = page number from 1; a bare array of up to ten messages. */
    static synchronized Reply list(Request r) {
        int index = Integer.parseInt(r.query.getOrDefault("index", "1"));
        if (index < 1) return Reply.error(400, 20001, "bad index");
        List<Message> all = of(r.user);
        int from = Math.min((index - 1) * PAGE, all.size());
        return Reply.json(new ArrayList<Message>(all.subList(from, Math.min(from + PAGE, all.size()))));
    }

    private static Message find(Request r) {
        String id = r.query.get("msgid");
        for (Message m : of(r.user)) {
            if (String.valueOf(m.messageID).equals(id)) return m;
        }
        return null;
    }

    static synchronized Reply setRead(Request r) {
        Message m = find(r);
        if (m == null) return Reply.error(400, 20002, "no such message");
        m.messageIsRead = true;
        return result();
    }

    static synchronized Reply delete(Request r) {
        Message m = find(r);
        if (m == null) return Reply.error(400, 20002, "no such message");
        of(r.user).remove(m);
        return result();
    }

    static synchronized Reply getSetting(Request r) {
        Setting s = setting(r.user);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("userID", r.user);
        body.put("deviceEnabled", s.deviceEnabled);
        body.put("messageTypeMask", s.messageTypeMask);
        return Reply.json(body);
    }

    /** category = one bit of the mask, isenabled = true/false */
    static synchronized Reply setCategory(Request r) {
        int category = Integer.parseInt(r.query.getOrDefault("category", "0"));
        if (Integer.bitCount(category) != 1 || category > 16) return Reply.error(400, 20003, "bad category");
        Setting s = setting(r.user);
        if (Boolean.parseBoolean(r.query.get("isenabled"))) {
            s.messageTypeMask |= category;
        } else {
            s.messageTypeMask &= ~category;
        }
        return result();
    }

    /** A pushid turns the device's push on (and is kept as its address); none turns it off. */
    static synchronized Reply setDevice(Request r) {
        Setting s = setting(r.user);
        String pushId = r.query.get("pushid");
        s.deviceEnabled = pushId != null;
        if (pushId != null) s.pushId = pushId;
        return result();
    }

    private static Reply result() {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("result", true);
        return Reply.json(body);
    }
}
