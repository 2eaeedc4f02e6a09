/*
 * Renders an HTML page saying that the server-side store holds no patches or no service packs, and
 * picks the wording from the request attribute colName. _jspService first resolves the user's skin
 * into the session and sets isAdminUser on the request. This order matters because the pooled JSTL
 * out tags in the three spacer helpers read ${selectedskin}, and the AdminHref tag reads
 * ${isAdminUser}. Each helper borrows a handler from a pool built in _jspInit and returns true
 * when the tag asks to skip the page, which stops _jspService at once.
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

public final class emptystore_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Paths of the fragments included into this page, returned by getDependants so the JSP
     * container can tell when an included file has changed.
     */
    private static Vector jspxDependants = new Vector(2);
    /**
     * Pool of JSTL OutTag handlers shared by the three spacer helpers; it is created in _jspInit
     * and released in _jspDestroy, so it is null before init.
     */
    private TagHandlerPool outValueNoBodyPool;
    /**
     * Pool for the AdminHref tag used by writeAdminHref, with the same create-in-init,
     * release-in-destroy lifecycle as outValueNoBodyPool.
     */
    private TagHandlerPool adminHrefPool;

    static {
        jspxDependants.add("/jspf/commonIncludes.jspf");
        jspxDependants.add("/jsp/../jspf/nodata.jspf");
    }

    /**
     * Returns the shared static list itself, so every caller sees the same two entries.
     */
    public List getDependants() {
        return jspxDependants;
    }

    /**
     * Runs once before any request; both pools must exist before _jspService calls the tag
     * helpers.
     */
    public void _jspInit() {
        outValueNoBodyPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        adminHrefPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Hands pooled handlers back when the servlet is taken out of service; no request may use the
     * pools after this.
     */
    public void _jspDestroy() {
        outValueNoBodyPool.release();
        adminHrefPool.release();
    }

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
            // No error page URL, session required, 8192-byte buffer with autoflush; the buffer is
            // what lets the catch block throw away output not yet sent.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("<!--$Id: emptystore.jsp,v 1.1 2005/11/28 13:54:58 devuser Exp $-->\n\n\n\n\n\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n");
            out.write("\n\n\n\n\n<script>\nwindow.focus();\n</script>\n\n");

  // Skin comes from the cookie, else the session, else the default init parameter
  String curSkin = WebUtil.getCookieValue(request, "selectedskin");
  if (curSkin == null) {
     curSkin = (String) session.getAttribute("selectedskin");
     if (curSkin == null) {
        curSkin = session.getServletContext().getInitParameter("default_skin");
     }
     // Only when the cookie was missing is the resolved skin written back to both session and
     // cookie, so the next request finds it at the first step.
     session.setAttribute("selectedskin", curSkin);
     WebUtil.setCookieValue(out, "selectedskin", curSkin);
  }
  // Covers a cookie that supplied the skin while this session has no attribute yet; without it the
  // ${selectedskin} lookups below would find nothing.
  if (session.getAttribute("selectedskin") == null) {
      session.setAttribute("selectedskin", curSkin);
  }
  // Stored as a request attribute so the AdminHref tag's ${isAdminUser} expression can resolve it.
  request.setAttribute("isAdminUser", new Boolean(WebUtil.isAdminUser(request)));

            out.write("\n\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/logo32x32.ico\">\n<LINK href=\"/styles/");
            // The session skin is XML-escaped before going into the stylesheet href, e.g. a skin
            // "blue" yields /styles/blue.css.
            out.print(org.apache.taglibs.standard.functions.Functions.escapeXml((String) session.getAttribute("selectedskin")));
            out.write(".css\" rel=\"stylesheet\" type=\"text/css\">\n");
            out.write("\n<script language=\"JavaScript1.2\" src=\"js/commonutil.js\" type=\"text/javascript\"></script>\n</head>\n\n<body bgcolor=\"#FFFFFF\" text=\"#000000\" leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
 // Only the exact, case-sensitive value "PATCHNAME" selects the patch texts; any other value,
 // "patchname" included, selects the service-pack texts.
 String storeName = (String)request.getAttribute("colName"); 
   	String headerStr = null;
	String infoStr = null;

	if (storeName.equals("PATCHNAME")) {
		headerStr = "Patches Stored in Server";
		infoStr = "No Patches are available in the store.";
	} else {
		headerStr = "Service Packs Stored in Server";
		infoStr = "No Service Packs are available in the store.";
	}

            out.write("\n<!-- table for top header begins -->\n<Form>\n  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\" class=\"headingunderline\">\n    <tr> \n      <td height=\"1\" colpsan=\"3\"><img src=\"");
            // A true return means the tag asked to skip the rest of the page, so nothing more is
            // written; the finally block still releases the page context.
            if (printHeaderSpacer(_jspx_page_context)) {
                return;
            }
            out.write("\" width=\"1\" height=\"3\"></td>\n    </tr>\n    <tr>\n      <td width=\"24\"><img src=\"images/biconpatchstore.gif\" width=\"24\" height=\"24\"> </td><td align=\"left\" class=\"topheadingtext\">");
            out.print(headerStr);
            out.write("</td>\n   \n          <td align=\"right\" width=\"65%\"> \n        <table border=\"0\" cellspacing=\"2\" cellpadding=\"0\">\n          <tr> \n            <td>&nbsp;</td>\n          </tr>\n        </table>\n      </td>\n    </tr>\n\n    \n        </table>\n        <!-- table for search and filter ends -->\n\n          <!-- table for top header ends -->\n\t  <br>\n\t  <br>\n\t  <br>\n\t  \n\t  ");

	// These feed the included no-data markup: hrefKey becomes the loadlink() target and also gates
	// the admin link, and linktext is printed beside it.
	String linktext = "";
	String hrefKey = null;

            out.write("\n\t  ");
            out.write("<!-- Generic file to display no data information -->\n<!--$Id: nodata.jspf,v 1.6 2005/07/26 11:47:10 devuser Exp $-->\n<script language=\"javascript\">\nfunction loadlink()\n{\n\t\t\nlocation.href='");
            out.print(hrefKey);
            out.write("';\n}\n</script>\n");

String infoWidth = "50%";

// A caller can size the info box by setting request attribute infoWidth, e.g. "80%" gives table
// width="80%"; without it the width is 50%.
if (request.getAttribute("infoWidth") != null) {
  infoWidth = (String) request.getAttribute("infoWidth");
}
 

            out.write("\n<table width=\"");
            out.print(infoWidth);
            out.write("\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n     <tr>\n     <td width=\"7\"><img src=\"images/info_left.gif\" width=\"7\" height=\"7\"></td>\n\t<td class=\"infotop\"><img src=\"");
            if (printInfoTopSpacer(_jspx_page_context)) {
                return;
            }
            out.write("\" width=\"1\" height=\"1\"></td>\n\t<td width=\"7\"><img src=\"images/info_right.gif\" width=\"7\" height=\"7\"></td>\n\t </tr>\n\n<tr>\n\t <td class=\"infoleft\">&nbsp;</td>\n\t <td class=\"infobg\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n\t <tr>\n\t \t<td width=\"80\" align=\"center\"><img src=\"./images/info_icon.gif\" width=\"56\" border=\"0\" height=\"47\"></td>\n\t\t<td><span class=\"trtext4\">\n\n\t    \t\t\t");
            out.print(infoStr);
            out.write(" </span><br>\n\t\t\t\t");
            // The admin link and its text are written only when hrefKey is non-null.
            if (hrefKey != null) {
            out.write("\n    ");
            if (writeAdminHref(_jspx_page_context))
                return;
            out.write("<span class=\"trtext4\">  ");
            out.print(linktext);
            out.write("</span>\n   \t\t\t\t");
            }
            out.write("\n\n    </td>\n\t</tr>\n\t</table>\n\t</td>\n\t<td class=\"inforight\">&nbsp;</td>\n</tr>\n\n<tr>\n  <td><img src=\"images/info_bottomleft.gif\" width=\"7\" height=\"7\"></td>\n   <td class=\"infobottom\"><img src=\"");
            if (printInfoBottomSpacer(_jspx_page_context)) {
                return;
            }
            out.write("\" width=\"1\" height=\"1\"></td>\n   <td><img src=\"images/info_bottomright.gif\" width=\"7\" height=\"7\"></td>\n</tr>\n\n</table>\n");
            out.write("\n\t  \n\n    <p>&nbsp;</p>\n\n</body>\n\n</html>\n");
        } catch (Throwable t) {
            // SkipPageException is a normal stop and is ignored. Other throwables first clear any
            // unsent output, so error handling does not start after half a page.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit path, including the early returns, and gives the page context
            // back to the factory.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
    
    /**
     * Writes the header spacer path through a pooled out tag. ${selectedskin} is resolved across
     * the scopes and finds the session attribute set in _jspService, e.g. skin "blue" gives
     * ../images/blue/spacer.gif.
     */
    private boolean printHeaderSpacer(PageContext _jspx_page_context)
        throws Throwable {

        javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
        org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) outValueNoBodyPool.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_0.setPageContext(_jspx_page_context);
        _jspx_th_c_out_0.setParent(null);
        _jspx_th_c_out_0.setValue("../images/${selectedskin}/spacer.gif");
        _jspx_th_c_out_0.doStartTag();
        // On SKIP_PAGE the handler is not given back to the pool; only the normal path calls
        // reuse.
        if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        outValueNoBodyPool.reuse(_jspx_th_c_out_0);
        return false;
    }
    
    /**
     * Same steps as printHeaderSpacer, but with a path without the leading "../", used for the top
     * edge of the info box.
     */
    private boolean printInfoTopSpacer(PageContext _jspx_page_context)
        throws Throwable {

        javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
        org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_1 = (org.apache.taglibs.standard.tag.el.core.OutTag) outValueNoBodyPool.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_1.setPageContext(_jspx_page_context);
        _jspx_th_c_out_1.setParent(null);
        _jspx_th_c_out_1.setValue("images/${selectedskin}/spacer.gif");
        _jspx_th_c_out_1.doStartTag();
        if (_jspx_th_c_out_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        outValueNoBodyPool.reuse(_jspx_th_c_out_1);
        return false;
    }
    
    /**
     * Writes a "Click here" link through the AdminHref tag, passing the ${isAdminUser} flag, an
     * href that calls the page's loadlink() script and two style classes. Returns true when the
     * tag ends with SKIP_PAGE.
     */
    private boolean writeAdminHref(PageContext _jspx_page_context)
        throws Throwable {

        javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        com.adventnet.sd.pm.tags.AdminHref _jspx_th_sd_adminhref_0 = (com.adventnet.sd.pm.tags.AdminHref) adminHrefPool.get(com.adventnet.sd.pm.tags.AdminHref.class);
        _jspx_th_sd_adminhref_0.setPageContext(_jspx_page_context);
        _jspx_th_sd_adminhref_0.setParent(null);
        _jspx_th_sd_adminhref_0.setAdmin("${isAdminUser}");
        _jspx_th_sd_adminhref_0.setHref("javascript:loadlink();");
        _jspx_th_sd_adminhref_0.setStyleClass("txtlinkcolor");
        _jspx_th_sd_adminhref_0.setNastyleClass("disablelink");
        int _jspx_eval_sd_adminhref_0 = _jspx_th_sd_adminhref_0.doStartTag();
        // SKIP_BODY leaves the body out; EVAL_BODY_INCLUDE writes it straight to the current
        // writer; any other start result buffers it in a pushed BodyContent the tag receives
        // before doInitBody.
        if (_jspx_eval_sd_adminhref_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_sd_adminhref_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_sd_adminhref_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                _jspx_th_sd_adminhref_0.doInitBody();
            }
            // The body text is written again as long as doAfterBody returns EVAL_BODY_AGAIN.
            do {
                out.write("\n   Click here");
                int evalDoAfterBody = _jspx_th_sd_adminhref_0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            // popBody must pair with the earlier pushBody to restore the page writer; otherwise
            // later output would go into the tag's buffer.
            if (_jspx_eval_sd_adminhref_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_sd_adminhref_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        adminHrefPool.reuse(_jspx_th_sd_adminhref_0);
        return false;
    }
    
    /**
     * Same steps as printInfoTopSpacer, writing the spacer path for the bottom edge of the info
     * box.
     */
    private boolean printInfoBottomSpacer(PageContext _jspx_page_context)
        throws Throwable {

        javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
        org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_2 = (org.apache.taglibs.standard.tag.el.core.OutTag) outValueNoBodyPool.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
        _jspx_th_c_out_2.setPageContext(_jspx_page_context);
        _jspx_th_c_out_2.setParent(null);
        _jspx_th_c_out_2.setValue("images/${selectedskin}/spacer.gif");
        _jspx_th_c_out_2.doStartTag();
        if (_jspx_th_c_out_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        outValueNoBodyPool.reuse(_jspx_th_c_out_2);
        return false;
    }
}
