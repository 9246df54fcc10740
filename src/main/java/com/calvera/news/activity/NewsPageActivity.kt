/*
 * Shows one news article in a RecyclerView, followed by a paged list of similar items, with an
 * error/progress overlay driven by the view model's state and a share action. onCreate inflates
 * the binding and then runs setupToolbar, initAdapter, initNetworkState, initEvents and
 * registerShareReceiver, so every later step can rely on the binding and the adapters. View-model
 * events drive in-article anchor scrolling and the share chooser, and the broadcast receiver
 * reports the chosen share target back to the view model as an event. The view model's pending
 * anchor is consumed once the article header is bound, through the callback handed to NewsAdapter.
 */
package com.calvera.news.activity

import app.news.ui.LoadingAdapter
import app.news.ui.NewsAdapter
import app.news.ui.NewsHeaderViewHolder
import app.news.ui.NewsListAdapter
import app.news.ui.NewsLoadStateAdapter
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.calvera.news.data.Event
import com.calvera.news.html.android.Ref
import com.calvera.news.ui.NewsPageLayoutManager
import com.calvera.news.viewmodel.NewsPageViewModel
import com.calvera.news.viewmodel.NewsPageViewModel.UiState
import dagger.hilt.android.AndroidEntryPoint
import databinding.NewsPageBinding
import listener.NewsEventListener
import app.spoiler.Typefaces
import java.util.Optional
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import res.DrawableRes
import res.FontRes
import res.IdRes
import res.MenuRes
import res.StringRes
import retrofit2.HttpException

@AndroidEntryPoint
class NewsPageActivity : NewsBaseActivity() {

    private val viewModel: NewsPageViewModel by viewModels()
    /**
     * Built lazily, so the fonts are loaded on first use in initAdapter, when the activity can
     * resolve resources.
     */
    private val colors: Typefaces by lazy { createColors(this) }

    lateinit var binding: NewsPageBinding
    lateinit var rvLayoutManager: RecyclerView.LayoutManager
    lateinit var rvAdapter: ConcatAdapter
    private lateinit var newsModelAdapter: NewsAdapter
    private lateinit var similarTitle: LoadingAdapter
    private lateinit var similarAdapter: NewsListAdapter
    /**
     * Every collected event is also passed to this listener, so it must be assigned before
     * initEvents starts collecting, or reading it throws.
     */
    lateinit var listener: Optional<NewsEventListener>

