/*
 * Renders the tag body at the end tag: an anchor to href with styleClass when the admin attribute
 * evaluates to true, and a span with nastyleClass otherwise. The setters receive the tag
 * attributes before doEndTag runs.
 */
package com.adventnet.sd.pm.tags;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Shows its body as a link to href for an admin, else as plain text.
 */
public class AdminHref extends BodyTagSupport {

    private String admin;
    private String href;
    private String styleClass;
    private String nastyleClass;

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setNastyleClass(String nastyleClass) {
        this.nastyleClass = nastyleClass;
    }

    public int doEndTag() throws JspException {
        // The admin attribute holds an expression, which the JSTL evaluator resolves against the
        // page context and coerces to Boolean.
        Boolean isAdmin = (Boolean) ExpressionEvaluatorManager.evaluate("admin", admin, Boolean.class, this, pageContext);
        // bodyContent is null when the body was never buffered, so an empty element is written in
        // that case.
        String body = bodyContent == null ? "" : bodyContent.getString();
        try {
            if (isAdmin.booleanValue()) {
                pageContext.getOut().write("<a href=\"" + href + "\" class=\"" + styleClass + "\">" + body + "</a>");
            } else {
                pageContext.getOut().write("<span class=\"" + nastyleClass + "\">" + body + "</span>");
            }
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
}
