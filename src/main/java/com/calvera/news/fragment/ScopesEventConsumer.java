package com.calvera.news.fragment;


import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a Function1 so it can be passed wherever a java.util.function.Consumer is expected.
 */
public final class ScopesEventConsumer implements Consumer {
  public final Function1 function;

  public ScopesEventConsumer(Function1 function) {
    super();
    this.function = function;
  }

  @Override
  public final void accept(Object value) {
    this.function.invoke(value);
  }

  /**
   * Uses the interface default, so chaining matches Consumer.andThen.
   */
  public Consumer andThen(Consumer consumer) {
    return Consumer.super.andThen(consumer);
  }
}
