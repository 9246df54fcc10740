/*
 * Declares one call that sends a CreateMobileBindingRequest to "mobile-binding/" with User-Agent
 * and X-Api-Client values and a trailing continuation argument.
 */
package com.calvera.auth.retrofit.api;

import N5.c_2;

import Z6.a_2;
import Z6.i_2;
import Z6.o_2;

import com.calvera.auth.retrofit.model.CreateMobileBindingRequest;
import com.calvera.auth.retrofit.model.MobileBindingResponse;

import retrofit2.y_2;

/**
 * Creates mobile bindings for user.
 */
public interface MobileApi {

    public static enum XApiClientCreateMobileBinding {
        WEB("web"),
        MOBILE("mobile");

        private static final P5.a_2 entries = kotlin.enums.a_2.a(values());
        private final String value;

        private XApiClientCreateMobileBinding(String value) {
            this.value = value;
        }

        /**
         * Gives "web" or "mobile" when the constant is turned into a string, not WEB or MOBILE.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }

    @o_2("mobile-binding/")
    Object createMobileBinding(@i_2("User-Agent") String userAgent, @i_2("X-Api-Client") XApiClientCreateMobileBinding xApiClient, @a_2 CreateMobileBindingRequest request, c_2<? super y_2<MobileBindingResponse>> continuation);
}
