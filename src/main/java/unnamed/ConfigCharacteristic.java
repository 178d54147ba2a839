package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A configuration characteristic of a given type, holding its configuration parameters.
 * <p>
 * Some objects could possess children characteristics which are reachable from the
 * {@link #getChildren()} method.
 */
public class ConfigCharacteristic {
   /** Configuration data type of this characteristic */
   private String type;
   /** List of all configuration parameters of this characteristic */
   private List<ConfigParam> characteristics = new ArrayList<>();
   /** List of all children of this characteristic */
   private List<ConfigCharacteristic> children = new ArrayList<>();

   public ConfigCharacteristic(final String type) {
      this.type = type;
   }

   public void addCharacteristic(final ConfigParam configParam) {
      characteristics.add(configParam);
   }

   /**
    * Get all the configuration parameters
    *
    * @return List should not be modified
    */
   public List<ConfigParam> getCharacteristics() {
      // The live list is returned, so any change alters this characteristic.
      return characteristics;
   }

   public String getType() {
      return type;
   }

   public boolean hasChildren() {
      return !children.isEmpty();
   }

   @Override
   public String toString() {
      return "ConfigCharacteristic [mType=" + type + "]";
   }

   public List<ConfigCharacteristic> getChildren() {
      return children;
   }

   public void addChild(final ConfigCharacteristic child) {
      children.add(child);
   }

   /**
    * Method to find a specific configuration parameter by its name, also searching the children
    *
    * @param searchName parameter name to be searched for
    * @return the searched parameter, if found. Otherwise null
    */
   public ConfigParam findCharacteristic(final String searchName) {
      // Own parameters are searched before children, so a name on this level shadows the same name
      // deeper down. Children are searched depth-first in insertion order, and the first match
      // wins. Every parameter name must be non-null.
      for (final ConfigParam param : characteristics) {
         if (param.getName().equals(searchName)) {
            return param;
         }
      }

      for (final ConfigCharacteristic child : children) {
         final ConfigParam p = child.findCharacteristic(searchName);
         if (p != null) {
            return p;
         }
      }
      return null;
   }
}
