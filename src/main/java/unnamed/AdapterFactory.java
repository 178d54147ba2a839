package unnamed;

/**
 * 创建者
 */
public interface AdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
