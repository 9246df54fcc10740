/*
 * Immutable pair of loading flags with value equality, so two specs built with the same flags are
 * equal and hash alike.
 */
package com.calvera.app.doc.viewer;

public final class ZoneLoadingSpec {
   private final boolean reload;
   private final boolean showSnackOnFail;

   public final boolean isReload() {
      return this.reload;
   }

   public final boolean isShowSnackOnFail() {
      return this.showSnackOnFail;
   }

   /**
    * Arguments come in the opposite order to the field declarations: showSnackOnFail first, then
    * reload.
    */
   public ZoneLoadingSpec(boolean showSnackOnFail, boolean reload) {
      this.showSnackOnFail = showSnackOnFail;
      this.reload = reload;
   }

   @Override
   public boolean equals(Object other) {
      // A reference to itself is equal at once. Otherwise the other object must be a
      // ZoneLoadingSpec with both flags matching, and null fails the instanceof test.
      if (this != other) {
         if (other instanceof ZoneLoadingSpec) {
            ZoneLoadingSpec spec = (ZoneLoadingSpec)other;
            if (this.showSnackOnFail == spec.showSnackOnFail && this.reload == spec.reload) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the pair is order-sensitive.
      // For example, showSnackOnFail=true and reload=false give 1231*31+1237 = 39398, while the
      // swapped flags give 1237*31+1231 = 39578.
      return Boolean.hashCode(this.showSnackOnFail) * 31 + Boolean.hashCode(this.reload);
   }

   @Override
   public String toString() {
      return "ZoneLoadingSpec(showSnackOnFail=" + this.showSnackOnFail + ", reload=" + this.reload + ")";
   }
}
