package unnamed;

final class KeyPairPredicate extends oha implements dha {
   final String expectedKey;
   final String expectedValue;

   @Override
   public Object a(Object value) {
      return this.matches((NsdServiceDescriptor)value);
   }

   public final boolean matches(@yna NsdServiceDescriptor it) {
      nha.b(it, "it");
      // Both key and value must equal the expected ones; a descriptor differing in either is
      // rejected.
      return nha.a((Object) it.getKey(), (Object) expectedKey) && nha.a((Object) it.getValue(), (Object) expectedValue);
   }

   KeyPairPredicate(String expectedKey, String expectedValue) {
      super(1);
      this.expectedKey = expectedKey;
      this.expectedValue = expectedValue;
   }
}
