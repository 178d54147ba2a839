/*
 * Holds one string given at construction and returns it unchanged.
 */
package unnamed;

public class VCardPart {

  private String value;

  public VCardPart(String data) {
    this.value = data;
  }

  public String getValue() {
    return value;
  }
}
