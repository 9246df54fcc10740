/*
 * Turns an Intent into a Route by delegating entirely to RouteResolver.resolve.
 */
package app.viewmodel;

import android.content.Intent;

public abstract class IntentRouter {

    public static final Route fromIntent(Intent intent) {
        return RouteResolver.resolve(intent);
    }
}
