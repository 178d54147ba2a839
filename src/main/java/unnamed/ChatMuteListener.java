/*
 * Single-method callback that reports a result for a request URI along with a boolean flag.
 */
package unnamed;

import com.dortatra.wcl.URI;

public interface ChatMuteListener
{
	void onResult(URI requestURI, boolean dumpError);
}
