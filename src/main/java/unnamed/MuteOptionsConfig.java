/*
 * Gson-mapped config holding the list under the mute_options key. The list stays null when that
 * key is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MuteOptionsConfig {
    @Expose
    @SerializedName("mute_options")
    private List<MuteValue> muteOptions = null;

    public List<MuteValue> getMuteOptions() {
        return muteOptions;
    }
}
