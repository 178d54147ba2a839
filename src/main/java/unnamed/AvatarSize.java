/*
 * Exposes the contact avatar width as the default avatar size.
 */
package unnamed;

import com.calmetra.wmc.utils.ContactUtils;

public class AvatarSize
{
    public static final int DEFAULT_VALUE = ContactUtils.AVATAR_WIDTH;
}
