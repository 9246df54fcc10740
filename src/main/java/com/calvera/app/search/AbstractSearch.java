/*
 * Steps a user through the matched fragments of a document, up or down, while subclasses supply
 * the loading. Each run builds one reactive chain. startSearch checks whether a fragment list
 * exists and calls fetchFragments for a first list if not. advanceToNext then either takes the
 * next cached fragment or calls loadFragment for a fresh batch and restarts the chain. Subclasses
 * fill the shared state (fragment list, current fragment, total, visited count and last direction)
 * through applyFragments, and outcomes reach the SearchListener.
 */
package com.calvera.app.search;

import android.os.Bundle;

import com.calvera.app.daos.AbstractDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.retrofit.loader.ResultSubscriber;
import com.calvera.online.utils.SchedulerUtils;

import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Обработчик текстовых операций в документе (поиск по ключевой фразе/Текст по ссылкам)
 */
public abstract class AbstractSearch {

    /**
     * Direction of the batch now held in fragments; a step in the other direction forces a fresh
     * load.
     */
    protected boolean directionPrev = false;
    private SearchCriteria criteria;
    /**
     * Unvisited fragments of the current batch, consumed from the head; null until the first
     * applyFragments, which makes startSearch call fetchFragments.
     */
    private LinkedList fragments;
    private int visitedCount;
    private FragmentListDao.FragmentDao currentFragment;
    private SearchListener listener;
    /**
     * Total reported by the last applied list; zero stops the chain with onNoFragments.
     */
    private int total;
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Конструктор модели проверки фрагментов документа
     *
     * @param criteria критерий поиска
     */
    public AbstractSearch(SearchCriteria criteria) {
        this.criteria = criteria;
    }

    /**
     * Follows a loadFragment result. A non-empty batch adopts the direction and clears
     * currentFragment, so the restarted startSearch takes the batch head at once. A successful
     * load with an empty batch reports the limit of that direction (atLimit true), and a failed
     * load reports a plain direction end.
     */
    private ObservableSource handleFetchResult(boolean prev, List paragraphs, Boolean found) {
        if (found && this.fragments.size() > 0) {
            directionPrev = prev;
            this.currentFragment = null;
            if (total == 0) {
                notifyNoFragments();
                return Observable.empty();
            }
            return startSearch(prev, paragraphs);
        } else {
            notifyDirectionEnd(prev, found && this.fragments.size() == 0);
            return Observable.empty();
        }
    }

    /**
     * With a batch of [f3, f4] still usable, f3 becomes current and f4 waits. Otherwise a new
     * batch is requested near the current fragment, or from the first visible paragraph when that
     * fragment is off screen.
     */
    private ObservableSource advanceToNext(boolean prev, List paragraphs, Boolean v) {
        if (!needsFetch(prev, paragraphs)) {
            this.currentFragment = (FragmentListDao.FragmentDao) this.fragments.remove(0);
            visitedCount++;
            notifyFragmentVisited(this.currentFragment);
            return Observable.just(true);
        }
        notifyFetching();
        return loadFragment(prev, currentFragment, pickStartPage(currentFragment, paragraphs))
                .flatMap((current) -> handleFetchResult(prev, paragraphs, (Boolean) current));
    }

    private void notifyFragmentVisited(FragmentListDao.FragmentDao fragment) {
        if (listener != null) {
            listener.onFragmentVisited(this, fragment);
        }
    }

    private void notifyFetching() {
        if (listener != null) {
            listener.onStarted(this);
        }
    }

    /**
     * Only a successful fetch with a non-zero total lets the chain go on to advanceToNext.
     */
    private ObservableSource handleSearchResult(boolean prev, Boolean found) {
        if (!found) {
            notifyDirectionEnd(prev, false);
            return Observable.empty();
        }
        if (total == 0) {
            notifyNoFragments();
            return Observable.empty();
        }
        return Observable.just(found);
    }

    /**
     * v is true only when no list exists yet; otherwise the step goes straight to advanceToNext.
     */
    private ObservableSource loadNextPage(boolean prev, List paragraphs, Boolean v) {
        if (!v) return Observable.just(true);
        return fetchFragments(prev, paragraphs)
                .flatMap((found) -> handleSearchResult(prev, (Boolean) found));
    }

    private Observable createFragmentsCheck() {
        return Observable.fromCallable(this::isFragmentsNull);
    }

    /**
     * A new batch is needed when the batch is used up, when the user turns around, or when the
     * current fragment has scrolled out of view.
     */
    private boolean needsFetch(boolean prev, List paragraphs) {
        return fragments.size() == 0 ||
                (prev != directionPrev) ||
                (currentFragment != null && !containsPage(currentFragment, paragraphs));
    }

    /**
     * Null makes loadFragment continue from current. For a current fragment covering paragraphs 10
     * to 12 and visible paragraphs [40, 41], the start is 40; paragraphs must then be non-empty.
     */
    private static Integer pickStartPage(FragmentListDao.FragmentDao current, List paragraphs) {
        if (current != null && !containsPage(current, paragraphs))
            return (Integer) paragraphs.get(0);
        return null;
    }

    /**
     * For range 5 to 7 and pages [7, 8] the answer is true at 7; the fragment's own para is
     * checked after the range.
     */
    private static boolean containsPage(FragmentListDao.FragmentDao dao, List pagesList) {
        for (int i = dao.getParaStart(); i <= dao.getParaEnd(); i++) {
            if (pagesList.contains(i))
                return true;
        }
        return pagesList.contains(dao.getPara());
    }

