/*
 * Persists the user's extra phone numbers, emails and organization as one JSON object in the
 * app-private file "other_info.json", and rebuilds it on load. Saving turns each phone and email
 * into a {"value","typeId"} object through toJsonObject. Loading reads those same keys back
 * through parsePhoneEntry and parseEmailEntry, and VCardConverter turns them into model objects.
 * Both sides must agree on those key names and on the "phones", "emails" and "company" fields.
 * Both public methods refuse to run on the main thread and log failures instead of throwing them.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.AppUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the additional presence data of the user on local storage.
 */
abstract class AdditionalPresenceStorage {

    /**
     * Load the information for building the {@link AdditionalPresenceData} model on local storage.
     * This operation cannot run in the main thread.
     * @return the additional presence data model.
     */
    @WorkerThread
    public static AdditionalPresenceData loadAdditionalPresenceData() {
        // Comparing the calling thread's Looper with the main one makes a main-thread call fail
        // fast with an unchecked exception instead of doing file I/O there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This operation must not run on the main thread");
        }
        // Created before any I/O, so a failure still returns a model: empty, or holding whatever
        // phones and emails were added before the failing step.
        AdditionalPresenceData data = new AdditionalPresenceData();
        FileInputStream fis = null;
        try {
            // A file that was never saved makes openFileInput throw FileNotFoundException, which
            // is an IOException, so a first load returns the empty model.
            fis = COMLibApp.getContext().openFileInput("other_info.json");
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            inputStreamReader.close();
            bufferedReader.close();
            String jsonString = sb.toString();
            JSONObject json = new JSONObject(jsonString);
            // getJSONArray and getString throw JSONException when a key is missing, so a failure
            // here leaves every later field unset.
            JSONArray phones = json.getJSONArray("phones");
            for (int i = 0; i < phones.length(); i++) {
                JSONObject phoneJson = phones.getJSONObject(i);
                data.addPhoneNumber(parsePhoneEntry(phoneJson));
            }
            JSONArray emails = json.getJSONArray("emails");
            for (int i = 0; i < emails.length(); i++) {
                JSONObject emailJson = emails.getJSONObject(i);
                data.addEmail(parseEmailEntry(emailJson));
            }
            // If the saved organization was null, JSONObject.put removed the "company" key, so
            // this throws and the organization stays unset while the phones and emails are kept.
            data.setOrganization(json.getString("company"));
        } catch (IOException e) {
            UiLog.error("AdditionalPresenceDataParser", "parse | Failed loading the additional presence data file.", e);
        } catch (JSONException e) {
            UiLog.error("AdditionalPresenceDataParser", "parse | Failed parsing the additional presence data file.", e);
        } finally {
            AppUtils.closeQuietly(fis);
        }
        UiLog.debug("AdditionalPresenceDataParser", "parse | JSON object successfully read. | data=" + data);
        return data;
    }

    /**
     * A missing "value" or a non-numeric "typeId" throws JSONException, which ends the whole load,
     * not just this entry.
     */
    private static ContactNumber parsePhoneEntry(JSONObject json) throws JSONException {
        EntryData entry = new EntryData(json.getString("value"), json.getInt("typeId"));
        return VCardConverter.phoneFromRecord(entry);
    }

    /**
     * Save the presence data on local storage in the "other_info.json" file.
     * This operation cannot run in the main thread.
     * @param data the presence data to be written.
     * @return {@code true} if the data was successfully written, or {@code false} otherwise.
     */
    @WorkerThread
    public static boolean saveAdditionalPresenceData(AdditionalPresenceData data) {
        UiLog.debug("AdditionalPresenceDataParser", "saveAdditionalPresenceData | Saving the additional presence data " +
                "on local storage. | data=" + data);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("saveAdditionalPresenceData | This operation must not run " +
                    "on the main thread.");
        }
        // The whole object is built in memory before the file is opened, so a build failure
        // returns false and leaves the existing file untouched.
        JSONObject json = new JSONObject();
        try {
            JSONArray phonesJson = new JSONArray();
            for (ContactNumber number : data.getPhoneNumbers()) {
                phonesJson.put(toJsonObject(number));
            }
            JSONArray emailsJson = new JSONArray();
            for (EmailAddress email : data.getEmails()) {
                emailsJson.put(toJsonObject(email));
            }
            json.put("phones", phonesJson);
            json.put("emails", emailsJson);
            json.put("company", data.getOrganization());
        } catch (JSONException e) {
            UiLog.error("AdditionalPresenceDataParser", "saveAdditionalPresenceData | Failed building the additional " +
                    "presence data file.", e);
            return false;
        }
        String jsonString = json.toString();
        FileOutputStream fos = null;
        try {
            // Context.MODE_PRIVATE: the file is replaced, not appended to.
            fos = COMLibApp.getContext().openFileOutput("other_info.json", Context.MODE_PRIVATE);
            // Writes the full encoded text in one call, so the file holds exactly the string
            // produced above.
            fos.write(jsonString.getBytes(), 0, jsonString.getBytes().length);
        } catch (Exception e) {
            UiLog.error("AdditionalPresenceDataParser", "saveAdditionalPresenceData | Failed writing the additional " +
                    "presence data file.", e);
            return false;
        } finally {
            AppUtils.flushAndClose(fos);
        }
        UiLog.debug("AdditionalPresenceDataParser", "saveAdditionalPresenceData | JSON object successfully saved.");
        return true;
    }

    /**
     * Phones and emails share this layout because both are ContactPoint; a type of 3, for example,
     * is stored as "typeId":3.
     */
    private static JSONObject toJsonObject(ContactPoint contact) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("value", contact.getValue());
        json.put("typeId", contact.getType());
        return json;
    }

    /**
     * Same layout as a phone entry; only the VCardConverter call differs.
     */
    private static EmailAddress parseEmailEntry(JSONObject json) throws JSONException {
        EntryData entry = new EntryData(json.getString("value"), json.getInt("typeId"));
        return VCardConverter.emailFromRecord(entry);
    }
}
