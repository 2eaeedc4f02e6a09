package com.adventnet.sd.pm.webclient.common.util;

import java.io.IOException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class WebUtil {

    /**
     * Returns the value of the named cookie of the request, or null.
     */
    public static String getCookieValue(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].getName().equals(name)) {
                    return cookies[i].getValue();
                }
            }
        }
        return null;
    }

    /**
     * Writes a script into the page that makes the browser keep the cookie for the whole site.
     */
    public static void setCookieValue(JspWriter out, String name, String value) throws IOException {
        value = String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3c");
        out.write("<script>document.cookie = \"" + name + "=" + value + "; path=/\";</script>\n");
    }

    public static boolean isAdminUser(HttpServletRequest request) {
        return request.isUserInRole("admin");
    }
}
