/*
 * A field with a fixed value set at construction, which toQueryString returns unchanged; the
 * pseudo is always null.
 */
package com.calvera.app.daos.searchcard;

import java.io.Serializable;

public class RubricField extends Field implements Serializable {
    private static final long serialVersionUID = 4161727425558248596L;
    
    private String _fieldValue;

    public RubricField(String number, String value) {
        super(null, number);
                
        _fieldValue = value;
    }
    
    @Override
    public String toQueryString() {
        return _fieldValue;
    }
}
