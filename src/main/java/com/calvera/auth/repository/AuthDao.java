/*
 * Declares data access for stored auth process entries: a query by session key and cutoff time,
 * plus insert, update and delete. Entries are treated as expiring 20 minutes after their time.
 * Given mask bit 2, getAuthProcesses$default uses now minus that lifetime as the cutoff. Given
 * mask bit 64, update$default stamps the current time.
 */
package com.calvera.auth.repository;

import entity.RepositoryAuthEntry;

import N5.c_2;

import j$.time.Duration;
import j$.time.LocalDateTime;

import kotlinx.coroutines.flow.d_2;

public interface AuthDao {
    d_2 getAuthProcesses(String sessionKey, LocalDateTime maxDate);

    Object insert(RepositoryAuthEntry authProcessEntry, c_2 continuation);

    Object update(String id, String status, String url, String apiProcess, String cookies, String userId, LocalDateTime localDateTime, c_2 continuation);

    Object delete(String sessionKey, c_2 continuation);

    public static final class AuthDaoConstants {
        static final AuthDaoConstants INSTANCE = new AuthDaoConstants();
        private static final Duration LIFETIME = Duration.ofMinutes(20L);

        private AuthDaoConstants() {
        }

        public static final Duration getLifetime() {
            return LIFETIME;
        }
    }

    public abstract static class AuthDaoDefaults {
        public static d_2 getAuthProcesses$default(AuthDao dao, String sessionKey, LocalDateTime maxDate, int mask, Object obj) {
            // Any non-null last argument throws, so callers must pass null.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAuthProcesses");
            } else {
                // Bit 2 marks maxDate, the second argument, as left out. Called at 12:30, it
                // becomes 12:10. Other bits are ignored.
                if ((mask & 2) != 0) {
                    LocalDateTime now = LocalDateTime.now();
                    maxDate = now.minus(AuthDaoConstants.getLifetime());
                }

                return dao.getAuthProcesses(sessionKey, maxDate);
            }
        }

        public static Object update$default(AuthDao dao, String id, String status, String url, String apiProcess, String cookies, String userId, LocalDateTime now, c_2 completion, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: update");
            } else {
                // Bit 64 marks the seventh argument as left out and replaces it with the current
                // time.
                if ((mask & 64) != 0) {
                    LocalDateTime nowtmp = LocalDateTime.now();
                    now = nowtmp;
                }

                return dao.update(id, status, url, apiProcess, cookies, userId, now, completion);
            }
        }
    }
}
