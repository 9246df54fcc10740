/*
 * Declares two calls on the auth resource. One sends a StartAuthRequest to "auth/"; the other
 * fetches one process by id at "auth/{id}/". Both pass a User-Agent and an X-Api-Client value,
 * return Object and take a trailing continuation argument.
 */
package com.calvera.auth.retrofit.api;

import N5.c_2;

import Z6.a_2;
import Z6.f_2;
import Z6.i_2;
import Z6.o_2;
import Z6.s_2;

import com.calvera.auth.retrofit.model.AuthProcessResponse;
import com.calvera.auth.retrofit.model.StartAuthRequest;
import com.calvera.auth.retrofit.model.StartAuthResponse;

import retrofit2.y_2;

/**
 * Endpoints to start an auth process and to obtain the state of an auth process by its id.
 */
public interface AuthApi {

    public static enum XApiClientGetAuth {
        WEB("web"),
        MOBILE("mobile");

        private static final P5.a_2 entries = kotlin.enums.a_2.a(values());
        private final String value;

        private XApiClientGetAuth(String value) {
            this.value = value;
        }

        /**
         * Returns the lowercase wire value, so string conversion yields "web" or "mobile" rather
         * than the constant name.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }

    public static enum XApiClientStartAuth {
        WEB("web"),
        MOBILE("mobile");

        private static final P5.a_2 entries = kotlin.enums.a_2.a(values());
        private final String value;

        private XApiClientStartAuth(String value) {
            this.value = value;
        }

        /**
         * Holds the same values as XApiClientGetAuth, but the two enums are separate types, so
         * each call accepts only its own.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }

    @o_2("auth/")
    Object startAuth(@i_2("User-Agent") String userAgent, @i_2("X-Api-Client") XApiClientStartAuth xClient, @a_2 StartAuthRequest request, c_2<? super y_2<StartAuthResponse>> continuation);

    @f_2("auth/{id}/")
    Object getAuthProcess(@i_2("User-Agent") String userAgent, @i_2("X-Api-Client") XApiClientGetAuth xClient, @s_2("id") String id, c_2<? super y_2<AuthProcessResponse>> continuation);
}
