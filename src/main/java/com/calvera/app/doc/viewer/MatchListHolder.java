/*
 * Base holder for an untyped list of paragraph positions, which starts empty.
 */
package com.calvera.app.doc.viewer;

import com.calvera.onlinex.model.Position;

import java.util.ArrayList;

public abstract class MatchListHolder {
   /**
    * Raw list; getFirst and getLast cast elements to Position.Paragraph, so anything else stored
    * here throws ClassCastException when read through them.
    */
   private ArrayList items;

   protected MatchListHolder() {
      this.items = new ArrayList();
   }

   public final Position.Paragraph getFirst() {
      // Returns null rather than throwing when the list is empty.
      return this.items.size() > 0 ? (Position.Paragraph)this.items.get(0) : null;
   }

   public final Position.Paragraph getLast() {
      return this.items.size() > 0 ? (Position.Paragraph)this.items.get(this.items.size() - 1) : null;
   }

   public final ArrayList getItems() {
      // Returns the live list, not a copy, so callers' changes show up in getFirst and getLast.
      return this.items;
   }
}
