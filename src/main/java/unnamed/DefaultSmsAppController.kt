/*
 * Tracks whether this app currently holds the default SMS role and caches the answer in a
 * singleton flag that is seeded on first access. On Android Q and later it asks RoleManager about
 * the SMS role. Earlier versions compare the package name with Telephony's default SMS package.
 * Each isDefaultMessagingApp call checks again and stores the result through
 * setDefaultMessagingApp. A change to true there can refresh discovery and reload device info.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.role.RoleManager
import android.content.Context
import android.os.Build
import android.provider.Telephony
import android.text.TextUtils
import com.dortatra.wcl.sdk.platform.PlatformService
import com.calmetra.wmc.provisioning.ProvisioningDialogs
import com.calmetra.wmc.utils.CompatibilityUtils

object DefaultSmsAppController {

  private const val TAG = "DefaultSmsAppController"

  /**
   * Cached answer, written only by init and setDefaultMessagingApp; before Q it is also the
   * fallback when the system reports no default package.
   */
  private var isDefaultMessagingApp: Boolean = false

  init {
    val context = ResourceHelperKt.getContext()
    // Assigned directly rather than through setDefaultMessagingApp, so the change handler never
    // runs for the starting value.
    isDefaultMessagingApp = if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
      context.isSmsRoleHeld()
    } else {
      TextUtils.equals(
          context.packageName,
          Telephony.Sms.getDefaultSmsPackage(context)
      )
    }

    UiLog.d(TAG, "init | isDefaultMessagingApp=$isDefaultMessagingApp")
  }

  @JvmStatic
  fun getInstance(): DefaultSmsAppController = this

  // region Properties

  fun isDefaultMessagingApp(): Boolean {
    val context = ResourceHelperKt.getContext()
    val hasDefaultMessagingApp = if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
      val isSmsRoleHeld = context.isSmsRoleHeld()
      setDefaultMessagingApp(isSmsRoleHeld)
      isSmsRoleHeld
    } else {
      val defaultSmsAppPackage = Telephony.Sms.getDefaultSmsPackage(context)
      UiLog.d(TAG, "packageName=" + context.packageName + " | getDefaultSmsPackage=" + defaultSmsAppPackage)
      // A null or empty default package keeps the last cached value instead of reporting false.
      if (defaultSmsAppPackage.isNullOrEmpty()) {
        isDefaultMessagingApp
      } else {
        val isCurrentAppDefaultSmsPackage = TextUtils.equals(context.packageName, defaultSmsAppPackage)
        setDefaultMessagingApp(isCurrentAppDefaultSmsPackage)
        isCurrentAppDefaultSmsPackage
      }
    }
    return hasDefaultMessagingApp
  }

  /**
   * Returns if this application should Request for Default Sms
   */
  fun shouldRequestDefaultSms(): Boolean {
    // Always false before Q, so requests are only made where the role API exists.
    return CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q) && !isDefaultMessagingApp()
  }
  // endregion

  // region Helper Methods

  /**
   * Sets if is default Messaging App
   */
  fun setDefaultMessagingApp(newValue: Boolean) {
    // Repeated values return here, so the handler runs only on a real change, and below only when
    // the flag flips to true; a change to false just updates the flag.
    if (isDefaultMessagingApp == newValue) {
      return
    }

    UiLog.d(TAG, "checkDefaultSmsApp | newValue=$newValue | oldValue=$isDefaultMessagingApp")

    isDefaultMessagingApp = newValue
    if (isDefaultMessagingApp) {
      handleDefaultSmsAppChanged()
    }
  }

  private fun handleDefaultSmsAppChanged() {
    // Before Q a change still updates the flag but triggers no refresh or reload.
    if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.Q)) {
      return
    }

    UiLog.d(TAG, "handleDefaultSmsAppChanged")

    if (ProvisioningDialogs.isProvisioningRequired()) {
      DiscoveryManager.getInstance().onRefresh()
    }

    PlatformService.getInstance().reloadDeviceInfo()
  }

  @SuppressLint("WrongConstant")
  private fun Context.isSmsRoleHeld(): Boolean {
    val roleManager = getSystemService(Context.ROLE_SERVICE) as RoleManager
    return roleManager.isRoleHeld(RoleManager.ROLE_SMS)
  }
  // endregion
}
