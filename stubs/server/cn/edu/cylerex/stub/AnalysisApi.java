// Stand-in for the portal's campus-data endpoints: members by home region and by gender, counted from the student records.
package cn.edu.cylerex.stub;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class AnalysisApi {

    static class Student {
        String grade;
        String college;
        String major;
        @SerializedName("class")
        String clazz;
        String gender;
        /** home region: city 1-17, 23/24/25/28/29 (parts of a city), 99 outside the province */
        int region;
    }

    static class City {
        int cityID;
        int total;

        City(int cityID, int total) {
            this.cityID = cityID;
            this.total = total;
        }
    }

    static List<Student> students;

    static void register() {
        students = PortalServer.seed("students.json", new TypeToken<List<Student>>() {}.getType());
        PortalServer.signed("/oauth/rest/analysis/regionchart", AnalysisApi::regionChart);
        PortalServer.signed("/oauth/rest/analysis/gender", AnalysisApi::gender);
    }

    /** [{"cityID":…,"total":…}] by region, ascending, for the grades, colleges, majors and classes the query lists. */
    static Reply regionChart(Request r) {
        Map<Integer, Integer> totals = new TreeMap<Integer, Integer>();
        for (Student s : members(r, "regiongradejson", "regioncollegejson", "regionmajorjson", "regionclassjson")) {
            totals.merge(s.region, 1, Integer::sum);
        }
        List<City> cities = new ArrayList<City>();
        for (Map.Entry<Integer, Integer> e : totals.entrySet()) {
            cities.add(new City(e.getKey(), e.getValue()));
        }
        return Reply.json(cities);
    }

    /** {"maleTotle":…,"femaleTotle":…} for the grades, colleges, majors and classes the query lists. */
    static Reply gender(Request r) {
        int male = 0, female = 0;
        for (Student s : members(r, "gendergradejson", "gendercollagejson", "gendermajorjson", "genderclassjson")) {
            if ("男".equals(s.gender)) male++;
            else female++;
        }
        Map<String, Integer> body = new LinkedHashMap<String, Integer>();
        body.put("maleTotle", male);
        body.put("femaleTotle", female);
        return Reply.json(body);
    }

    /** The students the four lists (e.g. ['2014']) name; an empty or missing list names all. */
    private static List<Student> members(Request r, String grades, String colleges, String majors, String classes) {
        List<String> g = list(r, grades), c = list(r, colleges), m = list(r, majors), k = list(r, classes);
        List<Student> found = new ArrayList<Student>();
        for (Student s : students) {
            if (named(g, s.grade) && named(c, s.college) && named(m, s.major) && named(k, s.clazz)) found.add(s);
        }
        return found;
    }

    private static List<String> list(Request r, String name) {
        return PortalServer.GSON.fromJson(r.query.get(name), new TypeToken<List<String>>() {}.getType());
    }

    private static boolean named(List<String> list, String value) {
        return list == null || list.isEmpty() || list.contains(value);
    }
}
