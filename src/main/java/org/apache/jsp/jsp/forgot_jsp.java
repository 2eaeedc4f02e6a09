/*
 * Renders the forgot-password popup: a form for username and email that posts to the context's
 * /forgot path into a hidden iframe, plus hidden panels for success, failure and a mail
 * configuration error. The service method first resolves the skin into session and cookie, then
 * writes the page and fills the title through writeProductName, which uses a pooled Struts message
 * tag. Each time the iframe loads, client script reads result flags from the parent window and
 * shows one panel. Throwables other than SkipPageException clear unsent output and go to the page
 * context's error handling.
 */
package org.apache.jsp.jsp;

import com.adventnet.sd.pm.webclient.common.util.WebUtil;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class forgot_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Only the common include fragment is listed; getDependants returns this shared list so the
     * container can check it for changes.
     */
    private static Vector jspxDependants = new Vector(1);
    /**
     * Pool of Struts MessageTag handlers for writeProductName; it is built in _jspInit and
     * released in _jspDestroy.
     */
    private TagHandlerPool messageKeyNoBodyPool;

    static {
        jspxDependants.add("/jspf/commonIncludes.jspf");
    }

    public List getDependants() {
        return jspxDependants;
    }

    /**
     * Runs once before any request; writeProductName fails if the pool was never created.
     */
    public void _jspInit() {
        messageKeyNoBodyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Gives the pooled handlers back when the servlet is taken out of service.
     */
    public void _jspDestroy() {
        messageKeyNoBodyPool.release();
    }

    /**
     * Writes the whole popup in one pass; the skin must be stored before the stylesheet link that
     * reads it back from the session.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        javax.servlet.jsp.PageContext _jspx_page_context = null;


        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html");
            // No error page URL, session required, 8192-byte autoflush buffer, the same settings
            // the catch block relies on when it clears the buffer.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("\n<!--DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"-->\n\n\n\n");
            out.write("\n\n\n\n\n<script>\nwindow.focus();\n</script>\n\n");

  // Skin comes from the cookie, else the session, else the default init parameter
  String curSkin = WebUtil.getCookieValue(request, "selectedskin");
  if (curSkin == null) {
     curSkin = (String) session.getAttribute("selectedskin");
     if (curSkin == null) {
        curSkin = session.getServletContext().getInitParameter("default_skin");
     }
     // When the cookie was missing, the resolved skin is saved to session and cookie so the next
     // request finds it at the first step.
     session.setAttribute("selectedskin", curSkin);
     WebUtil.setCookieValue(out, "selectedskin", curSkin);
  }
  // Covers a skin that came from the cookie while the session has none yet, so the session lookup
  // below still finds a value.
  if (session.getAttribute("selectedskin") == null) {
      session.setAttribute("selectedskin", curSkin);
  }
  request.setAttribute("isAdminUser", new Boolean(WebUtil.isAdminUser(request)));

            out.write("\n\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/logo32x32.ico\">\n<LINK href=\"/styles/");
            // The session skin is XML-escaped into the stylesheet href, e.g. "blue" gives
            // /styles/blue.css.
            out.print(org.apache.taglibs.standard.functions.Functions.escapeXml((String) session.getAttribute("selectedskin")));
            out.write(".css\" rel=\"stylesheet\" type=\"text/css\">\n");
            out.write(" \n\n<html>\n<head>\n<title>");
            // A true return means the message tag asked to skip the page, so nothing after the
            // title is written.
            if (writeProductName(_jspx_page_context))
                return;
            // displayMessage checks mailConfigError before ForgotPasswordResult, so a
            // configuration error wins and returns early. A true result shows the success panel
            // and hides the form; a false one shows the failure line and keeps the form visible
            // for another try.
            out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<script language=\"JavaScript1.2\" src=\"js/commonutil.js\" type=\"text/javascript\"></script>\n\n<script>\n\nfunction displayMessage() \n{\n    var configerror = parent[\"mailConfigError\"];\n    if(configerror != null)\n    {\n        if(configerror)\n        {\n            document.getElementById('mailconfigerror').className=\"unhide\";\n            document.getElementById('success').className=\"hide\";\n            document.getElementById('fpform').className=\"hide\";\n            document.getElementById('failure').className=\"hide\";\n\t    return;\n        }\n    }\n    \n    var result=parent[\"ForgotPasswordResult\"];\n    if (result != null) \n    {\n       if(result) \n       {\n          document.getElementById('success').className=\"unhide\";\n\t  document.getElementById('fpform').className=\"hide\";\n\t  document.getElementById('failure').className=\"hide\";\n          document.getElementById('mailconfigerror').className=\"hide\";\n       }\n       else\n       {                     \n");
            // validate cancels the submit with an alert when the username is empty. It passes the
            // email to emailvalidate, a function not defined in this page, and submits only if
            // both checks pass.
            out.write("          document.getElementById('failure').className=\"unhide\";\n          document.getElementById('mailconfigerror').className=\"hide\";\n\t  document.getElementById('success').className=\"hide\";\n       }\n    }\n    \n}   \n\nfunction validate()\n{ \n\n  if(document.forgotpwd.j_USERNAME.value.length == 0)\n  {\n    alert(\"Please Enter Username\");\n    document.forgotpwd.j_USERNAME.focus();\n    return false;\n  }\n  \n  if (emailvalidate(document.forgotpwd.j_EMAIL.value) == false)\n  {\n      return false;\n  }\n  return true;\n  \n}\n\n</script>\n</head>\n \n<body>\n<form  name=\"forgotpwd\" class=\"popupbdr1\" method=\"post\" action=\"");
            // The action is built from the context path, e.g. "/app" gives "/app/forgot". Because
            // the target is fpframe, the reply loads in the hidden iframe and the popup stays in
            // place.
            out.print(request.getContextPath());
            out.write("/forgot\" target=\"fpframe\" onSubmit=\"return validate();\">        \n  <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" class=\"mainHeaderLine\">\n  <tr><td class=\"popupbg\">Forgot Password</td></tr>\n  </table>\n  \n       <div id=\"mailconfigerror\" class=\"hide\">\n            <br><br><br>\n            <table align=\"center\">\n                <tr><td align=\"right\">\n                <img src=\"./images/error.gif\"></td>\n                <td align=\"left\">\n                <span  class=\"trtextbold1\">Your Mail Server Configuration is Invalid.<br>Please contact <a href=\"mailto:support@helpdesk.example\"><span class=\"smalllink\"> support@helpdesk.example </span></a>to <br> Reset your password.</span>\n                </td></tr>\n            </table>\n            <br><br>\n            <table width=\"100%\">\n                <tr><td height=\"30\" align=\"right\" nowrap class=\"tabendbg1\"><input type=\"button\" value=\"OK\" onClick=\"window.close()\" style=\"width:80px\" class=\"lbtnborder\"/></td></tr>\n            </table>\n        </div>\n");
            out.write("        \n\n   <div id=\"success\" class=\"hide\">\n          <br><br><br>\n          <table align=\"center\">\n            <tr><td align=\"right\">\n          <img src=\"./images/success.gif\"></td>\n          <td align=\"left\">\n          <span  class=\"trtextbold1\">Your Request has been processed.<br>The New Password will be sent to your email address.</span>\n          </td></tr>\n          </table>\n          <br><br><br>\n          <table width=\"100%\">\n          <tr><td height=\"30\" align=\"right\" nowrap class=\"tabendbg1\"><input type=\"button\" value=\"OK\" onClick=\"window.close()\" style=\"width:80px\" class=\"lbtnborder\"/></td></tr>\n      </table>\n  </div>\n   \n   <div  id=\"fpform\">\n  <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" class=\"greyBg\">\n   <tr><td valign=\"top\"><img src=\"./images/info_icon.gif\" align=\"absmiddle\"></td><td width=\"99%\" class=\"ltext\">Enter your <span class=\"textblue\">Username</span> and <span class=\"textblue\">Email Id</span> to reset your password. A new password will be generated and sent to your email address.</td></tr>\n");
            // The iframe starts at about:blank and runs displayMessage on every load. With neither
            // flag set, no panel changes, so the form stays as first drawn.
            out.write("  </table>\n     \n  <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" class=\"greyBg\">\n  <tr><td align='center' colspan=\"2\"><div id=\"failure\" class=\"hide\"><span class=\"errortable\">&nbsp;Request Failed! Please verify your Username / Email Id</span></div></td></tr>\n  <tr><td class=\"lbtextblack\" align=\"right\" nowrap>Username </td><td align=\"center\"><input type=\"text\" name=\"j_USERNAME\" class=\"txtBox\" size=\"30\"></td></tr>\n  <tr><td class=\"lbtextblack\" align=\"right\" nowrap>E-mail Id </td><td align=\"center\"><input type=\"text\" name=\"j_EMAIL\" class=\"txtBox\" size=\"30\"></td></tr>\n  <tr><td colspan=\"2\">&nbsp;</td></tr>\n  </table>\n   \n    <table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n  <tr>\n    <td align=\"right\" nowrap class=\"tabendbg1\">\n        <input type=\"submit\" value=\"Send\" style=\"width:80px\" class=\"lbtnborder\"/>\n        <input type=\"button\" value=\"Cancel\" onClick=\"window.close()\" style=\"width:80px\" class=\"lbtnborder\"/>\n    </td>\n  </tr>\n  </table>\n  </div>\n</form>\n      <iframe src=\"about:blank\" name=\"fpframe\" class=\"hide\" onLoad=\"displayMessage();\"></iframe>   \n");
            out.write("</body>\n</html>\n");
        } catch (Throwable t) {
            // SkipPageException is ignored; other throwables clear unsent output before error
            // handling.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Releases the page context on every exit, including the early return after the title.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
    
    /**
     * Writes the message for key common.product.name from the Struts message resources into the
     * title. Returns true when the tag ends with SKIP_PAGE, so _jspService stops.
     */
    private boolean writeProductName(PageContext _jspx_page_context)
        throws Throwable {

        javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) messageKeyNoBodyPool.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_0.setParent(null);
        _jspx_th_bean_message_0.setKey("common.product.name");
        _jspx_th_bean_message_0.doStartTag();
        if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        // The handler goes back to the pool only on the normal path; an aborted page leaves it
        // out.
        messageKeyNoBodyPool.reuse(_jspx_th_bean_message_0);
        return false;
    }
}
