// Stand-in for the portal's life-tool endpoints: bus routes, bathroom counts, campus buildings, dorm electricity and binding, free classrooms.
package cn.edu.cylerex.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class ToolsApi {

    static class Usage {
        /** Days from today: 0 today, -1 yesterday. */
        int day;
        String time;
        int[] amount;
    }

    static class Meter {
        double balance;
        String logDate;
    }

    static class Classroom {
        String building;
        String classroomName;
        int campusType;
        String sunday, monday, tuesday, wednesday, thursday, friday, saturday;

        String[] week() {
            return new String[] {sunday, monday, tuesday, wednesday, thursday, friday, saturday};
        }
    }

    static class Tools {
        Map<String, List<Map<String, String>>> bus;
        List<Map<String, Object>> bathrooms;
        List<Usage> usage;
        List<Map<String, Object>> buildings;
        /** "campus-building-room" -> the room's meter */
        Map<String, Meter> meters;
        /** student number -> "campus-building-room" of the bound dorm */
        Map<String, String> dorms;
        /** Start times of the day's periods; each lasts 45 minutes. */
        List<String> periods;
        List<Classroom> classrooms;
    }

    static Tools tools;

    static void register() {
        tools = PortalServer.seed("tools.json", Tools.class);
        PortalServer.route("/oauth/rest/bus/getlist", r -> Reply.json(tools.bus));
        PortalServer.route("/oauth/rest/bathroom/getstatus", ToolsApi::bathrooms);
        PortalServer.route("/oauth/rest/poi/getlist", r -> Reply.json(tools.buildings));
        PortalServer.route("/oauth/rest/power/get", ToolsApi::power);
        PortalServer.signed("/oauth/rest/bind/dorm", ToolsApi::bindDorm);
        PortalServer.route("/oauth/rest/classroom/getlist", ToolsApi::classrooms);
    }

    /** The dorm the user bound ("campus-building-room"), or null. */
    public static String dorm(String number) {
        return tools.dorms.get(number);
    }

    /** ?day=-N: the bathrooms and that day's samples, oldest first, each amount listed by bathroom ID. */
    static Reply bathrooms(Request request) {
        int day = Integer.parseInt(request.query.getOrDefault("day", "0"));
        String date = LocalDate.now().plusDays(day).toString();
        List<Map<String, Object>> amounts = new ArrayList<Map<String, Object>>();
        for (Usage usage : tools.usage) {
            if (usage.day == day) {
                Map<String, Object> sample = new LinkedHashMap<String, Object>();
                sample.put("logTime", date + " " + usage.time + ":00");
                sample.put("amount", usage.amount);
                amounts.add(sample);
            }
        }
        amounts.sort((a, b) -> ((String) a.get("logTime")).compareTo((String) b.get("logTime")));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("bathrooms", tools.bathrooms);
        reply.put("usageAmounts", amounts);
        return Reply.json(reply);
    }

    /** ?campus&building&room: the room's balance, or the portal's error object for a room it does not know. */
    static Reply power(Request request) {
        String building = request.query.get("building");
        String room = request.query.get("room");
        Meter meter = tools.meters.get(request.query.get("campus") + "-" + building + "-" + room);
        if (meter == null) return noRoom();
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("buildingNumber", Integer.parseInt(building));
        reply.put("roomNumber", Integer.parseInt(room));
        reply.put("logDate", meter.logDate);
        reply.put("balance", meter.balance);
        return Reply.json(reply);
    }

    /** POST ?userid&dormcampusid&dormbuildingid&dormroomid: binds a known room to the signed-in user. */
    static Reply bindDorm(Request request) {
        String dorm = request.query.get("dormcampusid") + "-" + request.query.get("dormbuildingid") + "-"
                + request.query.get("dormroomid");
        if (!tools.meters.containsKey(dorm)) return noRoom();
        tools.dorms.put(request.user, dorm);
        return Reply.json(Map.of("result", "success"));
    }

    private static Reply noRoom() {
        Map<String, String> error = new LinkedHashMap<String, String>();
        error.put("errorType", "power");
        error.put("errorCode", "40401");
        error.put("errorDescription", "没有该宿舍的记录");
        return Reply.json(error);
    }

    /**
     * ?start=yyyy-MM-dd HH:mm:ss&building=name: the building's rooms grouped by how many periods from the
     * current one on that weekday are free, most first; rooms with none left out. After the last period
     * every room is free: an empty reply.
     */
    static Reply classrooms(Request request) {
        LocalDateTime start = LocalDateTime.parse(request.query.get("start").replace(' ', 'T'));
        int period = 0;
        while (period < tools.periods.size()
                && !start.toLocalTime().isBefore(LocalTime.parse(tools.periods.get(period)).plusMinutes(45))) {
            period++;
        }
        if (period == tools.periods.size()) return Reply.ok("");
        int weekday = start.getDayOfWeek().getValue() % 7;
        TreeMap<Integer, List<Classroom>> groups = new TreeMap<Integer, List<Classroom>>();
        for (Classroom room : tools.classrooms) {
            if (!room.building.equals(request.query.get("building"))) continue;
            String[] courses = room.week()[weekday].split(",", -1);
            int free = 0;
            while (period + free < courses.length && courses[period + free].trim().isEmpty()) free++;
            if (free > 0) groups.computeIfAbsent(free, n -> new ArrayList<Classroom>()).add(room);
        }
        List<Map<String, Object>> reply = new ArrayList<Map<String, Object>>();
        for (Map.Entry<Integer, List<Classroom>> group : groups.descendingMap().entrySet()) {
            Map<String, Object> free = new LinkedHashMap<String, Object>();
            free.put("freetime", group.getKey());
            free.put("classrooms", group.getValue());
            reply.add(free);
        }
        return Reply.json(reply);
    }
}
