/*
 * Holds one installed app's name, package name, version and install date. All four are plain
 * strings, all stay null until set, and nothing checks their format.
 */
package com.callator.mobile.model.trackingv2.apps;

/**
 * An app installed on the device, as reported to the ad server.
 */
public class InstalledApp {

    private String name;
    private String packageName;
    private String version;
    private String installDate;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getInstallDate() { return installDate; }
    public void setInstallDate(String installDate) { this.installDate = installDate; }
}
