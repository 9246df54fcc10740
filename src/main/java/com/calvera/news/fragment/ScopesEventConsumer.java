package com.calvera.news.fragment;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

/**
 * Wraps a W5.l_2 so it can be passed wherever a java.util.function.Consumer is expected.
 */
public final class ScopesEventConsumer implements Consumer {
  public final W5.l_2 function;

  public ScopesEventConsumer(W5.l_2 function) {
    super();
    this.function = function;
  }

  @Override
  public final void accept(Object value) {
    ScopesDialogFragment$initEvents$1$a.a(function, value);
  }

  /**
   * Uses the backported default, so chaining matches Consumer.andThen.
   */
  public Consumer andThen(Consumer consumer) {
    return Consumer$_CC.$default$andThen(this, consumer);
  }
}
