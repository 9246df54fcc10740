/*
 * Keeps page numbers in two synchronized sets, one for pending pages and one for active pages.
 * markPending adds a page to pending, activatePage moves a page to active, and remove and clear
 * drop pages from both sets. isTracked, isActive and isPending query the sets.
 */
package com.calvera.app.doc.viewer.kitkat;

import java.util.Collections;

import java.util.HashSet;
import java.util.Set;

public final class PageMarkTracker {
    /**
     * Each single call on these sets is synchronized, but a pair of calls, such as the two in
     * activatePage, is not atomic.
     */
    private final Set activePages = (Set)Collections.synchronizedSet((Set)(new HashSet()));
    private final Set pendingPages = (Set)Collections.synchronizedSet((Set)(new HashSet()));

    public final void activatePage(int page) {
        this.pendingPages.remove(page);
        this.activePages.add(page);
    }

    public final void markPending(int page) {
        this.pendingPages.add(page);
    }

    public final void clear() {
        this.activePages.clear();
        this.pendingPages.clear();
    }

    public final boolean isTracked(int page) {
        return this.isActive(page) || this.isPending(page);
    }

    /**
     * Counts active pages only. With one pending page and no active page, size() is 0 while
     * isEmpty() is false.
     */
    public final int size() {
        return this.activePages.size();
    }

    public final boolean isActive(int page) {
        return this.activePages.contains(page);
    }

    public final boolean isEmpty() {
        return this.activePages.isEmpty() && this.pendingPages.isEmpty();
    }

    public final boolean hasPending() {
        return !this.pendingPages.isEmpty();
    }

    public final boolean isPending(int page) {
        return this.pendingPages.contains(page);
    }

    public final void remove(int page) {
        this.pendingPages.remove(page);
        this.activePages.remove(page);
    }

    public final void removePending(int page) {
        this.pendingPages.remove(page);
    }
}
