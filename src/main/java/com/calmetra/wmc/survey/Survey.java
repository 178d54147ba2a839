/*
 * Builds an XML survey report that joins the user's answers to an ordered list of questions with
 * device and app attributes, then posts it to a server URL read from module settings. send opens
 * the root element with an encoded device id and calls addReportInfo, which writes the attribute
 * groups chosen by the survey_info setting. writeReport then appends each question, closes the
 * document and hands the string to sendReport. Synchronous groups are written inline, while call
 * and SMS counts arrive through history-loader callbacks. The shared pendingCount, changed under
 * the Survey instance lock, decides whether addReportInfo or the last callback finishes the
 * report.
 */
package com.calmetra.wmc.survey;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.dortatra.wcl.CallEntry;
import com.dortatra.wcl.Entry;
import com.dortatra.wcl.HistoryAPI;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.HistoryUtils;
import com.calmetra.wmc.utils.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlSerializer;

import unnamed.UiLog;

/**
 * Holds the questions and the number of asynchronous attributes still missing from the report
 * being built. Callbacks lock on this instance whenever they touch the shared serializer or that
 * number.
 */
public class Survey {

    /**
     * Used for string resources, the content resolver that supplies the device id, and the window
     * and telephony system services.
     */
    private Context context;
    /**
     * List order is report order; questions added through addQuestion carry a 1-based index
     * matching their position.
     */
    private ArrayList<SurveyBaseQuestion> questions;
    /**
     * Set by addReportInfo to the number of asynchronous groups and decremented once per callback;
     * the step that finds it at zero or below writes the report.
     */
    private Integer pendingCount;

    /**
     * Also the module name passed to getSettingValue for the server_url and survey_info settings.
     */
    private static final String TAG = "Survey";

    /**
     * Opened in send and closed in writeReport; every KEY_ constant below becomes an attribute on
     * this element.
     */
    private static final String ROOT_ELEMENT = "SurveyReport";
    private static final String OS_ANDROID = "Android";

    private static final String KEY_ID = "id";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_SDK_VERSION = "sdk_version";
    private static final String KEY_PHONE_BOARD = "phone_board";
    private static final String KEY_PHONE_BOOTLOADER = "phone_bootloader";
    private static final String KEY_PHONE_BRAND = "phone_brand";
    private static final String KEY_PHONE_CPU_ABI = "phone_cpu_abi";
    private static final String KEY_PHONE_CPU_ABI2 = "phone_cpu_abi2";
    private static final String KEY_PHONE_DEVICE = "phone_device";
    private static final String KEY_PHONE_DISPLAY = "phone_display";
    private static final String KEY_PHONE_DISPLAY_WIDTH = "phone_display_width";
    private static final String KEY_PHONE_DISPLAY_HEIGHT = "phone_display_height";
    private static final String KEY_PHONE_DISPLAY_DENSITY = "phone_display_density";
    private static final String KEY_PHONE_HARDWARE = "phone_hardware";
    private static final String KEY_PHONE_ID = "phone_id";
    private static final String KEY_PHONE_MANUFACTURER = "phone_manufacturer";
    private static final String KEY_PHONE_MODEL = "phone_model";
    private static final String KEY_PHONE_SERIAL = "phone_serial";
    private static final String KEY_PHONE_IMEI = "phone_imei";
    private static final String KEY_PHONE_OS = "phone_os";

    /**
     * These attributes are written only when their SurveyInfo group is selected; the three count
     * keys are filled from history callbacks.
     */
    private static final String KEY_APP_CONFIGURED_MSISDN = "app_configured_msisdn";
    private static final String KEY_APP_FIRST_CONFIGURATION = "app_first_configuration";
    private static final String KEY_APP_NUMBER_VIDEO_CALLS = "app_number_video_calls";
    private static final String KEY_APP_NUMBER_VOICE_CALLS = "app_number_voice_calls";
    private static final String KEY_APP_NUMBER_SMS = "app_number_sms";

    /**
     * Each value selects one group of root attributes. true means the group is written inline in
     * addReportInfo; false means its value comes from a history callback and counts toward
     * pendingCount. INVALID has no switch case, so selecting it writes nothing.
     */
    private enum SurveyInfo {
        GENERAL_DEVICE_INFO(true),
        MSISDN(true),
        FIRST_VALID_CONFIG(true),
        COUNT_VOICE_CALLS(false),
        COUNT_VIDEO_CALLS(false),
        COUNT_SMS(false),
        INVALID(true);

        private boolean mIsSyncRequest;

        SurveyInfo(boolean pIsSyncRequest) {
            mIsSyncRequest = pIsSyncRequest;
        }

