package unnamed;

import androidx.collection.LruCache;

import com.dortatra.wcl.vcard.VCard;

import java.util.List;

/**
 * VCardManager's cache of parsed vCard files: file path to its contacts, at most maxSize files.
 */
final class VCardContactCache extends LruCache<String, List<VCard>> {

    final VCardManager owner;

    VCardContactCache(VCardManager owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }
}
