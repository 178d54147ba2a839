package unnamed;

public abstract class Setting
{
	/**
	 * The key that identifies this setting.
	 */
	protected String key;

	/**
	 * The id associated with the title value
	 */
	protected int id;


	/**
	 * Type of value used by this setting
	 */
	protected ValueType valueType;

	/**
	 * Default value of this setting
	 */
	protected String defaultValue;

	/**
	 * Public constructor
	 *
	 * @param key the key that identifies this setting
	 * @param id string res ID of the title for this setting
	 * @param valueType type of value used by this setting
	 * @param defaultValue the setting default value
	 */
	public Setting( String key, int id, ValueType valueType, String defaultValue )
	{
		this.key = key;
		this.id = id;
		this.valueType = valueType;
		this.defaultValue = defaultValue;
	}


	public String getDefaultValue()
	{
		return defaultValue;
	}

	public String getKey()
	{
		return key;
	}

	/**
	 * Returns the ID of the title of this setting
	 *
	 * @return ID of the title of this setting
	 */
	public int getId()
	{
		return id;
	}

	public ValueType getValueType()
	{
		return valueType;
	}

	/**
	 * Enum to store the types of values supported by settings
	 */
	public enum ValueType
	{
		STRING, INTEGER, BOOLEAN, CHECKBOX;

		public static ValueType fromString( String value )
		{
			// Matching ignores case. Both "bool" and "boolean" map to BOOLEAN.
			if ( "string".equalsIgnoreCase( value ) )
			{
				return STRING;
			}
			else if ( "integer".equalsIgnoreCase( value ) )
			{
				return INTEGER;
			}
			else if ( "bool".equalsIgnoreCase( value ) || "boolean".equalsIgnoreCase( value ) )
			{
				return BOOLEAN;
			}
			else if ( "checkbox".equalsIgnoreCase( value ) )
			{
				return CHECKBOX;
			}
			// Unknown or null text gives null, so callers must check the result before using it.
			return null;
		}
	}


}
