/*
 * A field that joins the selected dictionary items into one query token. The token is an operator
 * character, then the items' combined texts separated by commas, then a closing '|'. Items are
 * held in a set that callers fill through getItems.
 */
package com.calvera.app.daos.searchcard;

import xml.DocXmlReader;

import com.calvera.app.daos.DictDao.DictItemDao;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class StringField extends Field implements Serializable {
    private static final long serialVersionUID = 4416178284144396343L;

    public enum Operation {OR, AND, XOR}
    
    private HashSet<DictItemDao> _items = new HashSet<DictItemDao>();
    private Operation _operation = Operation.OR;
    
    public StringField(DocXmlReader reader) {
        super(reader);
    }
    
    @Override
    public String toQueryString() {
        
        // An empty set yields null, meaning no criterion.
        if (!_items.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            
            switch (_operation) {
            case OR:
                // Or-operation between dictionary values
                buffer.append('|');
                break;
            case AND:
                // And-operation between dictionary values
                buffer.append('$');
                break;
            case XOR:
                // Xor-operation between dictionary values
                buffer.append('^');
                break;
            }
            
            for(DictItemDao item : _items) {
                // A length above 1 means at least one item already follows the operator character;
                // for example, OR with items A and B gives "|A,B|", in HashSet iteration order
                // rather than insertion order.
                if (buffer.length() > 1) {
                    buffer.append(',');
                }
                
                buffer.append(item.getCombinedText());
            }
            
            // The closing character is always '|', whatever the operator, so AND gives "$A,B|".
            buffer.append('|');
            
            return buffer.toString();
        }
        
        return null;
    }
    
    /**
     * Returns the internal set as a raw Set, so items added by callers become part of this field's
     * query.
     */
    public Set getItems() {
        return _items;
    }
}