    /**
     * Получить содержимое зоны документа
     *
     * @param info    информация о документе
     * @param zone    секция
     * @param request получатель результата
     */
    public void enqueueRequest(DocInfoDao info, DocZoneDao zone, final ResultSubscriber request) {
        DocumentLoader.getInstance().execute(fetchZoneContent(info, zone), request);
    }

    /**
     * Установить обработчик
     *
     * @param listener обработчик
     */
    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public final SearchCriteria getCriteria() {
        return criteria;
    }

    /**
     * Получить текущий видимый фрагмент
     *
     * @return текущий видимый фрагмент
     */
    public final FragmentListDao.FragmentDao getCurrentFragment() {
        return currentFragment;
    }

    public final int getTotal() {
        return total;
    }

    public final int getVisitedCount() {
        return visitedCount;
    }

    /**
     * Only the first ten remaining fragments are kept, so after a restore a step past them
     * triggers a new load. A null list stays null, so the restored search fetches from scratch.
     */
    public void saveState(Bundle bundle) {
        LinkedList copy;
        if (fragments != null) {
            int sublist = Math.min(10, fragments.size());
            copy = new LinkedList<FragmentListDao.FragmentDao>(fragments.subList(0, sublist));
        } else {
            copy = fragments;
        }
        bundle.putSerializable("search_controller_fragments", copy);
        bundle.putBoolean("search_controller_directionPrev", directionPrev);
        bundle.putSerializable("search_controller_fragment", currentFragment);
        bundle.putInt("search_controller_total", total);
        bundle.putInt("search_controller_visitedFragmentsNumber", visitedCount);
    }

    /**
     * A bundle with no list leaves the present fragments as they are; missing values fall back to
     * false, null and zero.
     */
    public void restoreState(Bundle bundle) {
        List newFragments = (List) bundle.getSerializable("search_controller_fragments");
        if (newFragments != null) {
            fragments = new LinkedList<FragmentListDao.FragmentDao>(newFragments);
        }
        directionPrev = bundle.getBoolean("search_controller_directionPrev");
        currentFragment = (FragmentListDao.FragmentDao) bundle.getSerializable("search_controller_fragment");
        total = bundle.getInt("search_controller_total");
        visitedCount = bundle.getInt("search_controller_visitedFragmentsNumber");
    }

    /**
     * Запустить обработку поиска фрагментов
     *
     * @param prev       поиск в тексте вверх от текущей точки перехода или вниз
     * @param paragraphs номера абзацев
     */
    public final void run(boolean prev, List paragraphs) {
        // A call made while another thread holds the lock fails at once instead of waiting; the
        // lock is held only while the chain is built and subscribed.
        if (!lock.tryLock()) {
            throw new ConcurrentModificationException("Concurrent calls not allowed");
        }
        try {
            startSearch(prev, paragraphs).compose(SchedulerUtils.singleSchedulers())
                    .subscribe((val) -> {
                    }, (error) -> {
                        ((Throwable) error).printStackTrace();
                        // Any error in the chain is reported as an ordinary direction end, not as
                        // the limit.
                        notifyDirectionEnd(prev, false);
                    });
        } finally {
            lock.unlock();
        }
    }

    Observable startSearch(boolean prev, List paragraphs) {
        return createFragmentsCheck()
                .flatMap((val) -> loadNextPage(prev, paragraphs, (Boolean) val))
                .flatMap((val) -> advanceToNext(prev, paragraphs, (Boolean) val));
    }

    public abstract void cancel();

    public final boolean hasVisited() {
        return visitedCount > 0;
    }

    public boolean isOffline() {
        return false;
    }

    protected final void notifyDocInfo(DocInfoDao docInfo, AbstractDao.Source source) {
        if (listener != null) {
            listener.onDocInfoChanged(this, docInfo, source);
        }
    }

    protected final void notifyDirectionEnd(boolean prev, boolean atLimit) {
        if (listener != null) {
            listener.onDirectionChanged(this, prev, atLimit);
        }
    }

    protected final void notifyNoFragments() {
        if (listener != null) {
            listener.onNoFragments(this);
        }
    }

    private Boolean isFragmentsNull() {
        return fragments == null;
    }

    /**
     * Copies the list into a new LinkedList, so removing visited fragments leaves the source list
     * unchanged. The total is the list's reported count, not its size.
     */
    protected final List applyFragments(FragmentListDao fragmentListDao) {
        total = fragmentListDao.getFragmentsTotal();
        this.fragments = new LinkedList<FragmentListDao.FragmentDao>(fragmentListDao.getFragments());
        return fragments;
    }

    /**
     * Must call applyFragments and emit true for a new batch, or emit false; start is null to
     * continue from current.
     */
    protected abstract Observable loadFragment(boolean prev, FragmentListDao.FragmentDao current, Integer start);

    abstract Observable fetchZoneContent(DocInfoDao info, DocZoneDao zone);

    protected abstract Observable fetchFragments(boolean prev, List paragraphs);

    public interface SearchListener {

        void onFragmentVisited(AbstractSearch search, FragmentListDao.FragmentDao fragment);

        /**
         * Событие получения информации о документе
         *
         * @param modelResult информация о документе
         */
        void onDocInfoChanged(AbstractSearch search, DocInfoDao modelResult, AbstractDao.Source source);

        void onStarted(AbstractSearch search);

        void onNoFragments(AbstractSearch search);

        /**
         * atLimit is true when a load succeeded but found nothing further in that direction.
         */
        void onDirectionChanged(AbstractSearch search, boolean directionPrev, boolean atLimit);
    }
}
