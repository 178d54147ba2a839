package com.calmetra.wmc.report.ui;

import com.galsavik.join.R;

/**
 * Report-a-problem screen of {@link ReportIssueActivity}: the description is handed to the
 * engine as a client report event.
 */
public class ReportIssueFragment extends SendFeedbackFragment {

    public static ReportIssueFragment newInstance() {
        return new ReportIssueFragment();
    }

    @Override
    protected int getTitle() {
        return R.string.report_issue_title;
    }

    @Override
    protected int getHint() {
        return R.string.report_issue_hint;
    }

    @Override
    protected void send(String message) {
        report("ReportIssue", message, "report_issue");
    }
}