        public boolean isSyncRequest() {
            return mIsSyncRequest;
        }
    }

    public Survey(Context pContext) {
        context = pContext;
        questions = new ArrayList<SurveyBaseQuestion>();
    }

    /**
     * The index is the list size plus one at the time of adding, so the third question added gets
     * index 3. getQuestion, answerQuestion and checkQuestion take 0-based positions instead.
     */
    public void addQuestion(SurveyBaseQuestion q) {
        q.setIndex(questions.size() + 1);
        questions.add(q);
    }

    /**
     * The null check covers a list replaced through setQuestions.
     */
    public int getQuestionCount() {
        return (questions != null) ? questions.size() : 0;
    }

    /**
     * Out-of-range or missing lists give null here, while answerQuestion and checkQuestion index
     * the list directly and throw on a bad position.
     */
    public SurveyBaseQuestion getQuestion(int pIndex) {
        if (questions == null || pIndex < 0 || pIndex >= questions.size()) {
            return null;
        }
        return questions.get(pIndex);
    }

    public void answerQuestion(int pIndex, Bundle pAnswer) {
        questions.get(pIndex).setAnswers(pAnswer);
    }

    /**
     * Free-text questions always count as answered. For other types, an answered question whose
     * display text is non-null copies that text as product name onto every question, itself
     * included. For example, answering position 0 with display text "A" sets product name "A" on
     * all questions.
     */
    public boolean checkQuestion(int pIndex) {

        SurveyBaseQuestion question = questions.get(pIndex);

        boolean hasAnswer;
        if (question.getQuestionType() == SurveyBaseQuestion.QuestionType.TYPE_FREE_TEXT) {
            hasAnswer = true;
        }
        else {
            hasAnswer = questions.get(pIndex).hasAnswer();
            if (hasAnswer) {
                String productName = questions.get(pIndex).getDisplayText();
                if (productName != null) {
                    for (SurveyBaseQuestion q : questions) {
                        q.setProductName(productName);
                    }
                }
            }
        }

        return hasAnswer;
    }

