/*
 * A search-card field for a single date or a date range, with number and pseudo read by Field.
 * toQueryString encodes it as a code followed by dates in dd.MM.yyyy form. r1 is an exact date, r2
 * a range, r4 only a lower bound and r3 only an upper bound.
 */
package com.calvera.app.daos.searchcard;

import xml.DocXmlReader;

import java.io.Serializable;

public class DateField extends Field implements Serializable {
    private static final long serialVersionUID = -393846974594141917L;

    public enum Type {EXACT_DATE, PERIOD}

    private Date _firstDate;
    private Date _secondDate;
    private Type _type = Type.EXACT_DATE;

    public DateField(DocXmlReader reader) {
        super(reader);
    }
    
    @Override
    public String toQueryString() {
        // EXACT_DATE with no first date has no break, so it falls into PERIOD; a second date alone
        // then still gives "r3,<date>".
        switch (_type) {
        case EXACT_DATE:
            if (_firstDate != null) {
                // Point date type
                return "r1," + _firstDate;
            }
        case PERIOD:
            if (_firstDate != null && _secondDate != null) {
                // A period whose two dates are equal collapses to the single-date form
                // "r1,<date>".
                if (_firstDate.equals(_secondDate)) {
                    return "r1," + _firstDate;
                } else {
                    // Range date type
                    return "r2," + _firstDate + "," +_secondDate;
                }                
            }            
            if (_firstDate != null) {
                // Since bottom border type
                return "r4," + _firstDate;
            }
            if (_secondDate != null) {
                // To ceil date type
                return "r3," + _secondDate;
            }
            break;
        } 
        // Null when no date is set, in either type.
        return null;
    }

    public void setFirstDate(Date firstDate) {
        _firstDate = firstDate;
    }

    public void setSecondDate(Date secondDate) {
        _secondDate = secondDate;
    }
    
    public void setType(Type type) {
        _type = type;
    }
}
