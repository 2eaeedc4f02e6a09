/*
 * Integration tests for the webapp. A class-level setup copies src/main/webapp into
 * target/test-webapp, points the copy's mail.properties at a free port and serves the copy from an
 * embedded Tomcat on another free port. A fresh GreenMail server runs around each test, so each
 * test starts with an empty inbox. Tests talk to the server over HTTP through open, read and post.
 * Password resets persist in the copied users.txt for the rest of the class, so tests read the
 * stored user back instead of assuming a password.
 */
package com.adventnet.sd.pm.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.Properties;
import java.util.Scanner;

import javax.mail.internet.MimeMessage;

import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Embedded;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Runs a copy of the webapp, with its own web.xml, in an embedded Tomcat 6 beside a GreenMail SMTP server.
 */
public class WebappTest {

    /**
     * Matches the stored user line; storedUser reads the whole file as that one line.
     */
    private static final String GOOD_PAIR = "j_USERNAME=admin&j_EMAIL=admin@security.example";

    /**
     * Relative to the working directory and never deleted, so files from an earlier run are
     * overwritten through REPLACE_EXISTING.
     */
    private static Path webapp = Paths.get("target", "test-webapp");
    private static int port;
    private static int smtpPort;
    private GreenMail mail;

    @BeforeClass
    public static void startTomcat() throws Exception {
        Path source = Paths.get("src", "main", "webapp");
        // Files.walk lists a directory before its contents, starting with source itself, so each
        // target folder exists before any file is copied into it.
        for (Iterator i = Files.walk(source).iterator(); i.hasNext();) {
            Path from = (Path) i.next();
            Path to = webapp.resolve(source.relativize(from).toString());
            // Files.copy makes each folder; one already there is kept
            if (!Files.isDirectory(to)) {
                Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        smtpPort = freePort();
        File settingsFile = webapp.resolve("WEB-INF/mail.properties").toFile();
        Properties settings = new Properties();
        InputStream in = new FileInputStream(settingsFile);
        settings.load(in);
        in.close();
        settings.setProperty("mail.smtp.port", String.valueOf(smtpPort));
        OutputStream out = new FileOutputStream(settingsFile);
        settings.store(out, null);
        out.close();

        // freePort closes its probe socket, so Tomcat can bind the port it returns.
        port = freePort();
        Embedded tomcat = new Embedded();
        tomcat.setCatalinaBase(new File("target").getAbsolutePath());
        Engine engine = tomcat.createEngine();
        engine.setDefaultHost("localhost");
        Host host = tomcat.createHost("localhost", new File("target").getAbsolutePath());
        // An empty context path serves the copy at the root, so tests request /forgot.jsp and
        // /forgot directly.
        Context context = tomcat.createContext("", webapp.toAbsolutePath().toString());
        // Tomcat's conf/web.xml loads Jasper's JspServlet, which installs the JspFactory that the pages ask for
        Wrapper jsp = context.createWrapper();
        jsp.setName("jsp");
        jsp.setServletClass("org.apache.jasper.servlet.JspServlet");
        jsp.setLoadOnStartup(3);
        context.addChild(jsp);
        host.addChild(context);
        engine.addChild(host);
        tomcat.addEngine(engine);
        tomcat.addConnector(tomcat.createConnector("127.0.0.1", port, false));
        tomcat.start();
    }

    @Before
    public void startMail() {
        // A new server per test discards mail received in earlier tests, which the
        // received-message counts rely on.
        mail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", "smtp"));
        mail.start();
    }

    @After
    public void stopMail() {
        mail.stop();
    }

    @Test
    public void forgotPageShowsFormWithSkin() throws Exception {
        // With no cookie, the page uses the blue skin and writes a script that stores it in a
        // cookie.
        String page = read(open("/forgot.jsp", null));
        assertTrue(page.contains("<title>Security</title>"));
        assertTrue(page.contains("action=\"/forgot\" target=\"fpframe\""));
        assertTrue(page.contains("href=\"/styles/blue.css\""));
        assertTrue(page.contains("document.cookie = \"selectedskin=blue; path=/\""));

        // When the request already carries the skin cookie, no cookie script is written.
        HttpURLConnection chosen = open("/forgot.jsp", "selectedskin=green");
        page = read(chosen);
        assertTrue(page.contains("href=\"/styles/green.css\""));
        assertFalse(page.contains("document.cookie"));

        // without the cookie, the session keeps the skin
        String session = chosen.getHeaderField("Set-Cookie").split(";")[0];
        assertTrue(read(open("/forgot.jsp", session)).contains("href=\"/styles/green.css\""));

        // a skin's name is printed as text, in the stylesheet link and in the cookie script
        HttpURLConnection quoted = open("/forgot.jsp", "selectedskin=\"dark \\\"blue\\\"\"");
        assertTrue(read(quoted).contains("href=\"/styles/dark &#034;blue&#034;.css\""));
        // This request sends only the session cookie, so the page writes the cookie script from
        // the session's skin, with the quotes backslash-escaped for the JavaScript string.
        session = quoted.getHeaderField("Set-Cookie").split(";")[0];
        assertTrue(read(open("/forgot.jsp", session)).contains("\"selectedskin=dark \\\"blue\\\"; path=/\""));
    }

    @Test
    public void emptyStorePageNamesTheStore() throws Exception {
        String patches = read(open("/store?colName=PATCHNAME", null));
        assertTrue(patches.contains("Patches Stored in Server"));
        assertTrue(patches.contains("No Patches are available in the store."));
        assertTrue(patches.contains("src=\"images/blue/spacer.gif\""));

        // The '&' in this skin name must come out as &amp; in both the stylesheet link and the
        // image source.
        String servicePacks = read(open("/store?colName=SERVICEPACKNAME", "selectedskin=black&white"));
        assertTrue(servicePacks.contains("Service Packs Stored in Server"));
        assertTrue(servicePacks.contains("No Service Packs are available in the store."));
        assertTrue(servicePacks.contains("href=\"/styles/black&amp;white.css\""));
        assertTrue(servicePacks.contains("src=\"../images/black&amp;white/spacer.gif\""));
    }

    @Test
    public void forgotRequestMailsAndStoresNewPassword() throws Exception {
        // post returns only the text between the script tags, so the whole flag statement is
        // compared.
        assertEquals("parent.mailConfigError = false; parent.ForgotPasswordResult = true;", post(GOOD_PAIR));
        MimeMessage[] received = mail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("admin@security.example", received[0].getAllRecipients()[0].toString());
        // The third field is the new password; the mail body ends with a space followed by that
        // same password.
        String password = storedUser().split(",")[2];
        assertTrue(GreenMailUtil.getBody(received[0]).endsWith(" " + password));
    }

    @Test
    public void forgotRequestRefusesUnknownPairs() throws Exception {
        String before = storedUser();
        String refused = "parent.mailConfigError = false; parent.ForgotPasswordResult = false;";
        assertEquals(refused, post("j_USERNAME=admin&j_EMAIL=other@security.example"));
        assertEquals(refused, post("j_USERNAME=nobody&j_EMAIL=admin@security.example"));
        assertEquals(0, mail.getReceivedMessages().length);
        assertEquals(before, storedUser());
    }

    @Test
    public void forgotRequestReportsMailServerDown() throws Exception {
        String before = storedUser();
        // With the SMTP server down, Transport.send fails, so the servlet reports mailConfigError
        // and keeps the old password.
        mail.stop();
        assertEquals("parent.mailConfigError = true; parent.ForgotPasswordResult = false;", post(GOOD_PAIR));
        assertEquals(before, storedUser());
    }

    private static String storedUser() throws IOException {
        // ISO-8859-1 maps each byte to one char; trim drops the newline that writeLines appends.
        return new String(Files.readAllBytes(webapp.resolve("WEB-INF/users.txt")), "ISO-8859-1").trim();
    }

    private static String post(String form) throws IOException {
        HttpURLConnection connection = open("/forgot", null);
        // Writing a body makes HttpURLConnection send a POST, with the form-urlencoded content
        // type as its default.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("ISO-8859-1"));
        String page = read(connection);
        return page.substring(page.indexOf("<script>") + 8, page.indexOf("</script>"));
    }

    private static HttpURLConnection open(String path, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // getResponseCode sends the request; any status other than 200 fails the test before the
        // body is read.
        assertEquals(200, connection.getResponseCode());
        // The \A delimiter matches only at the start of input, so next() returns the whole body,
        // and an empty body yields "".
        Scanner scanner = new Scanner(connection.getInputStream(), "ISO-8859-1").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int free = socket.getLocalPort();
        socket.close();
        return free;
    }
}
