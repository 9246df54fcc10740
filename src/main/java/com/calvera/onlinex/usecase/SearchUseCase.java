package com.calvera.onlinex.usecase;

import kotlin.coroutines.Continuation;

/**
 * Both calls suspend, returning either their result or the coroutine suspension marker.
 */
public interface SearchUseCase {
    Object loadDocument(String id, Continuation continuation);

    Object saveDocument(String id, Continuation continuation);
}
