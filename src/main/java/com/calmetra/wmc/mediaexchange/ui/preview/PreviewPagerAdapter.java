/*
 * Builds preview pages from a mixed list of objects, choosing the fragment first by the runtime
 * class of each entry and then by its flags, its path or its MIME type. Only getCount and
 * getFragment use the list. The item-type, item, items and entry-id queries return fixed 0 or
 * null, and removeItem leaves the list unchanged. So this adapter can show pages but cannot offer
 * the history lookups or removal that HistoryPreviewPagerAdapter provides.
 */
package com.calmetra.wmc.mediaexchange.ui.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.List;

import unnamed.AudioPart;
import unnamed.HistoryEntryHolder;
import unnamed.MediaExchangePreviewContactPageFragment;
import unnamed.MediaExchangePreviewFragment;
import unnamed.MediaExchangePreviewVideoPageFragment;
import unnamed.MediaInfo;
import unnamed.MediaPreviewAudioFragment;
import unnamed.ImagePreviewFragment;
import unnamed.Payload;
import unnamed.VCardPart;

public class PreviewPagerAdapter extends MediaPreviewAdapter {

    private List<Object> items;

    PreviewPagerAdapter(FragmentManager fm, List<Object> items) {
        super(fm);
        this.items = items;
    }

    /**
     * Returns null for any entry that is not a Payload, AudioPart, VCardPart or MediaInfo,
     * including a null entry.
     */
    private Fragment createFragment(Object entry) {
        // The instanceof checks run in order and each branch returns, so an entry is matched by
        // the first class it belongs to. A Payload with a value becomes an image page. Without a
        // value it becomes a video page, and both receive the name and data.
        if (entry instanceof Payload) {
            Payload payload = (Payload) entry;
            if (payload.hasValue()) {
                return ImagePreviewFragment.newInstance(payload.getName(), payload.getData());
            } else {
                return MediaExchangePreviewVideoPageFragment.newInstanceFromFile(payload.getName(), payload.getData());
            }
        } else if (entry instanceof AudioPart) {
            AudioPart audioPart = (AudioPart) entry;
            // An AudioPart with a value opens the audio page with its name and data. Without a
            // value, its name is treated as a path and sent to the generic preview.
            if (audioPart.hasValue()) {
                return MediaPreviewAudioFragment.newInstanceFromFile(audioPart.getName(), audioPart.getData());
            } else {
                return MediaExchangePreviewFragment.newInstanceFromPath(audioPart.getName());
            }
        } else if (entry instanceof VCardPart) {
            // The VCardPart's value is used as the contact file path.
            return MediaExchangePreviewContactPageFragment.newInstanceWithFilePath(((VCardPart) entry).getValue());
        } else if (entry instanceof MediaInfo) {
            MediaInfo mediaInfo = (MediaInfo) entry;
            // For generic or external files, the isImage, isVideo, isAudio and isVcard flags below
            // are not consulted. Image and video can match on either the path or the MIME type,
            // but audio and contact files are recognized by path alone.
            if (mediaInfo.isGenericFile() || mediaInfo.isExternalFile()) {
                // The fragment type is resolved from the path or the MIME type
                String path = mediaInfo.getPath();
                if (MediaTypeUtils.isImageFile(path) || MediaTypeUtils.isImage(mediaInfo.getMimeType())) {
                    // When the page is built from a path, null is passed in place of in-memory
                    // data.
                    return ImagePreviewFragment.newInstance(path, null);
                } else if (MediaTypeUtils.isVideoFile(path) || MediaTypeUtils.isVideo(mediaInfo.getMimeType())) {
                    return MediaExchangePreviewVideoPageFragment.newInstanceFromFile(path, null);
                } else if (MediaTypeUtils.isAudioFile(path)) {
                    return MediaPreviewAudioFragment.newInstanceFromFile(path, null);
                } else if (MediaTypeUtils.isVcardFile(path)) {
                    return MediaExchangePreviewContactPageFragment.newInstanceWithFilePath(path);
                }
                // Any path that matches none of the checks above falls back to the generic preview
                // page.
                return MediaExchangePreviewFragment.newInstanceFromPath(path);
            }
            // The flags are tested in the order image, video, audio, vcard, and the first true
            // flag wins. So an info flagged as both image and video gets the image page.
            if (mediaInfo.isImage()) {
                return ImagePreviewFragment.newInstance(mediaInfo.getPath(), null);
            }
            if (mediaInfo.isVideo()) {
                return MediaExchangePreviewVideoPageFragment.newInstanceFromFile(mediaInfo.getPath(), null);
            }
            if (mediaInfo.isAudio()) {
                return MediaPreviewAudioFragment.newInstanceFromFile(mediaInfo.getPath(), null);
            }
            if (mediaInfo.isVcard()) {
                return MediaExchangePreviewContactPageFragment.newInstanceWithFilePath(mediaInfo.getPath());
            }
            return MediaExchangePreviewFragment.newInstanceFromPath(mediaInfo.getPath());
        }

        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getFragment(int pos) {
        // This can return null for an unsupported entry. A position outside the list throws from
        // List.get.
        return createFragment(items.get(pos));
    }

    @Override
    public int getItemType(int position) {
        // Every page reports type 0, whatever its content.
        return 0;
    }

    @Override
    public HistoryEntryHolder getItem(int position) {
        // No holder is available, because the list holds raw objects rather than history holders.
        return null;
    }

    @Override
    public List<HistoryEntryHolder> getItems() {
        // This always returns null, even when the list has entries.
        return null;
    }

    @Override
    public int getEntryId(int position) {
        // The entry id is always 0, since raw items carry no history id.
        return 0;
    }

    /**
     * Nothing is removed, so getCount and the pages stay unchanged after this call.
     */
    @Override
    public void removeItem(int position) {

    }
}
