/*
 * Adapts a DNS-SD resolve callback for one service. Each outcome is logged and the active resolve
 * operation is stopped when one is given. Failures go straight to the caller's callback, while
 * successes go through NsdHelper.onServiceResolved together with that callback.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;
import com.github.druk.dnssd.DNSSDService;
import com.github.druk.dnssd.ResolveListener;

import java.util.Map;

public final class DnssdResolveListener implements ResolveListener
    {
        /**
         * Fixed at construction, so whichever outcome arrives reports the same service and
         * callback.
         */
        final NsdHelper helper;
        final NsdService serviceInfo;
        final ResolveCallback listener;

        DnssdResolveListener(NsdHelper helper, NsdService serviceInfo,
                ResolveCallback listener)
        {
            this.helper = helper;
            this.serviceInfo = serviceInfo;
            this.listener = listener;
        }

        @Override
        public void operationFailed(@Nullable DNSSDService service, int errorCode)
        {
            NetworkLog.log("NsdHelper", "resolveService | operationFailed | " +
                    "serviceInfo=" + this.serviceInfo + " | errorCode=" + errorCode);
            // A null service is tolerated, and the failure is still reported.
            if (service != null)
            {
                service.stop();
            }

            this.listener.onResolveFailed(this.serviceInfo, errorCode);
        }

        @Override
        public void serviceResolved(@Nullable DNSSDService service, int flags, int interfaceIndex, @NonNull String fullName, @NonNull String hostName, int port, @NonNull Map<String, String> txtRecord)
        {
            // Any null among these arguments throws here, before logging, stopping or reporting.
            Intrinsics.checkParameterIsNotNull(fullName, "fullName");
            Intrinsics.checkParameterIsNotNull(hostName, "hostName");
            Intrinsics.checkParameterIsNotNull(txtRecord, "txtRecord");
            NetworkLog.log("NsdHelper", "serviceResolved | " +
                    "fullName=" + fullName + " | hostName=" + hostName + " | " +
                    "port=" + port + " | txtRecord=" + txtRecord);
            if (service != null)
            {
                service.stop();
            }

            // The stored serviceInfo, not fullName, identifies the service to the helper,
            // alongside the resolved host, port, interface index and TXT map.
            NsdHelper.onServiceResolved(this.helper, interfaceIndex, this.serviceInfo, hostName, port, txtRecord,
                    this.listener);
        }
    }
