/*
 * Mutable pair of boolean flags, active and pending, both false until set, with a plain getter and
 * setter for each.
 */
package app.viewmodel;

public final class Flags {
   private boolean active;
   private boolean pending;

   public final boolean getActive() {
      return this.active;
   }

   public final boolean getPending() {
      return this.pending;
   }

   public final void setActive(boolean active) {
      this.active = active;
   }

   public final void setPending(boolean pending) {
      this.pending = pending;
   }
}
