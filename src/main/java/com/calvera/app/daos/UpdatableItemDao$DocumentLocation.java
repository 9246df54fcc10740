/*
 * Identifies a document by its base, its number and an optional state, as a value object. Its
 * fields are final, and equals and hashCode both use all three, so instances work as map keys or
 * set members.
 */
package com.calvera.app.daos;

import java.util.Objects;

import java.io.Serializable;

public class UpdatableItemDao$DocumentLocation implements Serializable {
    private static final long serialVersionUID = -8332506152887241052L;
    
    private final String _base;
    private final String _docNumber;
    private final String _state;
    
    /**
     * Leaves the state null, so the result is not equal to a location with the same base and
     * number but a non-null state.
     */
    public UpdatableItemDao$DocumentLocation(String base, String docNumber) {
        this(base, docNumber, null);
    }
    
    public UpdatableItemDao$DocumentLocation(String base, String docNumber, String state) {
        _base = base;
        _docNumber = docNumber;
        _state = state;
    }
    
    public String getBase() {
        return _base;
    }
    
    public String getDocNumber() {
        return _docNumber;
    }
    
    public String getState() {
        return _state;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        
        // Comparing getClass() means an instance of a subclass is never equal to an instance of
        // this class.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        
        UpdatableItemDao$DocumentLocation location = (UpdatableItemDao$DocumentLocation)o;
        
        return Objects.equals(_base, location._base) &&
                Objects.equals(_docNumber, location._docNumber) &&
                Objects.equals(_state, location._state);
    }
    
    @Override
    public int hashCode() {
        // Objects.hash accepts null fields and agrees with equals, because both use the same three
        // values.
        return Objects.hash(_base, _docNumber, _state);
    }
}
