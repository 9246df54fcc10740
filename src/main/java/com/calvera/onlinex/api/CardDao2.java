/*
 * Declares card storage: a suspending bulk insert of CookieData and a Flow query keyed by a time
 * in milliseconds, plus a helper that supplies the time before forwarding to select.
 */
package com.calvera.onlinex.api;

import app.search.CookieData;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface CardDao2 {

    Object insertCards(CookieData[] cookies, Continuation continuation);

    Flow select(long timeMillis);

    public abstract class CardDaoDefaults {
        // Fills in the current time when the caller leaves the timestamp out.
        public static Flow select$default(CardDao2 cardDao, long timeMillis, int mask, Object handler) {
            // A non-null handler is rejected before any defaulting happens.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: select");
            }
            // A set low bit replaces whatever timeMillis was passed; for example, mask 1 with
            // timeMillis 0 queries with the current clock.
            if ((mask & 1) != 0) {
                timeMillis = System.currentTimeMillis();
            }
            return cardDao.select(timeMillis);
        }
    }
}
