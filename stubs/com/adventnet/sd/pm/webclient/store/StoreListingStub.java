/*
 * Stand-in for the store listing of the larger program, which is not part of this project:
 * it only forwards to the empty-store page with the request attribute colName taken from
 * the request parameter of that name (PATCHNAME for patches, anything else for service packs).
 */
package com.adventnet.sd.pm.webclient.store;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StoreListingStub extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        request.setAttribute("colName", request.getParameter("colName"));
        request.getRequestDispatcher("/jsp/emptystore.jsp").forward(request, response);
    }
}
