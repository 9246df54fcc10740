/*
 * Adapts Repository2.resolve to Consumer2: apply casts its argument to ItemName, so other types
 * throw ClassCastException, and passes it on with the stored source and mapper plus null.
 */
package app.viewmodel;

import functions.Consumer2;

public final class FunctionWrapper implements Consumer2 {   
   public final Repository2 source;
   public final Mapper mapper;
               
   public FunctionWrapper(Repository2 source, Mapper mapper, Repository2.Callback callback) {     
      this.source = source;
      this.mapper = mapper;
   }

   @Override
   public final Object apply(Object value) {        
      return Repository2.resolve(source, mapper, null, (ItemName) value);
   }
}
