/*
 * Checks by reflection that each public field of four constant holders holds a resource id whose
 * entry name equals the field's name and whose type matches its holder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers that the code holds as constants name the app's resources of the same name and type. */
@RunWith(RobolectricTestRunner.class)
public class ResourceNumbersTest
{
    @Test
    public void eachHeldNumberNamesItsResource() throws Exception
    {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Class<?>[] holders = {StringResources.class, ResourceIds.class, DrawableIds.class, ViewIds.class};
        // Parallel to holders: types[i] is the type every field of holders[i] must name, so a
        // DrawableIds field must point at a drawable.
        String[] types = {"string", "attr", "drawable", "id"};
        for (int i = 0; i < holders.length; i++)
        {
            for (Field field : holders[i].getFields())
            {
                // getInt(null) reads the field as static.
                int id = field.getInt(null);
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                // The field name is the failure message, so a wrong constant is named in the
                // report.
                assertEquals(field.getName(), types[i], resources.getResourceTypeName(id));
            }
        }
    }
}
