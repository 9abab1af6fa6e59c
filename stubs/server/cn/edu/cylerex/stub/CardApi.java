// Stand-in for the portal's smart-card endpoints: the user's cards, a card's journal, the consumption analysis, the loss-report page and the card FAQ page.
package cn.edu.cylerex.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class CardApi {

    static class Card {
        String cardID;
        String name;
        String cardTypeName;
        double balance;
        boolean lossState;
        boolean freezeState;
        double excessiveBalance;
    }

    static class Journal {
        String commercialTenantName;
        String journalType;
        double tradingVolume;
        String tradingTime;
        /** the analysis field the entry counts under; none for top-ups */
        String category;
    }

    static class Faq {
        String q;
        String a;
    }

    static class Cards {
        /** student number -> the user's cards */
        Map<String, List<Card>> cards;
        /** card id -> journal entries */
        Map<String, List<Journal>> journals;
        String phone;
        List<Faq> faq;
    }

    /** The categories of the consumption analysis, in cents. */
    static final String[] CATEGORIES = {"service", "library", "hospital", "supermarket", "waterRoom", "bathroom",
            "breakfast", "lunch", "dinner", "otherMeals", "car", "others"};
    static final DateTimeFormatter RANGE = DateTimeFormatter.ofPattern("y-M-d'T'H:m");

    static Cards data;

    static void register() {
        data = PortalServer.seed("cards.json", Cards.class);
        PortalServer.signed("/oauth/rest/card/get", r -> Reply.json(cards(r.user)));
        PortalServer.signed("/oauth/rest/card/getjournallist", CardApi::journal);
        PortalServer.signed("/oauth/rest/analysis/consumption", CardApi::consumption);
        PortalServer.route("/reportcardlost", CardApi::reportLost);
        PortalServer.route("/ykt/qa/", CardApi::faq);
        FoundApi.register();
    }

    static List<Card> cards(String user) {
        return data.cards.getOrDefault(user, new ArrayList<Card>());
    }

    /** The user's card with this id, or null. */
    static Card card(String user, String cardId) {
        for (Card card : cards(user)) {
            if (card.cardID.equals(cardId)) return card;
        }
        return null;
    }

    /** cardid, count (default 5) and index = page from 1: the card's entries, newest first. */
    static Reply journal(Request r) {
        Card card = card(r.user, r.query.get("cardid"));
        if (card == null) return Reply.error(400, 20001, "no such card");
        int count = Integer.parseInt(r.query.getOrDefault("count", "5"));
        int index = Integer.parseInt(r.query.getOrDefault("index", "1"));
        if (count < 1 || index < 1) return Reply.error(400, 20002, "bad page");
        List<Journal> all = new ArrayList<Journal>(data.journals.getOrDefault(card.cardID, new ArrayList<Journal>()));
        all.sort(Comparator.comparing((Journal j) -> LocalDateTime.parse(j.tradingTime)).reversed());
        int from = Math.min((index - 1) * count, all.size());
        return Reply.json(all.subList(from, Math.min(from + count, all.size())));
    }

    /** cardid, consumptionstart and consumptionend ("2014-9-1T00:00"): the card's spending per category in cents, both days included. */
    static Reply consumption(Request r) {
        Card card = card(r.user, r.query.get("cardid"));
        if (card == null) return Reply.error(400, 20001, "no such card");
        LocalDate start, end;
        try {
            start = LocalDateTime.parse(r.query.get("consumptionstart"), RANGE).toLocalDate();
            end = LocalDateTime.parse(r.query.get("consumptionend"), RANGE).toLocalDate();
        } catch (RuntimeException e) {
            return Reply.error(400, 20003, "bad date");
        }
        Map<String, Double> sums = new LinkedHashMap<String, Double>();
        for (String category : CATEGORIES) sums.put(category, 0.0);
        for (Journal j : data.journals.getOrDefault(card.cardID, new ArrayList<Journal>())) {
            LocalDate day = LocalDateTime.parse(j.tradingTime).toLocalDate();
            if (j.category != null && !day.isBefore(start) && !day.isAfter(end)) {
                sums.put(j.category, sums.get(j.category) + j.tradingVolume);
            }
        }
        Map<String, String> body = new LinkedHashMap<String, String>();
        body.put("userID", r.user);
        body.put("censusDate", end.toString());
        for (Map.Entry<String, Double> sum : sums.entrySet()) {
            body.put(sum.getKey(), String.valueOf(Math.round(sum.getValue() * 100)));
        }
        return Reply.json(body);
    }

    /**
     * tokenid and userid: the user's cards, each not yet lost with a form that reports it lost (POST cardid);
     * a token that is not the user's is sent to the portal's login page.
     */
    static Reply reportLost(Request r) {
        String user = r.query.get("userid");
        if (user == null || !user.equals(PortalServer.tokenUser(r.query.get("tokenid")))) {
            return Reply.redirect(r.base() + "login_custom.jsp?userip=");
        }
        StringBuilder html = new StringBuilder("<html><body><h3>一卡通挂失</h3>");
        if ("POST".equals(r.method)) {
            Card card = card(user, r.query.get("cardid"));
            if (card == null) return Reply.error(400, 20001, "no such card");
            card.lossState = true;
            html.append("<p>卡号 ").append(card.cardID).append(" 已挂失</p>");
        }
        for (Card card : cards(user)) {
            html.append("<p>").append(card.cardTypeName).append(" ").append(card.cardID).append(" ");
            if (card.lossState) {
                html.append("(已挂失)</p>");
            } else {
                html.append("</p><form method=\"post\" action=\"reportcardlost?tokenid=").append(r.query.get("tokenid"))
                        .append("&userid=").append(user).append("\"><input type=\"hidden\" name=\"cardid\" value=\"")
                        .append(card.cardID).append("\"><input type=\"submit\" value=\"挂失\"></form>");
            }
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    /** /ykt/qa/<app version>: the questions and the service centre's number. */
    static Reply faq(Request r) {
        String version = r.path.substring("/ykt/qa/".length());
        StringBuilder html = new StringBuilder("<html><body><h3>常见问题</h3>");
        for (Faq faq : data.faq) {
            html.append("<h4>").append(faq.q).append("</h4><p>").append(faq.a).append("</p>");
        }
        html.append("<p>服务电话: <a href=\"tel:").append(data.phone).append("\">").append(data.phone).append("</a></p>");
        return Reply.html(html.append("<p>客户端版本 ").append(version).append("</p></body></html>").toString());
    }
}
