/*
 * Builds an empty EnumSet for a parameterized EnumSet type, taking the enum class from the type's
 * first type argument.
 */
package unnamed;

import com.google.gson.JsonIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

class EnumSetConstructor implements ObjectConstructor
{

	final Type type;
	final ConstructorConstructor constructorConstructor;

	EnumSetConstructor(ConstructorConstructor constructorConstructor, Type type)
	{
		this.constructorConstructor = constructorConstructor;
		this.type = type;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public Object construct()
	{
		Type type = this.type;
		// A raw EnumSet type carries no element type, so it is rejected with a JsonIOException.
		if (!(type instanceof ParameterizedType))
		{
			throw new JsonIOException("Invalid EnumSet type: " + this.type.toString());
		}
		Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
		// A wildcard or type-variable argument is not a Class and fails the same way.
		if (!(elementType instanceof Class))
		{
			throw new JsonIOException("Invalid EnumSet type: " + this.type.toString());
		}
		return EnumSet.noneOf((Class) elementType);
	}
}
