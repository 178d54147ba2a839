package unnamed;

import java.util.Iterator;

public interface ElementIterable<T> {

  @NonNull
  Iterator<T> iterator();

}
