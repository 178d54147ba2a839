/*
 * Contract for listing component names as strings and applying an integer state to a given
 * ComponentName through a Context.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface ComponentHelper {

    List<String> getComponents();

    void setComponentState(Context cxt, ComponentName componentName, int state);


}
