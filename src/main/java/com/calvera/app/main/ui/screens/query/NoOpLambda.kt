package com.calvera.app.main.ui.screens.query

// Always yields no value, whatever the argument.
private object NoOpLambda : (Any?) -> Nothing? {
    /**
     * The argument is ignored, so null comes back even for non-null input.
     */
    override fun invoke(dummy: Any?): Nothing? {
        return null
    }
}
