// Stand-in for the portal's news endpoints: the news sites with their categories, a category's news by page, one article and its attached images.
package cn.edu.cylerex.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class NewsApi {

    static class Category {
        int categoryID;
        String categoryName;
    }

    static class Site {
        long siteID;
        String siteName;
        List<Category> categorysList;
    }

    static class Attachment {
        String reference;
        String sourceUrl;
    }

    static class News {
        String newsID;
        long site;
        int category;
        String title;
        String publishDate;
        String source;
        String editor;
        String content;
        List<Attachment> attachFiles;
    }

    static class Portal {
        List<Site> sites;
        List<News> news;
    }

    static final int PAGE = 20;
    static Portal portal;

    static void register() {
        portal = PortalServer.seed("news.json", Portal.class);
        PortalServer.route("/oauth/rest/news/getsitelist", r -> Reply.json(portal.sites));
        PortalServer.route("/oauth/rest/news/getlist", NewsApi::list);
        PortalServer.route("/oauth/rest/news/get", NewsApi::get);
        PortalServer.route("/news/files/", NewsApi::file);
    }

    /** site, category, index (from 1): that page of the category's news, newest first. */
    static Reply list(Request request) {
        long site = Long.parseLong(request.query.getOrDefault("site", "0"));
        int category = Integer.parseInt(request.query.getOrDefault("category", "0"));
        int index = Integer.parseInt(request.query.getOrDefault("index", "1"));
        List<News> found = new ArrayList<News>();
        for (News news : portal.news) {
            if (news.site == site && news.category == category) found.add(news);
        }
        found.sort(Comparator.comparing((News news) -> news.publishDate).reversed());
        List<Map<String, String>> page = new ArrayList<Map<String, String>>();
        for (int i = (index - 1) * PAGE; i >= 0 && i < Math.min(index * PAGE, found.size()); i++) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("newsID", found.get(i).newsID);
            row.put("title", found.get(i).title);
            row.put("publishDate", found.get(i).publishDate);
            page.add(row);
        }
        return Reply.json(page);
    }

    /** site, newsid: the article with its attachments. */
    static Reply get(Request request) {
        for (News news : portal.news) {
            if (String.valueOf(news.site).equals(request.query.get("site")) && news.newsID.equals(request.query.get("newsid"))) {
                return Reply.json(news);
            }
        }
        return Reply.error(400, 20401, "no such news");
    }

    /** An attached image: a small picture of its own colour. */
    static Reply file(Request request) throws Exception {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(request.path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
