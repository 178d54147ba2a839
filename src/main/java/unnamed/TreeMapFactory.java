/*
 * Object constructor that returns a new, empty, naturally ordered TreeMap on each create call.
 */
package unnamed;

import java.util.TreeMap;

/**
 * Object constructor that creates empty TreeMap instances.
 */
class TreeMapFactory implements ObjectConstructor {

    final ConstructorConstructor owner;

    TreeMapFactory(ConstructorConstructor constructorConstructor) {
        owner = constructorConstructor;
    }

    @Override
    public Object create() {

        return new TreeMap();
    }
}
