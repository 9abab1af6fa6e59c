// Stand-in for the campus site's splash service: the latest splash description (XML) and its image.
package cn.edu.cylerex.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class SplashApi {

    static class Splash {
        String android;
        String author;
        String showDateStart;
        String showDateEnd;
        String updateDate;
        String color;
    }

    static Splash splash;

    static void register() {
        splash = PortalServer.seed("splash.json", Splash.class);
        PortalServer.route("/splash/", SplashApi::handle);
    }

    static Reply handle(Request request) throws Exception {
        if (request.path.equals("/splash/lastest.xml")) {
            return new Reply(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><Splash>"
                    + "<Android>" + splash.android + "</Android><Author>" + splash.author + "</Author>"
                    + "<ShowDateStart>" + splash.showDateStart + "</ShowDateStart><ShowDateEnd>" + splash.showDateEnd
                    + "</ShowDateEnd><UpdateDate>" + splash.updateDate + "</UpdateDate></Splash>").getBytes("UTF-8"));
        }
        if (!request.path.equals("/" + splash.android)) return Reply.error(404, 10004, "no such image");
        // the image: the seed's colour with a lighter band
        BufferedImage image = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(splash.color));
        g.fillRect(0, 0, 480, 800);
        g.setColor(Color.decode(splash.color).brighter());
        g.fillRect(0, 560, 480, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
