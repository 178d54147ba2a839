/*
 * Orders URIs alphabetically by username lowercased with the default locale's rules; a null
 * username throws NullPointerException.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Comparator;

class UsernameComparator implements Comparator<URI> {
  final GroupChatListEntry owner;

  UsernameComparator(GroupChatListEntry owner) {
    this.owner = owner;
  }

  @Override
  public int compare(URI a, URI b) {
    String uriA = a.getUsername().toLowerCase();
    String uriB = b.getUsername().toLowerCase();
    return uriA.compareTo(uriB);
  }
}
