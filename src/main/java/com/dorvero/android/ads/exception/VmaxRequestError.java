/*
 * Defines request error codes with titles and, on the first request, builds a static map from each
 * code to an error object.
 */
package com.dorvero.android.ads.exception;

import java.util.HashMap;

public class VmaxRequestError {

    /**
     * Each row is {code, title}; getErrorList picks up any row added here.
     */
    private static String[][] errorTable = {
            { "2001", "Request not allowed" },
            { "2002", "Invalid Request arguments" }
    };

    private static HashMap<String, VmaxRequestError> errorList;

    private String errorDescription;
    private String errorCode;
    private String errorTitle;

    public static HashMap<String, VmaxRequestError> getErrorList() {

        // The map is built once and then reused. Entries get only a code and a title, so
        // getErrorDescription returns null for them; for example, get("2001") has the title
        // "Request not allowed".
        if (errorList == null) {

            errorList = new HashMap<String, VmaxRequestError>();
            for (int i = 0; i < errorTable.length; i++) {

                VmaxRequestError vmaxRequestError = new VmaxRequestError();
                vmaxRequestError.setErrorCode(errorTable[i][0]);
                vmaxRequestError.setErrorTitle(errorTable[i][1]);
                errorList.put(errorTable[i][0], vmaxRequestError);
            }
        }
        return errorList;
    }

    public String getErrorCode() {

        return errorCode;
    }

    public String getErrorDescription() {

        return errorDescription;
    }

    public String getErrorTitle() {

        return errorTitle;
    }

    public void setErrorCode(String errorCode) {

        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {

        this.errorDescription = errorDescription;
    }

    public void setErrorTitle(String errorTitle) {

        this.errorTitle = errorTitle;
    }
}
