/*
 * Receives DNS-SD query callbacks and completes the continuation field with a host address string,
 * or null. A failed operation is logged and completes with null. An answer is logged, and its
 * record data is parsed as an IPv4 or IPv6 address whose text form completes the continuation. If
 * the bytes cannot be parsed, or form neither address type, the failure is logged where an
 * exception occurred and the continuation still completes with null. Each callback path calls
 * complete once.
 */
package unnamed;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;
import com.github.druk.dnssd.DNSSDService;
import com.github.druk.dnssd.QueryListener;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class NsdQueryListener implements QueryListener {

   /**
    * Completed with the resolved address text or null; every callback path calls complete on it
    * once.
    */
   final kotlinx.coroutines.h continuation;

   NsdQueryListener(final kotlinx.coroutines.h continuation) {
      super();
      this.continuation = continuation;
   }

   @Override
   public void operationFailed(@NonNull final DNSSDService service, final int errorCode) {
      // Kotlin parameter check that throws on a null service before logging or completing.
      Intrinsics.checkParameterIsNotNull(service, "service");
      NetworkLog.log("NsdHelper", "startQueryRecords | operationFailed | errorCode=" + errorCode);
      ContextHolder holder = continuation;
      HistoryUtils.Companion companion = HistoryUtils.Companion;
      HistoryUtils.wrap(null);
      holder.complete(null);
   }

   @Override
   public void queryAnswered(@Nullable final DNSSDService service, final int flags, final int interfaceIndex, @Nullable final String fullName, final int recordType, final int recordClass, @Nullable final byte[] data, final int ttl) {
      NetworkLog.log("NsdHelper", "startQueryRecords | queryAnswered | fullName=" + fullName);

      try {
         // 4 bytes give an Inet4Address and 16 bytes an Inet6Address (a 16-byte IPv4-mapped
         // address comes back as Inet4Address); a null array or any other length throws
         // UnknownHostException.
         InetAddress address = InetAddress.getByAddress(data);
         if (address instanceof Inet4Address) {
            ContextHolder holder = continuation;
            String hostAddress = ((Inet4Address) address).getHostAddress();
            HistoryUtils.Companion companion = HistoryUtils.Companion;
            HistoryUtils.wrap(hostAddress);
            holder.complete(hostAddress);
            return;
         }

         if (address instanceof Inet6Address) {
            ContextHolder holder = continuation;
            String hostAddress = ((Inet6Address) address).getHostAddress();
            HistoryUtils.Companion companion = HistoryUtils.Companion;
            HistoryUtils.wrap(hostAddress);
            holder.complete(hostAddress);
            return;
         }
      } catch (UnknownHostException e) {
         NetworkLog.logWithThrowable("NsdHelper", "startQueryRecords | queryAnswered error", e);
      }

      // Reached after a parse exception or an address of neither type, so the waiter still
      // receives a null result instead of hanging.
      ContextHolder holder = continuation;
      HistoryUtils.Companion companion = HistoryUtils.Companion;
      HistoryUtils.wrap(null);
      holder.complete(null);
   }
}
