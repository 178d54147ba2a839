/*
 * Holds one string set at construction; no method changes it.
 */
package unnamed;

public class TextHolder2 {

  private String value;

  public TextHolder2(String data) {
    this.value = data;
  }

  public String getValue() {
    return value;
  }
}
