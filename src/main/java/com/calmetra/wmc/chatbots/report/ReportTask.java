/*
 * Sends a chatbot report in two chained callback steps. reportBot converts the reported service ID
 * to a URI, loads up to ten history entries of that chat and collects their history IDs. It then
 * maps the report type to a reason code and passes the URI, the reason and the IDs to
 * ChatbotAPI.reportBot. The status of that call decides which ActionCallback method runs.
 */
package com.calmetra.wmc.chatbots.report;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatbotAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.ReportObject;
import unnamed.UiLog;

/**
 * This class handles report of a given chatbot.
 */
final class ReportTask
{
    private ReportObject request;

    ReportTask( ReportObject request )
    {
        this.request = request;
    }

    void reportBot( @NonNull final ActionCallback callback )
    {
        // The URI is computed once and used for both the history load and the report.
        final URI botUri = ChatbotsConverter.getInstance().serviceIdToUri( request.getReported() );

        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        // Without a history API the method returns without calling the callback, so no dialog
        // follows.
        if ( historyApi == null )
        {
            UiLog.warnMessage( "ChatbotReportTask", "reportChatbot | HistoryAPI is null" );
            return;
        }

        historyApi.loadChat( result ->
        {
            // Each result item is cast to HistoryEntry, and only its history ID is sent with the
            // report.
            List messages = new ArrayList<>();
            for ( Object item : result )
            {
                HistoryEntry entry = ( HistoryEntry ) item;
                messages.add( entry.getHistoryId() );
            }

            // Report types 1 to 4 are passed on as they are, anything else is sent as 0
            int reason = 0;
            // For example, type 3 is sent as reason 3, while type 5 or -1 falls to the default and
            // stays 0.
            switch ( request.getType() )
            {
                case 1:
                    reason = 1;
                    break;
                case 2:
                    reason = 2;
                    break;
                case 3:
                    reason = 3;
                    break;
                case 4:
                    reason = 4;
                    break;
                default:
                    break;
            }

            ChatbotAPI chatbotApi = AccountApiProvider.getChatbotApi();
            // This check runs inside the history callback, so a missing ChatbotAPI also ends
            // without calling the callback.
            if ( chatbotApi == null )
            {
                UiLog.warnMessage( "ChatbotReportTask", "reportChatbot | ChatbotAPI is null" );
                return;
            }

            chatbotApi.reportBot( status ->
            {
                // Status 3 is the only result treated as a successful report
                if ( status == 3 )
                {
                    // Status 3 calls onDecline and every other status calls onAccept, which
                    // ReportContactCallback maps to the block and error dialogs.
                    callback.onDecline();
                }
                else
                {
                    Log.w( "ChatbotReportTask", "onChatbotOperationFinished. Operation failed: " + status );
                    callback.onAccept();
                }
            }, botUri, reason, messages );
        }, botUri, buildHistoryFilter() );
    }

    private HistoryFilter buildHistoryFilter()
    {
        HistoryFilter filter = new HistoryFilter();
        // The filter uses the default capability types, a count of 10 and an offset of 0.
        filter.setTypes( CapabilityFlags.getDefaultFlags() );
        filter.setCount( 10L );
        filter.setOffset( 0L );

        return filter;
    }
}
