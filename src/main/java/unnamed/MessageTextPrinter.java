/*
 * Renders a generated protobuf-style message as indented debug text by reflecting over its
 * declared methods. toDebugString writes a "# info" header. appendFields then prints repeated
 * fields and present single fields, then extensions and unknown fields. appendField formats each
 * value and recurses into nested messages with the indent raised by two.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class MessageTextPrinter {

  /** Returns a text format output representing the message. */
  static String toDebugString(GenericMessage message, String info) {
    StringBuilder buf = new StringBuilder();
    buf.append("# ").append(info);
    appendFields(message, buf, 0);

    return buf.toString();
  }

  /**
   * allMap holds every declared method by name, so overloads keep only one entry, and methodMap
   * holds only the no-argument ones. The TreeSet sorts getter names, so fields print
   * alphabetically by getter name, not by field number.
   */
  private static void appendFields(GenericMessage msg, StringBuilder buf, int indent) {
    Map<String, Method> methodMap = new HashMap<>();
    Map<String, Method> allMap = new HashMap<>();
    Set<String> getters = new TreeSet<>();
    for (Method m : msg.getClass().getDeclaredMethods()) {
      allMap.put(m.getName(), m);
      if (m.getParameterTypes().length > 0) continue;
      methodMap.put(m.getName(), m);
      if (m.getName().startsWith("get")) {
        getters.add(m.getName());
      }
    }
    for (String getter : getters) {
      String suffix = getter.replaceFirst("get", "");
      // Example: getTagsList gives suffix "TagsList" and name "tags", and each element prints as
      // its own "tags" line. Names ending in "OrBuilderList" are kept out of this branch.
      if (suffix.endsWith("List") && !suffix.endsWith("OrBuilderList")) {
        String name = suffix.substring(0, 1).toLowerCase() + suffix.substring(1, suffix.length() - 4);
        Method getList = methodMap.get("get" + suffix);
        if (getList != null) { // Repeated field
          appendField(buf, indent, toSnakeCase(name), ProtoMessage.invokeGetter(getList, msg));
          continue;
        }
      }
      // Single fields
      Method setter = allMap.get("set" + suffix);
      // A single field prints only if a method named "set" plus the suffix is declared, with any
      // number of parameters.
      if (setter == null) {
        continue; // No setter, ignore
      }

      String name = suffix.substring(0, 1).toLowerCase() + suffix.substring(1);
      // Skip the Bytes accessor of a field that also has a plain getter
      if (suffix.endsWith("Bytes") && methodMap.containsKey("get" + suffix.substring(0, suffix.length() - 5))) {
        continue;
      }
      Method getter2 = methodMap.get("get" + suffix);
      Method has = methodMap.get("has" + suffix);
      if (getter2 != null) {
        Object value = ProtoMessage.invokeGetter(getter2, msg); // current value for the field
        boolean isDefault = false;
        // With a has-method, presence alone decides. Without one, a value equal to its type
        // default is omitted, such as false, 0, an empty string, empty bytes or the first enum
        // constant.
        if (has == null) { // no has-method: compare with the type's default value
          isDefault = isDefaultValue(value);
        } else if (!(boolean) ProtoMessage.invokeGetter(has, msg)) {
          isDefault = true;
        }
        if (!isDefault) {
          appendField(buf, indent, toSnakeCase(name), value);
        }
      }
    }
    if (msg instanceof ProtoMessage.ExtendableMessage) {
      Iterator iterator = ((ProtoMessage.ExtendableMessage) msg).extensions.iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        // Extensions print under their field number in brackets, for example "[100]".
        appendField(buf, indent, "[" + ((ProtoMessage.FieldDescriptor) entry.getKey()).getNumber() + "]",
            entry.getValue());
      }
    }
    // The cast assumes every GenericMessage passed in is a ProtoMessage.
    UnknownFieldSet unknownFieldSet = ((ProtoMessage) msg).unknownFields;
    if (unknownFieldSet != null) {
      unknownFieldSet.appendTo(buf, indent);
    }
  }

  /**
   * Types not listed here, such as Long, fall through to false and are always printed. A nested
   * message counts as default only if it is the very default instance.
   */
  private static boolean isDefaultValue(Object value) {
    if (value instanceof Boolean) return (Boolean) value == false;
    if (value instanceof Integer) return (Integer) value == 0;
    if (value instanceof Float) return (Float) value == 0.0f;
    if (value instanceof Double) return (Double) value == 0.0;
    if (value instanceof String) return value.equals("");
    if (value instanceof ByteString) return value.equals(ByteString.EMPTY);
    if (value instanceof GenericMessage) return value == ((GenericMessage) value).getDefaultInstance();
    if (value instanceof Enum) return ((Enum) value).ordinal() == 0;
    return false;
  }

  @SuppressWarnings("unchecked")
  final static void appendField(StringBuilder buf, int indent, String name, Object value) {
    if (value instanceof List) {
      for (Object item:(List) value) {
        appendField(buf, indent, name, item);
      }
    } else {
      buf.append('\n');
      for (int i = 0; i < indent; i++) {
        buf.append(' ');
      }
      boolean message = false; // display { } for proto message fields
      buf.append(name);
      if (value instanceof String) {
        buf.append(": ");
        buf.append("\"");
        String str = StringEscapes.escapeString((String) value);
        buf.append(str);
        buf.append("\"");
      } else if (value instanceof ByteString) {
        buf.append(": ");
        buf.append("\"");
        String str = StringEscapes.escapeObject((ByteString) value);
        buf.append(str);
        buf.append("\"");
      } else if (value instanceof ProtoMessage) {
        message = true;
        buf.append(" {");
        appendFields((ProtoMessage) value, buf, indent + 2);
      } else {
        buf.append(": ");
        buf.append(value.toString());
      }

      if (message) {
        buf.append("\n");
        for (int i = 0; i < indent; i++) {
          buf.append(' ');
        }
        buf.append("}");
      }
    }
  }

  /**
   * Puts an underscore before each uppercase letter and lowercases it; for example, "userId"
   * becomes "user_id". Callers lowercase the first letter beforehand, so no leading underscore
   * appears.
   */
  private final static String toSnakeCase(String str) {
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (Character.isUpperCase(c)) {
        buf.append("_");
      }
      buf.append(Character.toLowerCase(c));
    }
    return buf.toString();
  }
}
