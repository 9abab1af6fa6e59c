// Stand-in for the portal's accounts: access tokens, the token check, the first-login (bind mail) and password pages.
package cn.edu.cylerex.stub;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.edu.cylerex.stub.PortalServer.Reply;
import cn.edu.cylerex.stub.PortalServer.Request;

public class AccountApi {

    public static class User {
        public String number;
        public String password;
        public String name;
        /** Empty while the mail is not bound. */
        public String mail;
    }

    static List<User> users;

    static void register() {
        users = PortalServer.seed("users.json", new TypeToken<List<User>>() {}.getType());
        PortalServer.route("/oauth/access_token", AccountApi::accessToken);
        PortalServer.signed("/oauth/rest/user/checktoken", AccountApi::checkToken);
        PortalServer.route("/firstlogin", AccountApi::firstLogin);
        PortalServer.route("/forgetpassword", AccountApi::forgetPassword);
    }

    /** The seed user with this student number, or null. */
    public static User user(String number) {
        for (User user : users) {
            if (user.number.equals(number)) return user;
        }
        return null;
    }

    /** XAuth: the signed student number and password get a token, as "oauth_token=…&oauth_token_secret=…&user_id=…". */
    static Reply accessToken(Request request) {
        Map<String, String> auth = PortalServer.authorization(request.header("Authorization"), "XAuth");
        if (auth == null || !PortalServer.sign(auth.get("x_auth_username"), auth.get("x_auth_password"),
                auth.get("oauth_nonce")).equals(auth.get("oauth_signature"))) {
            return Reply.error(401, 10001, "signature mismatch");
        }
        User user = user(auth.get("x_auth_username"));
        if (user == null || !user.password.equals(auth.get("x_auth_password"))) {
            return Reply.error(401, 12103, "wrong user name or password");
        }
        if (user.mail.isEmpty()) {
            return Reply.error(401, 12104, "mail not bound");
        }
        String[] token = PortalServer.issueToken(user.number);
        return Reply.ok("oauth_token=" + token[0] + "&oauth_token_secret=" + token[1] + "&user_id=" + user.number);
    }

    static Reply checkToken(Request request) {
        User user = user(request.user);
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("user_id", user.number);
        info.put("name", user.name);
        return Reply.json(info);
    }

    /** Pages opened with RequestHelper's query (nonce=…&sign=…) answer only a matching sign. */
    private static boolean signedPage(Request request) {
        String nonce = request.query.get("nonce");
        return nonce != null && PortalServer.sign(nonce).equals(request.query.get("sign"));
    }

    /**
     * GET: the bind-mail page (the browser fills in the number and password through setFirstLoginUserInfo);
     * POST: binds the mail and moves the page to the callback address.
     */
    static Reply firstLogin(Request request) {
        if (request.method.equals("POST")) {
            User user = user(request.query.get("number"));
            String mail = request.query.get("mail");
            if (user == null || !user.password.equals(request.query.get("password")) || mail == null || !mail.contains("@")) {
                return Reply.html("<html><body><p>学号、密码或邮箱不正确</p></body></html>");
            }
            user.mail = mail;
            return Reply.redirect(request.base() + request.query.get("callback"));
        }
        if (!signedPage(request)) return Reply.error(400, 10001, "signature mismatch");
        return Reply.html("<html><body><h3>绑定邮箱</h3><form method=\"post\" action=\"firstlogin?callback="
                + request.query.get("callback") + "\"><input type=\"hidden\" name=\"number\"><input type=\"hidden\" name=\"password\">"
                + "邮箱 <input name=\"mail\"> <input type=\"submit\" value=\"绑定\"></form><script>"
                + "function setFirstLoginUserInfo(n, p) { document.forms[0].number.value = n; document.forms[0].password.value = p; }"
                + "</script></body></html>");
    }

    /** GET: the password page; POST: a student number with its bound mail sets a new password and moves the page to "aabbcc". */
    static Reply forgetPassword(Request request) {
        if (request.method.equals("POST")) {
            User user = user(request.query.get("number"));
            String password = request.query.get("password");
            if (user == null || user.mail.isEmpty() || !user.mail.equals(request.query.get("mail"))
                    || password == null || password.isEmpty()) {
                return Reply.html("<html><body><p>学号与绑定邮箱不符</p></body></html>");
            }
            user.password = password;
            return Reply.redirect(request.base() + "aabbcc");
        }
        if (!signedPage(request)) return Reply.error(400, 10001, "signature mismatch");
        return Reply.html("<html><body><h3>密码找回</h3><form method=\"post\" action=\"forgetpassword\">"
                + "学号 <input name=\"number\"> 绑定邮箱 <input name=\"mail\"> 新密码 <input name=\"password\" type=\"password\">"
                + " <input type=\"submit\" value=\"提交\"></form></body></html>");
    }
}
