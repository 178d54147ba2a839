/*
 * Builds two lookup tables at class load: MediaType ordinals map to 1 to 3 and
 * FileSizeValidator.SizeResult ordinals map to 1 to 4, so switches can branch on fixed small
 * numbers.
 */
package unnamed;

import com.calmetra.wmc.chats.FileSizeValidator;
import com.calmetra.wmc.filetransfer.FileTransferMediaUtils;

class SwitchMappings {
    static final int[] $SwitchMap$com$calmetra$wmc$filetransfer$FileTransferMediaUtils$MediaType = new int[FileTransferMediaUtils.MediaType
            .values().length];
    /**
     * Declared without a value; the static block sizes and fills it after the MediaType table, in
     * the single assignment a static final allows.
     */
    static final int[] $SwitchMap$com$calmetra$wmc$chats$FileSizeValidator$SizeResult;

    static {
        // Unlisted constants keep 0, and a constant missing at runtime is skipped through
        // NoSuchFieldError instead of failing class load.
        try {
            $SwitchMap$com$calmetra$wmc$filetransfer$FileTransferMediaUtils$MediaType[FileTransferMediaUtils.MediaType.IMAGE
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calmetra$wmc$filetransfer$FileTransferMediaUtils$MediaType[FileTransferMediaUtils.MediaType.VIDEO
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calmetra$wmc$filetransfer$FileTransferMediaUtils$MediaType[FileTransferMediaUtils.MediaType.MULTIPLE
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calmetra$wmc$chats$FileSizeValidator$SizeResult = new int[FileSizeValidator.SizeResult.values().length];
        try {
            $SwitchMap$com$calmetra$wmc$chats$FileSizeValidator$SizeResult[FileSizeValidator.SizeResult.EMPTY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calmetra$wmc$chats$FileSizeValidator$SizeResult[FileSizeValidator.SizeResult.TOO_BIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: the slot at SizeResult.BIG's ordinal gets 3, from the third assignment to
            // this table.
            $SwitchMap$com$calmetra$wmc$chats$FileSizeValidator$SizeResult[FileSizeValidator.SizeResult.BIG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calmetra$wmc$chats$FileSizeValidator$SizeResult[FileSizeValidator.SizeResult.ALLOWED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
