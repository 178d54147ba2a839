// Stand-in for the VMAX ad SDK's ad error table (an ad service that can't be had), shaped like VmaxRequestError.
package com.dorvero.android.ads.exception;

import java.util.HashMap;

public class VmaxAdError {

    private static final String[][] errorTable = {
            { "1001", "No Fill" },
            { "1008", "Ad request failed" },
            { "1012", "Unknown error" }
    };

    private static HashMap<String, VmaxAdError> errorList;

    private String errorDescription;
    private String errorCode;
    private String errorTitle;

    public static HashMap<String, VmaxAdError> getErrorList() {
        if (errorList == null) {
            errorList = new HashMap<String, VmaxAdError>();
            for (String[] row : errorTable) {
                VmaxAdError error = new VmaxAdError();
                error.errorCode = row[0];
                error.errorTitle = row[1];
                errorList.put(row[0], error);
            }
        }
        return errorList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
