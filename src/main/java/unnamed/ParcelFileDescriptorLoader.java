/*
 * Opens a content URI as a read-only ParcelFileDescriptor for the UriFetcher base class and closes
 * it again afterwards. openData goes through the content resolver's asset-descriptor call and
 * turns a null result into FileNotFoundException, so callers get either a descriptor or an
 * exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * UriFetcher for {@link ParcelFileDescriptor}s.
 */
public class ParcelFileDescriptorLoader extends UriFetcher<ParcelFileDescriptor>
{
    public ParcelFileDescriptorLoader(Context context, Uri uri)
    {
        super(context, uri);
    }

    @Override
    protected ParcelFileDescriptor openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException
    {
        AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        if (assetFileDescriptor == null)
        {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return assetFileDescriptor.getParcelFileDescriptor();
    }

    @Override
    protected void closeData(ParcelFileDescriptor data) throws IOException
    {
        data.close();
    }
}