    /**
     * Returns the live list, so changes made through it show up in the next report.
     */
    public ArrayList<SurveyBaseQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<SurveyBaseQuestion> pQuestions) {
        questions = pQuestions;
    }

    /**
     * Starts a standalone UTF-8 document whose root id is the encoded ANDROID_ID. Any exception
     * from this setup or from addReportInfo, including the RuntimeException writeReport throws
     * when it runs inline, is logged and the report is dropped.
     */
    public void send() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", ROOT_ELEMENT);
            serializer.attribute("", KEY_ID, FileUtils.encodeId(Settings.Secure
                    .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
            addReportInfo(serializer, writer);
        } catch (Exception e) {
            UiLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Must run only after every root attribute is written, because XmlSerializer accepts
     * attributes only before the element's first child. Questions are serialized in list order,
     * and any failure is rethrown unchecked to whichever thread called it.
     */
    private void writeReport(XmlSerializer pSerializer, StringWriter pWriter) {
        try {
            for (SurveyBaseQuestion question : questions) {
                question.serializeToXml(pSerializer);
            }

            pSerializer.endTag("", ROOT_ELEMENT);
            pSerializer.endDocument();

            String report = pWriter.toString();

            if (report != null) {
                UiLog.debug(TAG, "survey: " + report);
                sendReport(report);
                UiLog.debug(TAG, "Report successfully sent");
            }
            else {
                UiLog.debug(TAG, "Unable to send report");
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the selected attribute groups in sorted order. Synchronous groups come first, so they
     * are already written if a loader callback completes the report before the loop ends.
     */
    private void addReportInfo(final XmlSerializer pSerializer, final StringWriter pWriter) {

        List<SurveyInfo> surveyInfos = loadSurveyInfos();
        // pendingCount is stored in the field before any loader starts, so every callback
        // decrements a count that is already set.
        int pendingCount = countAsyncInfos(surveyInfos);

        this.pendingCount = pendingCount;

        // Each group has its own try, so a serializer error in one group is logged and the
        // remaining groups are still written.
        for (SurveyInfo info : surveyInfos) {
            try {
                switch (info) {
                    case GENERAL_DEVICE_INFO:
                        pSerializer.attribute("", KEY_APP_NAME, context.getString(R.string.app_name));
                        pSerializer.attribute("", KEY_APP_VERSION, FileUtils.getAppVersion());
                        pSerializer.attribute("", KEY_SDK_VERSION, String.valueOf(android.os.Build.VERSION.SDK_INT));
                        pSerializer.attribute("", KEY_PHONE_BOARD, android.os.Build.BOARD);
                        pSerializer.attribute("", KEY_PHONE_BOOTLOADER, android.os.Build.BOOTLOADER);
                        pSerializer.attribute("", KEY_PHONE_BRAND, android.os.Build.BRAND);
                        pSerializer.attribute("", KEY_PHONE_CPU_ABI, ColorUtils.getCpuAbi());
                        pSerializer.attribute("", KEY_PHONE_CPU_ABI2, ColorUtils.getCpuAbi2());
                        pSerializer.attribute("", KEY_PHONE_DEVICE, android.os.Build.DEVICE);
                        pSerializer.attribute("", KEY_PHONE_DISPLAY, android.os.Build.DISPLAY);
                        int displayWidth = -1;
                        int displayHeight = -1;
                        int displayDencity = -1;
                        // getMetrics fills this object in place with the default display's pixel
                        // width, height and density dpi, replacing the -1 placeholders.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        if (displayMetrics != null) {
                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                                    .getMetrics(displayMetrics);
                            displayHeight = displayMetrics.heightPixels;
                            displayWidth = displayMetrics.widthPixels;
                            displayDencity = displayMetrics.densityDpi;
                        }
                        pSerializer.attribute("", KEY_PHONE_DISPLAY_WIDTH, String.valueOf(displayWidth));
                        pSerializer.attribute("", KEY_PHONE_DISPLAY_HEIGHT, String.valueOf(displayHeight));
                        pSerializer.attribute("", KEY_PHONE_DISPLAY_DENSITY, String.valueOf(displayDencity));
                        pSerializer.attribute("", KEY_PHONE_HARDWARE, android.os.Build.HARDWARE);
                        pSerializer.attribute("", KEY_PHONE_ID, android.os.Build.ID);
                        pSerializer.attribute("", KEY_PHONE_MANUFACTURER, android.os.Build.MANUFACTURER);
                        pSerializer.attribute("", KEY_PHONE_MODEL, android.os.Build.MODEL);
                        pSerializer.attribute("", KEY_PHONE_SERIAL, android.os.Build.SERIAL);
                        // The IMEI attribute appears only when the telephony service is available;
                        // an empty or null device id is written as an empty string.
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            pSerializer.attribute(
                                "",
                                KEY_PHONE_IMEI,
                                (!TextUtils.isEmpty(tm.getDeviceId())) ? tm.getDeviceId() : "");
                        }
                        pSerializer.attribute("", KEY_PHONE_OS, OS_ANDROID);
                        break;
                    case MSISDN:
                        // Writes the username part of the app's own URI, or an empty string when
                        // there is none.
                        URI uri = FileUtils.getOwnUri();
                        pSerializer.attribute("", KEY_APP_CONFIGURED_MSISDN, uri != null ? uri.getUsername() : "");
                        break;
                    case FIRST_VALID_CONFIG:
                        // Formats the stored first-valid-configuration time in milliseconds as
                        // year-month-day hour:minute in the device's default zone and locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        sdf.setTimeZone(TimeZone.getDefault());
                        pSerializer.attribute(
                            "",
                            KEY_APP_FIRST_CONFIGURATION,
                            sdf.format(new Date(PreferenceUtils.getFirstValidConfigTime())));
                        break;
                    // The asynchronous cases only start a history load; their attributes are
                    // written later by the callbacks.
                    case COUNT_VIDEO_CALLS:
                        addVideoCallCount(pSerializer, pWriter);
                        break;
                    case COUNT_VOICE_CALLS:
                        addVoiceCallCount(pSerializer, pWriter);
                        break;
                    case COUNT_SMS:
                        addSmsCount(pSerializer, pWriter);
                        break;
                }
            } catch (IllegalArgumentException e) {
                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
            } catch (IllegalStateException e) {
                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
            } catch (IOException e) {
                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
            }
        }

        // With no asynchronous groups, no callback will run, so the report is finished here.
        // Otherwise the callback that brings the count to zero finishes it.
        if (pendingCount == 0) {
            writeReport(pSerializer, pWriter);
        }
    }

    /**
     * Counts call-type entries that have video and a positive duration. For entries of video 30s,
     * video 0s and voice 10s, the count is 1.
     */
    private void addVideoCallCount(final XmlSerializer pSerializer, final StringWriter pWriter) {
        HistoryFilter callsFilter = new HistoryFilter();
        callsFilter.setTypes(HistoryUtils.getDefaultMask());
        HistoryAPI
                .loadHistoryCallsFiltered(new HistoryAPI.HistoryLoadedCallback() {
                    @Override
                    public void onHistoryLoaded(final List<Entry> pEntries) {
                        int count = 0;
                        if (pEntries != null) {
                            for (Entry entry : pEntries) {
                                // type 4 is a call entry
                                if (entry != null && entry.getType() == 4) {
                                    CallEntry callEntry = (CallEntry) entry;
                                    if (callEntry.getData().getHasVideo() && callEntry.getData().getDuration() > 0) {
                                        count++;
                                    }
                                }
                            }
                        }

                        // Writing under the instance lock keeps callbacks on different threads
                        // from interleaving output on the one shared serializer.
                        synchronized (Survey.this) {
                            try {
                                pSerializer.attribute("", KEY_APP_NUMBER_VIDEO_CALLS, String.valueOf(count));
                            } catch (IllegalArgumentException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            } catch (IllegalStateException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            } catch (IOException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            }
                        }

                        // Decrement and test happen under one lock, so only one callback sees the
                        // count reach zero when each loader calls back once. With two asynchronous
                        // groups, the first callback leaves 1 and the second leaves 0 and writes.
                        synchronized (Survey.this) {
                            pendingCount--;
                            if (pendingCount <= 0) {
                                writeReport(pSerializer, pWriter);
                            }
                        }
                    }
                }, HistoryDefinitions.CallsFilter.NONE, callsFilter);
    }

    /**
     * Same flow as the video count, but counts call-type entries without video and with positive
     * duration.
     */
    private void addVoiceCallCount(final XmlSerializer pSerializer, final StringWriter pWriter) {
        HistoryFilter callsFilter = new HistoryFilter();
        callsFilter.setTypes(HistoryUtils.getDefaultMask());
        HistoryAPI
                .loadHistoryCallsFiltered(new HistoryAPI.HistoryLoadedCallback() {
                    @Override
                    public void onHistoryLoaded(final List<Entry> pEntries) {
                        int count = 0;
                        if (pEntries != null) {
                            for (Entry entry : pEntries) {
                                // type 4 is a call entry
                                if (entry != null && entry.getType() == 4) {
                                    CallEntry callEntry = (CallEntry) entry;
                                    if (!callEntry.getData().getHasVideo() && callEntry.getData().getDuration() > 0) {
                                        count++;
                                    }
                                }
                            }
                        }

                        synchronized (Survey.this) {
                            try {
                                pSerializer.attribute("", KEY_APP_NUMBER_VOICE_CALLS, String.valueOf(count));
                            } catch (IllegalArgumentException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            } catch (IllegalStateException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            } catch (IOException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            }
                        }

                        synchronized (Survey.this) {
                            pendingCount--;
                            if (pendingCount <= 0) {
                                writeReport(pSerializer, pWriter);
                            }
                        }
                    }
                }, HistoryDefinitions.CallsFilter.NONE, callsFilter);
    }

    /**
     * Loads entries through the XMS tech filter with the given type mask and counts every returned
     * entry without checking it; a null list counts as 0.
     */
    private void addSmsCount(final XmlSerializer pSerializer, final StringWriter pWriter) {
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(9);
        HistoryAPI
                .loadHistoryTechFiltered(new HistoryAPI.HistoryLoadedCallback() {
                    @Override
                    public void onHistoryLoaded(final List<Entry> pEntries) {
                        // Uses the same lock pattern as the call counts: the attribute is written
                        // first, then a separate locked step decrements the pending count and may
                        // write the report.
                        synchronized (Survey.this) {
                            try {
                                int numberOfSms = pEntries != null ? pEntries.size() : 0;
                                pSerializer.attribute("", KEY_APP_NUMBER_SMS, String.valueOf(numberOfSms));
                            } catch (IllegalArgumentException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            } catch (IllegalStateException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            } catch (IOException e) {
                                UiLog.error(TAG, "Creating survey report - add phone info: " + e.toString());
                            }
                        }

                        synchronized (Survey.this) {
                            pendingCount--;
                            if (pendingCount <= 0) {
                                writeReport(pSerializer, pWriter);
                            }
                        }
                    }
                }, HistoryDefinitions.TechFilter.XMS, filter);
    }

    /**
     * Counts groups whose flag is false. For MSISDN, COUNT_SMS and COUNT_VIDEO_CALLS the result is
     * 2.
     */
    private int countAsyncInfos(List<SurveyInfo> pSurveyInfos) {
        int count = 0;
        for (SurveyInfo info : pSurveyInfos) {
            if (!info.isSyncRequest()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Writes the report text to surveyreport.xml in the external storage root, replacing any
     * earlier file. Errors are only printed.
     */
    @SuppressWarnings("unused")
    private void saveReport(String pReport) {
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(filepath + File.separator + "surveyreport.xml"));
            out.write(pReport);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when server_url is missing or empty. Otherwise it posts the report as a UTF-8
     * application/xml body with 30-second connect and read timeouts. The status and body are only
     * logged, and failures are logged without being rethrown.
     */
    private void sendReport(String pReport) {
        String destination_url = ModuleManager.getInstance().getSettingValue(TAG, "server_url");
        if (destination_url != null && !destination_url.isEmpty()) {
            UiLog.info(TAG, "Start connection with " + destination_url + " to send survey report");

            try {
                DefaultHttpClient httpclient = new SurveyHttpClient();
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
                HttpPost httpPost = new HttpPost(destination_url);

                StringEntity se = new StringEntity(pReport, "UTF-8");
                se.setContentType("application/xml");
                httpPost.setEntity(se);

                UiLog.info(TAG, "Sending report to " + destination_url);
                HttpResponse httpResponse = httpclient.execute(httpPost);
                HttpEntity resEntity = httpResponse.getEntity();
                UiLog.info(
                    TAG,
                    "response code from " + destination_url + ": " + httpResponse.getStatusLine().getStatusCode());
                UiLog.info(TAG, "response from " + destination_url + ": " + EntityUtils.toString(resEntity));
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                UiLog.error(TAG, "sending survey to " + destination_url + ": ClientProtocolException " + e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                UiLog.error(TAG, "sending survey to " + destination_url + ": IOException " + e.toString());
            } catch (IllegalArgumentException e) {
                UiLog.error(TAG, "sending survey to " + destination_url + ": IOException " + e.toString());
            }
        }
    }

    /**
     * Selects each SurveyInfo whose name occurs anywhere in the survey_info setting, so
     * "MSISDN,COUNT_SMS" selects MSISDN and COUNT_SMS. A missing or empty setting gives an empty
     * list, and the report then holds only the id and the questions.
     */
    private List<SurveyInfo> loadSurveyInfos() {
        List<SurveyInfo> infoList = new ArrayList<Survey.SurveyInfo>();
        String surveyInfosStr = ModuleManager.getInstance().getSettingValue(TAG, "survey_info");
        if (!TextUtils.isEmpty(surveyInfosStr)) {
            for (SurveyInfo info : SurveyInfo.values()) {
                if (surveyInfosStr.contains(info.name())) {
                    infoList.add(info);
                }
            }

            // Order list so that synchronous info are processed first
            Collections.sort(infoList, new Comparator<SurveyInfo>() {
                @Override
                public int compare(SurveyInfo pLhs, SurveyInfo pRhs) {
                    // Returns -1 only when the left value is synchronous and the right is
                    // asynchronous; all other pairs return 1.
                    int result = 1;
                    if (pLhs.isSyncRequest() != pRhs.isSyncRequest()) {
                        if (pLhs.isSyncRequest()) {
                            result = -1;
                        }
                    }
                    return result;
                }
            });
        }

        return infoList;
    }

    /**
     * Registers plain sockets for http on port 80 and the custom TLS factory for https on port
     * 443, and serves both through one connection manager.
     */
    private class SurveyHttpClient extends DefaultHttpClient {
        @Override
        protected ClientConnectionManager createClientConnectionManager() {
            // Create and initialize scheme registry
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", createSslSocketFactory(), 443));

            // Use a single connection manager on the registry
            return new SingleClientConnManager(getParams(), schemeRegistry);
        }

        /**
         * Initializes the context with default key managers and a fresh SecureRandom, wraps it,
         * and sets the browser-compatible hostname verifier. Any failure becomes an
         * AssertionError, raised when the client builds its connection manager.
         */
        private SSLSocketFactory createSslSocketFactory() {
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");

                // Default trust managers validate the server certificate chain
                sslContext.init(null, null, new SecureRandom());

                SSLSocketFactory sf = new ContextSocketFactory(sslContext);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                return sf;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Makes the superclass create sockets from a chosen SSLContext instead of its own. The field
     * initializer runs first, and the SSLContext constructor then replaces that value.
     */
    private class ContextSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public ContextSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            sslContext.init(null, null, null);
        }

        public ContextSocketFactory(SSLContext pContext) throws KeyManagementException, NoSuchAlgorithmException,
                KeyStoreException,
                UnrecoverableKeyException {
            // Passes a null keystore to the superclass, then uses the given context for all
            // sockets.
            super((KeyStore) null);
            sslContext = pContext;
        }

        /**
         * Layers TLS over an already connected socket using the held context, with the host and
         * port used for the handshake.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Creates an unconnected TLS socket from the held context, for the client to connect
            // itself.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
