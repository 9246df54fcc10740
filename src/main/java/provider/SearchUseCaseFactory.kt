package provider

/**
 * Hands out one search use case per request (the values of the search-card hints map); it is the
 * injection Provider.
 */
typealias SearchUseCaseFactory<T> = javax.inject.Provider<T>
