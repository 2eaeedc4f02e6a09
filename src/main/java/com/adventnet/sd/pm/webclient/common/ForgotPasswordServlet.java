/*
 * Handles a posted username and e-mail. It reads every line of the users file and takes the first
 * line whose three fields match. It mails a fresh random password to that line's address and, only
 * after the send succeeds, rewrites the whole file with the new password in that line. The outcome
 * goes back as two boolean flags that a script sets on the parent window. doPost is synchronized
 * so that two requests on this servlet cannot interleave their read and rewrite of the file.
 */
package com.adventnet.sd.pm.webclient.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Resets the password of the user whose username and e-mail are posted by the Forgot Password page,
 * mails the new one and tells the page's parent window the outcome.
 * Users are the lines "username,email,password" of WEB-INF/users.txt; mail settings are in WEB-INF/mail.properties.
 */
public class ForgotPasswordServlet extends HttpServlet {

    /**
     * 57 characters with I, O, l, 0 and 1 left out; each password takes 8 of them, giving 57^8
     * possible passwords.
     */
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

    private SecureRandom random = new SecureRandom();

    protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        String userName = request.getParameter("j_USERNAME");
        String email = request.getParameter("j_EMAIL");
        File usersFile = new File(getServletContext().getRealPath("/WEB-INF/users.txt"));
        List lines = readLines(usersFile);
        boolean result = false;
        boolean mailConfigError = false;
        for (int i = 0; i < lines.size(); i++) {
            String[] user = ((String) lines.get(i)).split(",");
            // split drops trailing empty fields, so a line such as "u,e," has length 2 and is
            // skipped. The username must match exactly, while the e-mail may differ in case.
            if (user.length == 3 && user[0].equals(userName) && user[1].equalsIgnoreCase(email)) {
                String password = newPassword();
                try {
                    // Mailing comes before the file write, so a failed send leaves the old
                    // password in place and reports mailConfigError instead of result.
                    sendPassword(user[1], password);
                } catch (MessagingException e) {
                    log("The new password could not be mailed", e);
                    mailConfigError = true;
                    break;
                }
                // Only the password field changes; the address kept is the stored one, not the
                // posted spelling.
                lines.set(i, user[0] + "," + user[1] + "," + password);
                writeLines(usersFile, lines);
                result = true;
                break;
            }
        }
        response.setContentType("text/html");
        response.getWriter().write("<html><body><script>parent.mailConfigError = " + mailConfigError
            + "; parent.ForgotPasswordResult = " + result + ";</script></body></html>");
    }

    private String newPassword() {
        StringBuffer password = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            password.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return password.toString();
    }

    private void sendPassword(String email, String password) throws MessagingException, IOException {
        Properties settings = new Properties();
        InputStream in = getServletContext().getResourceAsStream("/WEB-INF/mail.properties");
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        MimeMessage message = new MimeMessage(Session.getInstance(settings));
        // setFrom() with no argument takes the sender from the session properties loaded from
        // mail.properties.
        message.setFrom();
        message.setRecipients(Message.RecipientType.TO, email);
        message.setSubject("Security: your new password");
        message.setText("Your new password is " + password);
        Transport.send(message);
    }

    /**
     * FileReader uses the platform charset, and readLine strips the line terminators, which
     * writeLines adds back as "\n".
     */
    private static List readLines(File file) throws IOException {
        List lines = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    private static void writeLines(File file, List lines) throws IOException {
        FileWriter writer = new FileWriter(file);
        try {
            for (int i = 0; i < lines.size(); i++) {
                writer.write(lines.get(i) + "\n");
            }
        } finally {
            writer.close();
        }
    }
}