    /**
     * Receives the broadcast fired through the chooser's IntentSender in shareNews, and turns the
     * link extra and the flattened chosen component into a sharing-completed event, using empty
     * strings when either is missing.
     */
    private val shareReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.postEvent(
                Event.NewsArticleSharingCompleted(
                    intent.getStringExtra(NEWS_LINK) ?: "",
                    intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)?.flattenToString().orEmpty()
                )
            )
        }
    }


    companion object {
        /**
         * Serves as both the receiver's filter action and the action of the PendingIntent, so the
         * two must stay equal.
         */
        private const val SHARE_ACTION = "com.calvera.news.SHARE_ACTION"
        private const val NEWS_LINK = "sharedLink"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
        )

        binding = NewsPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The original padding is captured once, so each inset dispatch adds the insets to this
        // base instead of stacking on padding already applied.
        val priorPaddingEnd = binding.root.paddingEnd
        val priorPaddingStart = binding.root.paddingStart

        // Returns the insets unconsumed, which leaves them for the RecyclerView's own listener set
        // in setupToolbar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyPaddingInsets(priorPaddingEnd, priorPaddingStart, view, insets)
        }

        setupToolbar()
        // Must run before initNetworkState and initEvents, whose collectors use the adapters
        // created here.
        initAdapter()
        initNetworkState()
        initEvents()
        registerShareReceiver()


    }

    private fun setupToolbar() {
        setSupportActionBar(binding.newsPageToolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(true)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.newsPageRecyclerView) { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }
    }

    private fun initAdapter() {
        // The layout manager gets lambdas instead of values, so it always reads the live total
        // item count and looks up views at the moment it needs them.
        rvLayoutManager = NewsPageLayoutManager(this).apply {
            scrollOffsetSupplier = { getConcatItemCount() }
            childProvider = { position -> findViewAtPosition(position) }
        }

        // Isolated view types keep the three child adapters' view type ids from colliding inside
        // the ConcatAdapter.
        val config = ConcatAdapter.Config.Builder().setIsolateViewTypes(true).build()

        val typefaces = colors

        // The last lambda is called with the article header holder, which is the point at which a
        // pending anchor can first be resolved to a view.
        newsModelAdapter = NewsAdapter( typefaces,
            viewModel.anchorMap,
            { viewModel.postEvent(it) },
            { scrollToPendingAnchor(it) })

        similarAdapter = NewsListAdapter { news -> viewModel.onSimilarClick(news) }
        similarTitle = LoadingAdapter()

        // The order here fixes the list layout: the article first, then the similar-items title,
        // then the paged similar list with a load-state footer.
        rvAdapter = ConcatAdapter(config,
            newsModelAdapter,
            similarTitle,
            similarAdapter.withLoadStateFooter(NewsLoadStateAdapter(similarAdapter)))

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be resolved.
            setDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.divider_spoiler, theme)!!)
        }

        binding.newsPageRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = rvLayoutManager
            adapter = rvAdapter
            addItemDecoration(divider)
        }

        lifecycleScope.launchWhenStarted {
            viewModel.news.collectLatest {
                newsModelAdapter.setNewsModel(it)
                // Rebuilds the options menu so the share item's visibility is re-evaluated against
                // the current state.
                invalidateOptionsMenu()
            }
        }

        lifecycleScope.launchWhenStarted {
            // collectLatest cancels the previous submitData call when a new PagingData arrives.
            viewModel.pagingData.collectLatest { similarAdapter.submitData(it) }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.repositoryFlow.collectLatest { it.also { similarAdapter.applyMap(it) } }
        }

        similarAdapter.apply {
            // Shows the title only while the paged list holds at least one item; for example, a
            // first page of 10 inserts shows it, and a refresh that removes everything hides it.
            // Footer rows are not counted here.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    similarTitle.setVisible(similarAdapter.itemCount > 0)
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    similarTitle.setVisible(similarAdapter.itemCount > 0)
                }

                override fun onChanged() {
                    similarTitle.setVisible(similarAdapter.itemCount > 0)
                }
            })
        }
    }

    private fun initEvents() {
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts when the activity is started again.
            viewModel.eventFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect { event ->
                when (event) {
                    is Event.RefClick -> handleRefClick(event)
                    is Event.NewsArticleSharingStart -> shareNews(getString(StringRes.share_news),
                        event.sharedLink,
                        getString(StringRes.share_via))
                    else -> Unit
                }

                listener.ifPresent { it.onEvent(event) }
            }
        }
    }

    private fun initNetworkState() {
        lifecycleScope.launchWhenStarted {
            // Loaded hides the whole overlay, Loading and Empty show only the progress bar, and
            // Error shows the message and the retry button.
            viewModel.state.collectLatest { state ->
                with(binding.includeError) {
                    when (state) {
                        is UiState.Loaded -> root.visibility = View.GONE
                        is UiState.Loading, is UiState.Empty -> {
                            txtError.visibility = View.GONE
                            imgRetry.visibility = View.GONE
                            progress.visibility = View.VISIBLE
                            root.isVisible = true
                        }
                        is UiState.Error -> {
                            txtError.run {
                                text = state.throwable?.message
                                visibility = View.VISIBLE
                            }
                            progress.visibility = View.GONE
                            imgRetry.visibility = View.VISIBLE
                            // The text shown in the end depends on the error type: an
                            // HttpException uses error_html_page, and any other error uses
                            // error_load_data.
                            txtError.text =
                                if (state.throwable is HttpException) getString(StringRes.error_html_page)
                                else getString(StringRes.error_load_data)

                            root.isVisible = true
                        }
                    }
                }
            }
        }

        // Retry asks the view model to fetch again, and the state collector above updates the
        // overlay.
        binding.includeError.imgRetry.setOnClickListener { viewModel.refetch() }

    }

    private fun registerShareReceiver() {
        val filter = IntentFilter()
        filter.addAction(SHARE_ACTION)
        // Not exported, so the receiver gets this action only from broadcasts sent inside the app,
        // as the package-targeted PendingIntent is. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, shareReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Scrolls only for News refs that point into the current article. A null id counts as the same
     * article, and a non-null id must equal the article id parsed as an Int. For example, ref id
     * 42 with article id "42" scrolls, but with a non-numeric article id toIntOrNull gives null
     * and nothing happens.
     */
    private fun handleRefClick(event: Event.RefClick) {
        val ref = event.ref
        if (ref is Ref.News) {
            if (ref.id != null && ref.id != event.newsModel.id.toIntOrNull()) return
            val anchor = ref.fragment
            if (anchor != null) scrollToAnchor(binding.newsPageRecyclerView, anchor)
        }
    }


    /**
     * Worked example: an anchor at rect.top 1500, with a scroll offset of 300 and a 150 px
     * toolbar, scrolls by 1050. onScrolled runs only when the anchor view and its rectangle are
     * both found, so a failed lookup leaves a pending anchor in place.
     */
    private fun scrollToAnchor(view: RecyclerView, anchor: String, onScrolled: (Unit) -> Unit = {}) {
        val anchorView: View = newsModelAdapter.currentHolder?.findAnchorView(anchor) ?: return
        val rect = Rect()

        // anchor rectangle on screen
        if (newsModelAdapter.currentHolder?.getAnchorRect(anchorView, rect) != true) return

        //vertical scroll offset in px
        val currentScroll = view.computeVerticalScrollOffset()

        //rect.top for absolute position of anchor
        view.smoothScrollBy(0, rect.top - currentScroll - binding.newsPageToolbar.height)

        onScrolled(Unit)
    }



    //Share
    private fun shareNews(title: String, link: String, chooseSharing: String) {
        // The plain-text SEND intent carries the title as subject and the link as body.
        val intent = Intent(android.content.Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title)
        intent.putExtra(android.content.Intent.EXTRA_TEXT, link)

        /*For get application name that user select: Facebook, Gmail etc.*/
       val intentLink = Intent(SHARE_ACTION).setPackage(packageName)
        intentLink.putExtra(NEWS_LINK, link)       
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every share and
        // overwrites its NEWS_LINK extra with the latest link. Mutable, or the chooser's fill-in
        // EXTRA_CHOSEN_COMPONENT is dropped; a mutable one must be explicit, hence the package.
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intentLink,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // Only the IntentSender overload reports the chosen target back to shareReceiver, and that
        // overload needs API 22.
        when {
            // API 22 higher,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ->
                startActivity(Intent.createChooser(intent, chooseSharing, pendingIntent.intentSender))
            else -> startActivity(Intent.createChooser(intent, chooseSharing))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Both the toolbar and the list are pushed below the status bar by a top margin equal to the
     * top system-bar inset.
     */
    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        binding.newsPageToolbar.layoutParams = (binding.newsPageToolbar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = insets.top
        }

        binding.newsPageRecyclerView.layoutParams = (binding.newsPageRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = insets.top
        }

        // bottom padding from the insets; the top is covered by the margins above
        binding.newsPageRecyclerView.setPadding(0, view.paddingTop, 0, insets.bottom)

        // Consuming the insets stops further dispatch below the RecyclerView.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Example: a start padding of 16 px with a 48 px left inset gives 64. Left and right
     * system-window insets are added to the captured padding.
     */
    private fun applyPaddingInsets(
        priorPaddingEnd: Int,
        priorPaddingStart: Int,
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {

        val paddingEnd: Int = priorPaddingEnd + insets.systemWindowInsetRight
        val paddingStart: Int = priorPaddingStart + insets.systemWindowInsetLeft
        view.updatePadding(
            left = paddingStart,
            right = paddingEnd,
        )

        return insets
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The share item is shown only once the state is Loaded, and initAdapter's news collector
        // calls invalidateOptionsMenu to recheck this.
        val isNewsLoaded = viewModel.state.value is UiState.Loaded
        
        menuInflater.inflate(MenuRes.main, menu).also {
            // Assumes the inflated menu has at least one item, and treats the first one as share.
            menu.getItem(0).isVisible = isNewsLoaded
            menu.getItem(0).setIcon(DrawableRes.share)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerShareReceiver from onCreate.
        unregisterReceiver(shareReceiver)
    }

    // Share
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val isNewsLoaded = viewModel.state.value is UiState.Loaded
        
        // The share request is forwarded only when the article is loaded and the selected item is
        // action_settings. Any other item falls through to the default handling.
        if(isNewsLoaded && item.itemId == IdRes.action_settings) {
            viewModel.shareLink()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Counts the article, title and similar-list rows, but not the load-state footer, which sits
     * outside similarAdapter.
     */
    private fun getConcatItemCount() = newsModelAdapter.itemCount + similarTitle.itemCount + similarAdapter.itemCount

    /**
     * Returns null for positions that have no bound view holder, for example rows that are off
     * screen.
     */
    private fun findViewAtPosition(position: Int): View? = binding.newsPageRecyclerView.findViewHolderForAdapterPosition(position)?.itemView

    /**
     * Reads the pending anchor from the view model and passes clearPendingAnchor, so the anchor is
     * cleared only after a scroll is actually issued.
     */
    private fun scrollToPendingAnchor(it: NewsHeaderViewHolder) {
        viewModel.anchor.value?.let {
            scrollToAnchor(binding.newsPageRecyclerView, it, ::clearPendingAnchor)
        }
    }


    private fun clearPendingAnchor(it: Unit) {
        viewModel.anchor.value = null
    }

    /**
     * Loads the three theme fonts in the order that the Typefaces constructor takes them.
     */
    private fun createColors(activity: NewsPageActivity) = Typefaces(
        ResourcesCompat.getFont(activity, FontRes.primary_font),
        ResourcesCompat.getFont(activity, FontRes.secondary_font),
        ResourcesCompat.getFont(activity, FontRes.tertiary_font)
    )
}
