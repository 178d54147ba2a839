/*
 * Supplies the absolute path of device-info.xml inside the application's files directory, through
 * one shared supplier instance.
 */
package com.calmetra.wmc.config;

import android.app.Application;

import com.calmetra.wmc.application.WmcApplication;

import java.io.File;

import unnamed.LambdaBase;
import androidx.annotation.NonNull;
import unnamed.ResultSupplier;

final class DeviceInfoPathProvider extends LambdaBase<String> implements ResultSupplier<String>
{
    public static final DeviceInfoPathProvider INSTANCE = new DeviceInfoPathProvider();

    @Override
    @NonNull
    public final String supply()
    {
        File file = null;
        // Wait until the files directory is available
        while (file == null)
        {
            Application application = WmcApplication.getInstance();
            // Re-reads the application and polls getFilesDir with no delay until it returns
            // non-null, so supply blocks until then.
            file = application.getFilesDir();
        }
        return file.getAbsolutePath() + File.separator + "device-info.xml";
    }

    DeviceInfoPathProvider()
    {
        super(0);
    }
}
