/*
 * Collects greenDAO WhereConditions for one table and renders them as a single AND-joined SQL
 * fragment, gathering bind values in the same order. A condition tied to a property is checked
 * against the DAO's properties when added, so a column from another table fails early with
 * DaoException.
 */
package unnamed;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.AbstractDao;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

class WhereClause<T> {

    private final AbstractDao<T, ?> table;

    private final String name;

    private final List<WhereCondition> conditions;

    WhereClause(AbstractDao<T, ?> table, String name){
        this.table = table;
        this.name = name;
        this.conditions = new ArrayList<>();
    }

    /**
     * The first condition is required and the rest are optional. Each one is validated just before
     * it is added, so a failure partway through leaves the earlier ones in the list.
     */
    void addCondition(WhereCondition condition, WhereCondition... conditions) {
        validateCondition(condition);
        this.conditions.add(condition);
        for(WhereCondition cond : conditions){
            validateCondition(cond);
            this.conditions.add(cond);
        }
    }

    void validateCondition(WhereCondition condition){
        // Only property conditions carry a Property to check; other conditions are added without a
        // check.
        if (condition instanceof WhereCondition.PropertyCondition){
            WhereCondition.PropertyCondition operand2 = (WhereCondition.PropertyCondition) condition;
            checkProperty(operand2.property);
        }
    }

    void checkProperty(Property property){
        // With a null table, no property check is made.
        if(table != null){
            boolean found = false;
            // Comparison is by identity, so the exact Property object exposed by this DAO must be
            // used.
            for (Property p : table.getProperties()) {
                if (property == p) {
                    found = true;
                    break;
                }
            }
            if (!found)
                throw new DaoException("Property '" + property.columnName + "' is not part of " + this.table);
        }
    }

    void appendTo(StringBuilder builder, String querySuffix, List<Object> collector) {
        ListIterator<WhereCondition> iterator = conditions.listIterator();
        while (iterator.hasNext()) {
            // hasPrevious is true from the second item on, so conditions A, B, C render as A AND B
            // AND C with no leading AND.
            if(iterator.hasPrevious())
                builder.append(" AND ");
            WhereCondition condition = iterator.next();
            condition.appendTo(builder, querySuffix);
            // Values are collected in the same order as each condition's SQL is appended, keeping
            // them aligned with the placeholders.
            condition.appendValuesTo(collector);
        }
    }

    boolean isEmpty(){
        return conditions.isEmpty();
    }
}
