package com.calmetra.wmc.utils;

/**
 * Permission listener that removes itself once the owner's
 * {@link AppMigrationHelper#disableRawContactSync()} returns {@code true}.
 **/
class ConnectionStateListener implements PermissionUtils.PermissionListener
{

    final AppMigrationHelper owner;


    ConnectionStateListener(AppMigrationHelper owner)
    {
        this.owner = owner;
    }

    /**
     * Nothing to do while permissions are still changing.
     */
    @Override
    public void onPermissionsUpdating()
    {
    }

    @Override
    public void onPermissionsChanged()
    {
        // Unregisters only once disableRawContactSync returns true. Otherwise it stays registered
        // and tries again on the next permission change.
        if (owner.disableRawContactSync())
        {
            PermissionUtils.removePermissionListener(this);
        }
    }
}
