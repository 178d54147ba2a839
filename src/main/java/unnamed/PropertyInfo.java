/*
 * greenDAO column property that keeps each constructor argument in a public final field and builds
 * parameterized where conditions for equal, less-than and less-or-equal comparisons.
 */
package unnamed;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Class that represents a column property
 *
 */
public class PropertyInfo extends Property {

    public final int ordinal;
    public final Class<?> fieldType;
    public final String columnName;
    public final boolean isPrimary;
    public final String fieldName;

    public PropertyInfo(int ordinal, Class<?> fieldType, String columnName, boolean isPrimary, String fieldName) {
        super(ordinal, fieldType, columnName, isPrimary, fieldName);
        this.ordinal = ordinal;
        this.fieldType = fieldType;
        this.columnName = columnName;
        this.isPrimary = isPrimary;
        this.fieldName = fieldName;
    }

    public WhereCondition equalTo(Object aObject) {
        // The ? placeholder is bound to aObject when the query runs, so the value is passed as an
        // argument and never pasted into the SQL text.
        return new WhereCondition.PropertyCondition(this, "=?", aObject);
    }

    public WhereCondition lessThan(Object aObject) {
        return new WhereCondition.PropertyCondition(this, "<?", aObject);
    }

    public WhereCondition lessOrEqualTo(Object aObject) {
        return new WhereCondition.PropertyCondition(this, "<=?", aObject);
    }

}
