/*
 * Builds a ResultHandler from a context, an object and a set. An UnavailableException from its
 * constructor is rethrown as InitException, so callers deal with one checked type.
 */
package app.session;

import failures.InitException;
import failures.UnavailableException;

import app.browser.ResultHandler;

import android.content.Context;

import java.util.LinkedHashSet;

public final class SessionFactory {
    public static ResultHandler createSession(Context context, Object obj, LinkedHashSet linkedHashSet) throws InitException {
        try {
            return new ResultHandler(context, obj, linkedHashSet);
        } catch (UnavailableException e) {
            throw new InitException(e);
        }
    }
}
