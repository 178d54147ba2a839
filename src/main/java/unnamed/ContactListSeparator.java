/*
 * List entry that holds only a separator text and passes 0 to the IntHolder constructor. Equality,
 * hashing and toString depend on the text alone, and a null text is allowed.
 */
package unnamed;

/**
 * List entry used as a separator holding a text
 */
public class ContactListSeparator extends IntHolder {
	
	private String text;
	
	public ContactListSeparator(String text) {
		super(0);
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == this) {
			return true;
		}
		
		if(obj == null) {
			return false;
		}
		
		// The exact class is checked, so instances of any subclass are never equal to a
		// ContactListSeparator.
		if(ContactListSeparator.class != obj.getClass()) {
			return false;
		}
		
		ContactListSeparator other = (ContactListSeparator) obj;
		return text == null ? other.text == null : text.equals(other.text); 
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null text contributes 0, so its hash is 31 * 1 + 0 = 31; equal texts always give equal
		// hashes.
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "ContactListSeparator [mText=" + text + "]";
	}
}
